/*
 * Shows a patient's contacts in two lists, emergency and other, loaded from the server, and lets
 * the user add, edit, delete and dial them unless the stored user role is "v". onViewCreated binds
 * the views, sets the permission flag from the role, installs the fragment's own toolbar and then
 * calls getContacts. getContacts posts a Retrofit request that fills _CONTACTS and _O_CONTACTS,
 * with a helpline entry first in the emergency list. The two ContactAdapter instances read those
 * lists and call back through ContactsListener to edit, delete or dial. Edit mode is entered from
 * the toolbar edit item, or at load time through the newInstance flag, and left through the home
 * button.
 */
package digital.storm.thryve_client_as_bb.feature_contacts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Adapters.ContactAdapter;
import digital.storm.thryve_client_as_bb.Fragments.Fragment_Contact;
import digital.storm.thryve_client_as_bb.Models.Contact;
import digital.storm.thryve_client_as_bb.Models.MDL_CountryPhoneCode;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetContacts_Result;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the ContactsListener for both adapters, so row actions from either list come back here
 * with an emergency flag to tell them apart.
 */
public class ViewContactsFragment extends Fragment implements ContactAdapter.ContactsListener {
    CL_Constants_Globals _CONSTANTS;
    /**
     * Created in onViewCreated; it supplies the user role read there and the patient ID sent by
     * getContacts.
     */
    CL_SharedPreferences _SHAREDPREFERENCE;

    private RecyclerView _EMERGENCY_CONTACTS;
    private RecyclerView _OTHER_CONTACTS;
    private TextView _NO_OTHER_CONTACTS;
    private TextView _NOTICE;

    private ProgressBar _PROGRESS_BAR;
    private LinearLayout _PARENT_LAYOUT;

    /**
     * Backing list of _E_ADAPTER. After a successful load index 0 holds the helpline, so a size of
     * 1 or less means the user has no emergency contacts of their own.
     */
    private List<Contact> _CONTACTS = new ArrayList<>();
    /**
     * Backing list of _O_ADAPTER; it holds no helpline, so an empty list means no other contacts.
     */
    private List<Contact> _O_CONTACTS = new ArrayList<>();
    private ImageButton _ADD_EMERGENCY, _ADD_OTHER;
    private String _PATIENT_ID;
    private ContactAdapter _E_ADAPTER;
    private ContactAdapter _O_ADAPTER;

    private String mRole = "";
    private MenuItem _EDIT_MENU_ITEM;
    private Menu mMenu;
    private Toolbar mContactToolbar;

    /**
     * Read from the "isEdit" argument in onCreate; when true, getContacts switches to edit mode
     * once the data has loaded.
     */
    private Boolean mScreenStateEdit = false;
    /**
     * True unless the role is "v"; it decides whether the add buttons and the edit menu item may
     * be shown.
     */
    private Boolean mHasPermission = false;

    /**
     * The flag is stored under the "isEdit" key that onCreate reads back, so the choice survives
     * the fragment being recreated from its arguments.
     */
    public static ViewContactsFragment newInstance(Boolean isEdit) {
        ViewContactsFragment m_Instance = new ViewContactsFragment();
        try {
            Bundle args = new Bundle();
            args.putBoolean("isEdit", isEdit);
            m_Instance.setArguments(args);
        } catch (Exception fe) {
            fe.printStackTrace();
        }
        return m_Instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, and the edit flag then stays
        // false.
        if (getArguments() != null) {
            mScreenStateEdit = getArguments().getBoolean("isEdit", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // setHasOptionsMenu(true) is what makes onCreateOptionsMenu run, and that is the only
        // place mMenu gets assigned.
        return inflater.inflate(R.layout.fragment_view_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be created before the role is read below and before getContacts reads the patient
        // ID.
        _SHAREDPREFERENCE = new CL_SharedPreferences(getContext());

        _EMERGENCY_CONTACTS = (RecyclerView) view.findViewById(R.id.emergency_contacts);
        _OTHER_CONTACTS = (RecyclerView) view.findViewById(R.id.other_contacts);
        _NO_OTHER_CONTACTS = (TextView) view.findViewById(R.id.no_other_contacts);
        _NOTICE = (TextView) view.findViewById(R.id.notice);
        _PROGRESS_BAR = (ProgressBar) view.findViewById(R.id.progressBar);
        _PARENT_LAYOUT = (LinearLayout) view.findViewById(R.id.parent);
        _ADD_EMERGENCY = (ImageButton) view.findViewById(R.id.emergency_add);
        _ADD_OTHER = (ImageButton) view.findViewById(R.id.other_add);

        // Hides the activity's current action bar; the fragment later installs its own toolbar in
        // its place.
        getActivity().setTitle(getString(R.string.contacts));
        ((Activity_Main) getActivity()).getSupportActionBar().hide();

        // Each RecyclerView gets its own LayoutManager because one LayoutManager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager lm_EmergencyContacts = new LinearLayoutManager(getContext());
        LinearLayoutManager lm_OtherContacts = new LinearLayoutManager(getContext());
        lm_EmergencyContacts.setOrientation(RecyclerView.VERTICAL);
        lm_OtherContacts.setOrientation(RecyclerView.VERTICAL);
        _EMERGENCY_CONTACTS.setLayoutManager(lm_EmergencyContacts);
        _OTHER_CONTACTS.setLayoutManager(lm_OtherContacts);

        _ADD_EMERGENCY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Open the add contact screen */
                ((Activity_Main) getActivity()).getSupportActionBar().hide();
                ((Activity_Main) getActivity()).showHideBottomBar(false);

                // The add screen receives a new Contact whose only set field is the emergency
                // flag.
                Contact selectedContact = new Contact();
                selectedContact.setEmergency(true);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // add() rather than replace() keeps this fragment alive underneath, and the back
                // stack entry is named with the same string as the tag, so pressing back returns
                // here.
                ft.add(R.id.fl_Main, Fragment_Contact.newInstance(selectedContact, getString(R.string.add_contact), false), getString(R.string.add_contact));
                ft.addToBackStack(getString(R.string.add_contact));
                ft.commit();
            }
        });

        // Same flow as the emergency button, but the new Contact is marked as not emergency.
        _ADD_OTHER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Open the add contact screen */
                ((Activity_Main) getActivity()).getSupportActionBar().hide();
                ((Activity_Main) getActivity()).showHideBottomBar(false);

                Contact selectedContact = new Contact();
                selectedContact.setEmergency(false);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fl_Main, Fragment_Contact.newInstance(selectedContact, getString(R.string.add_contact), false), getString(R.string.add_contact));
                ft.addToBackStack(getString(R.string.add_contact));
                ft.commit();
            }
        });

        // The role is lowercased before the comparison, so "V" and "v" both remove permission and
        // hide the two add buttons; any other value grants permission.
        mRole = _SHAREDPREFERENCE.get_UserRole();
        if (!mRole.toLowerCase().equals("v")) {
            mHasPermission = true;
        } else {
            mHasPermission = false;
            _ADD_EMERGENCY.setVisibility(View.GONE);
            _ADD_OTHER.setVisibility(View.GONE);
        }

        // From here on getSupportActionBar() refers to this fragment's toolbar, which is the bar
        // that the menu handlers and edit mode change.
        mContactToolbar = (Toolbar) view.findViewById(R.id.myContactsToolbar);
        ((Activity_Main) getActivity()).setSupportActionBar(mContactToolbar);
        ((Activity_Main) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Runs last because the response handler reads mHasPermission and the views bound above.
        getContacts();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The save item is always hidden; the edit item is shown only with permission, and the
        // getContacts response sets it again through mMenu, so mMenu must be assigned before that
        // response arrives.
        inflater.inflate(R.menu.menu_edit_save, menu);

        if (menu != null) {
            mMenu = menu;
            if (mHasPermission) {
                mMenu.findItem(R.id.action_save).setVisible(false);
                mMenu.findItem(R.id.action_edit).setVisible(true);
            } else {
                mMenu.findItem(R.id.action_save).setVisible(false);
                mMenu.findItem(R.id.action_edit).setVisible(false);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            // Enters edit mode: both adapters show their edit controls, the edit item is hidden,
            // the toolbar title changes, the up arrow appears as the way out, and both add buttons
            // are shown.
            case R.id.action_edit:
                _E_ADAPTER.showEdit(true);
                _O_ADAPTER.showEdit(true);
                mMenu.findItem(R.id.action_edit).setVisible(false);
                mContactToolbar.setTitle("Edit Contacts");
                ((Activity_Main) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                _ADD_EMERGENCY.setVisibility(View.VISIBLE);
                _ADD_OTHER.setVisibility(View.VISIBLE);
                _E_ADAPTER.showEdit(true);
                _O_ADAPTER.showEdit(true);
                return true;
            // The save item is never made visible; if it is selected it is consumed with no
            // action.
            case R.id.action_save:
                return true;
            // The up arrow leaves edit mode and recomputes the notice, the add buttons and the
            // placeholder from the current list sizes, using the same rules as after a load.
            case android.R.id.home:
                _E_ADAPTER.showEdit(false);
                _O_ADAPTER.showEdit(false);
                mMenu.findItem(R.id.action_edit).setVisible(true);

                // The helpline occupies one slot. For example, the helpline plus two user contacts
                // gives a size of 3, so the notice and the emergency add button are hidden.
                if (_CONTACTS.size() <= 1) {
                    if (mHasPermission) {
                        _NOTICE.setVisibility(View.VISIBLE);
                        _ADD_EMERGENCY.setVisibility(View.VISIBLE);
                    } else {
                        _NOTICE.setVisibility(View.GONE);
                        _ADD_EMERGENCY.setVisibility(View.GONE);
                    }
                } else {
                    _ADD_EMERGENCY.setVisibility(View.GONE);
                    _NOTICE.setVisibility(View.GONE);
                }

                // With no other contacts, a placeholder text replaces the list, and the add button
                // appears only with permission.
                if (_O_CONTACTS.size() == 0) {
                    _NO_OTHER_CONTACTS.setVisibility(View.VISIBLE);
                    _OTHER_CONTACTS.setVisibility(View.GONE);
                    if (mHasPermission) {
                        _ADD_OTHER.setVisibility(View.VISIBLE);
                    } else {
                        _ADD_OTHER.setVisibility(View.GONE);
                    }
                } else {
                    _ADD_OTHER.setVisibility(View.GONE);
                    _NO_OTHER_CONTACTS.setVisibility(View.GONE);
                    _OTHER_CONTACTS.setVisibility(View.VISIBLE);
                }

                mContactToolbar.setTitle("Contacts");
                ((Activity_Main) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called by an adapter row; it opens the contact screen with the existing contact, the edit
     * title and that contact's own emergency flag, keeping this fragment underneath on the back
     * stack.
     */
    @Override
    public void editContact(Contact contact) {
        ((Activity_Main) getActivity()).getSupportActionBar().hide();
        ((Activity_Main) getActivity()).showHideBottomBar(false);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_Main, Fragment_Contact.newInstance(contact, getString(R.string.edit_contact), contact.isEmergency()), getString(R.string.edit_contact));
        ft.addToBackStack(getString(R.string.edit_contact));
        ft.commit();
    }

    /**
     * New adapters are bound to the same two list objects on every call, so later list changes
     * followed by notifyDataSetChanged refresh the rows.
     */
    private void getContacts() {
        _PROGRESS_BAR.setVisibility(View.VISIBLE);

        _E_ADAPTER = new ContactAdapter(getActivity(), _CONTACTS, this);
        _EMERGENCY_CONTACTS.setAdapter(_E_ADAPTER);

        _O_ADAPTER = new ContactAdapter(getActivity(), _O_CONTACTS, this);
        _OTHER_CONTACTS.setAdapter(_O_ADAPTER);

        _PROGRESS_BAR.setVisibility(View.VISIBLE);

        // Clearing first means a reload starts from empty lists instead of appending duplicates to
        // earlier results.
        _CONTACTS.clear();
        _O_CONTACTS.clear();
        _E_ADAPTER.notifyDataSetChanged();
        _O_ADAPTER.notifyDataSetChanged();

        //Call Get Contacts API
        try {
            // The runnable runs on the main thread after this method returns. enqueue performs the
            // request in the background, and Retrofit on Android delivers the callbacks on the
            // main thread, so they can touch views directly.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The stored patient ID is a long and is sent to the API as its decimal
                    // string.
                    String patientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());
                    INF_Retrofit_API_Interface API = CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface.class);
                    Call<MDL_GetContacts_Result> callGetContacts = API.postGetContacts(patientID);
                    callGetContacts.enqueue(new Callback<MDL_GetContacts_Result>() {
                        @Override
                        public void onResponse(@NonNull Call<MDL_GetContacts_Result> call, @NonNull Response<MDL_GetContacts_Result> response) {
                            // Every outcome first hides the progress bar and reveals the content,
                            // so the screen never stays in the loading state.
                            _PROGRESS_BAR.setVisibility(View.GONE);
                            _PARENT_LAYOUT.setVisibility(View.VISIBLE);
                            // The lists are filled only when the HTTP call succeeds, _isSuccess is
                            // true and _ErrorMsg is empty. A non-2xx status opens the server error
                            // dialog, and the other two cases show the returned error message.
                            if (response.isSuccessful()) {
                                MDL_GetContacts_Result mdl_getContacts_Result = response.body();
                                //Find out if the API call was a success and process accordingly
                                if (mdl_getContacts_Result._isSuccess) {
                                    //Do one last check on the error message. If there is an error display error message, else proceed
                                    if (!mdl_getContacts_Result._ErrorMsg.equals("")) {
                                        CL_Utilities.PGeneralAPIError(mdl_getContacts_Result._ErrorMsg, getContext(), _CONSTANTS);

                                    } else {

                                        // The helpline is built from the response's _Helpline
                                        // block; its region is the numeric country phone code
                                        // converted to a string.
                                        Contact helpline = new Contact();
                                        helpline.setName("Carelink Helpline");
                                        helpline.setEmergency(true);
                                        helpline.setRegion(String.valueOf(mdl_getContacts_Result._Helpline._CountryPhoneCode._PhoneCode));
                                        helpline.setNumber(mdl_getContacts_Result._Helpline._CallCentrePhone);
                                        // The helpline's contact ID is "0", which no server contact
                                        // has. removeFromList removes the first entry whose ID
                                        // matches, and the helpline is checked first.
                                        helpline.setContactID("0");
                                        // When the server returns no emergency contacts, the
                                        // notice and the add button are shown only with
                                        // permission. Otherwise both are hidden. The helpline icon
                                        // is shown in either case.
                                        if (mdl_getContacts_Result._List_EMERGENCYCONTACTS.size() == 0) {
                                            /* No user emergency contact set */
                                            if (mHasPermission) {
                                                _NOTICE.setVisibility(View.VISIBLE);
                                                _ADD_EMERGENCY.setVisibility(View.VISIBLE);
                                            } else {
                                                _NOTICE.setVisibility(View.GONE);
                                                _ADD_EMERGENCY.setVisibility(View.GONE);
                                            }
                                            helpline.setHideIcon(false);
                                        } else {
                                            helpline.setHideIcon(false);
                                            _ADD_EMERGENCY.setVisibility(View.GONE);
                                            _NOTICE.setVisibility(View.GONE);
                                        }
                                        // Added before the loop below, so the helpline always sits
                                        // at index 0 ahead of the server's emergency contacts.
                                        _CONTACTS.add(helpline);
                                        _E_ADAPTER.notifyDataSetChanged();

                                        // Each server entry is copied into a new Contact. The
                                        // server's _isEmergency value overwrites the true set
                                        // first, and _ContactID fills both the id and the contact
                                        // ID that removeFromList matches on.
                                        for (int i = 0; i < mdl_getContacts_Result._List_EMERGENCYCONTACTS.size(); i++) {
                                            Contact eContact = new Contact();
                                            eContact.setEmergency(true);
                                            eContact.setName(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._Name);
                                            eContact.setRegion(String.valueOf(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._CountryPhoneCode._PhoneCode));
                                            eContact.setNumber(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._ContactNumber);
                                            eContact.setRelationship(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._Relationship);
                                            eContact.setEmergency(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._isEmergency);
                                            eContact.setId(String.valueOf(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._ContactID));
                                            eContact.setPatientID(String.valueOf(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._PatientID));
                                            eContact.setPhoneCodeID(String.valueOf(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._PhoneCodeID));
                                            eContact.setContactID(String.valueOf(mdl_getContacts_Result._List_EMERGENCYCONTACTS.get(i)._ContactID));
                                            _CONTACTS.add(eContact);
                                        }

                                        // Same copy as above for other contacts; the server's
                                        // _isEmergency again replaces the initial false.
                                        for (int i = 0; i < mdl_getContacts_Result._List_OTHERCONTACTS.size(); i++) {
                                            Contact oContact = new Contact();
                                            oContact.setEmergency(false);
                                            oContact.setName(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._Name);
                                            oContact.setRegion(String.valueOf(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._CountryPhoneCode._PhoneCode));
                                            oContact.setNumber(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._ContactNumber);
                                            oContact.setRelationship(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._Relationship);
                                            oContact.setEmergency(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._isEmergency);
                                            oContact.setId(String.valueOf(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._ContactID));
                                            oContact.setPatientID(String.valueOf(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._PatientID));
                                            oContact.setPhoneCodeID(String.valueOf(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._PhoneCodeID));
                                            oContact.setContactID(String.valueOf(mdl_getContacts_Result._List_OTHERCONTACTS.get(i)._ContactID));
                                            _O_CONTACTS.add(oContact);
                                        }

                                        // Since _O_CONTACTS was cleared before the request, the
                                        // server list size here equals the final size of
                                        // _O_CONTACTS.
                                        if (mdl_getContacts_Result._List_OTHERCONTACTS.size() == 0) {
                                            _NO_OTHER_CONTACTS.setVisibility(View.VISIBLE);
                                            _OTHER_CONTACTS.setVisibility(View.GONE);
                                            if (mHasPermission) {
                                                _ADD_OTHER.setVisibility(View.VISIBLE);
                                            } else {
                                                _ADD_OTHER.setVisibility(View.GONE);
                                            }
                                        } else {
                                            _ADD_OTHER.setVisibility(View.GONE);
                                            _NO_OTHER_CONTACTS.setVisibility(View.GONE);
                                            _OTHER_CONTACTS.setVisibility(View.VISIBLE);
                                        }

                                        // Shows the edit item again to match the permission flag
                                        // once the data is present.
                                        if (!mHasPermission) {
                                            mMenu.findItem(R.id.action_edit).setVisible(false);
                                        } else {
                                            mMenu.findItem(R.id.action_edit).setVisible(true);
                                        }

                                        // One notify per adapter after both loops shows all rows
                                        // in a single update.
                                        _E_ADAPTER.notifyDataSetChanged();
                                        _O_ADAPTER.notifyDataSetChanged();

                                        // Start-in-edit mode is applied only here, after the lists
                                        // are filled, and uses the same steps as choosing the edit
                                        // menu item.
                                        if (mScreenStateEdit) {
                                            _E_ADAPTER.showEdit(true);
                                            _O_ADAPTER.showEdit(true);
                                            mMenu.findItem(R.id.action_edit).setVisible(false);
                                            mContactToolbar.setTitle("Edit Contacts");
                                            ((Activity_Main) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                            _ADD_EMERGENCY.setVisibility(View.VISIBLE);
                                            _ADD_OTHER.setVisibility(View.VISIBLE);
                                            _E_ADAPTER.showEdit(true);
                                            _O_ADAPTER.showEdit(true);
                                        }
                                    }
                                } else {
                                    // The server reported failure in the body; its message is
                                    // passed to the shared error handler.
                                    _PROGRESS_BAR.setVisibility(View.GONE);
                                    _PARENT_LAYOUT.setVisibility(View.VISIBLE);
                                    CL_Utilities.PGeneralAPIError(mdl_getContacts_Result._ErrorMsg, getContext(), _CONSTANTS);
                                }
                            } else {
                                _PROGRESS_BAR.setVisibility(View.GONE);
                                _PARENT_LAYOUT.setVisibility(View.VISIBLE);
                                // Reached for a non-2xx HTTP status.
                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        }

                        // Retrofit calls onFailure when no usable response is received, for
                        // example on a network error or a failed body conversion.
                        @Override
                        public void onFailure(@NonNull Call<MDL_GetContacts_Result> call, @NonNull Throwable t) {
                            _PROGRESS_BAR.setVisibility(View.GONE);
                            _PARENT_LAYOUT.setVisibility(View.VISIBLE);
                            t.printStackTrace();
                            CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                        }
                    });
                }
            });
        } catch (Exception ex) {
            // This catch only sees exceptions thrown while the runnable is being posted; the
            // runnable itself runs later, outside this try.
            _PROGRESS_BAR.setVisibility(View.GONE);
            _PARENT_LAYOUT.setVisibility(View.VISIBLE);
            ex.printStackTrace();
            Toast.makeText(getContext(), "Carelink Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    /* Removes the contact with the given ID from the matching adapter */
    public void removeContact(String ownID, boolean isEmergency) {
        if(isEmergency) {
            _E_ADAPTER.removeContact(ownID);
        } else {
            _O_ADAPTER.removeContact(ownID);
        }
    }

    @Override
    public void openDialer(String contactNumber) {
        //Call
        PRequestPermissions(contactNumber);
    }

    /**
     * Holds the requested number across the asynchronous permission request; each new request
     * overwrites it, so a granted result dials the latest number.
     */
    private String contactNumber;

    /**
     * If CALL_PHONE is already granted, the number is dialed at once. Otherwise the system prompt
     * opens, and onRequestPermissionsResult dials after it returns.
     */
    public void PRequestPermissions(String contactNumber) {
        this.contactNumber = contactNumber;
        //Check for Call permission
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, _REQUEST_PERMISSIONS);
        } else {
            //User Permission found
            PMakeCall(this.contactNumber);
        }
    }

    /**
     * Listener method with no action in this fragment.
     */
    @Override
    public void setRegion(MDL_CountryPhoneCode countryPhoneCode) {

    }

    //Capture the Permission request result, grantResults will be a list the size of permissions requested
    private static final int _REQUEST_PERMISSIONS = 10;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == _REQUEST_PERMISSIONS) {
            // grantResults can be empty when the request is interrupted. Only index 0 is checked
            // because a single permission was requested, and a denial does nothing.
            if (grantResults.length > 0) {
                //Checks to see that grantResults contains the PERMISSION_GRANTED value PackageManager.PERMISSION_GRANTED (0).
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission is accepted, perform necessary action
                    if (contactNumber != null) {
                        PMakeCall(this.contactNumber);
                    }
                }
            }
        }
    }


    /**
     * Uri.fromParts builds a tel: URI with the number encoded as given; ACTION_DIAL opens the
     * dialer with the number filled in but does not place the call.
     */
    public void PMakeCall(String contactNumber) {
        //Create a dial Intent, and send the intent to Android Default app
        Intent in = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactNumber, null));
        startActivity(in);
    }

    @Override
    public void deleteContact(String contactID, int position, Boolean isEmergency) {
        deleteContactCall(contactID, position, isEmergency);
    }

    /**
     * Posts the delete request in the same way getContacts posts its fetch. The UI changes only
     * after the server confirms success with an empty error message.
     */
    private void deleteContactCall(final String contactID, final int position, Boolean isEmergency) {
        _PROGRESS_BAR.setVisibility(View.VISIBLE);
        //Call Delete Contact API
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    INF_Retrofit_API_Interface API = CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface.class);
                    Call<MDL_GeneralResult> callDeleteContact = API.postDeleteContact(contactID);
                    callDeleteContact.enqueue(new Callback<MDL_GeneralResult>() {
                        @Override
                        public void onResponse(@NonNull Call<MDL_GeneralResult> call, @NonNull Response<MDL_GeneralResult> response) {
                            _PROGRESS_BAR.setVisibility(View.GONE);
                            _PARENT_LAYOUT.setVisibility(View.VISIBLE);
                            if (response.isSuccessful()) {
                                MDL_GeneralResult mdl_deleteContact = response.body();
                                // Same three-level check as the fetch: HTTP status, then
                                // _isSuccess, then an empty _ErrorMsg.
                                if (mdl_deleteContact._isSuccess) {
                                    //Do one last check on the error message. If there is an error display error message, else proceed
                                    if (!mdl_deleteContact._ErrorMsg.equals("")) {
                                        CL_Utilities.PGeneralAPIError(mdl_deleteContact._ErrorMsg, getContext(), _CONSTANTS);

                                    } else {
                                        /* removes contact from adapter */
                                        removeContact(contactID, isEmergency);
                                        /* removes contact from array list so it dosent come back when refreshed */
                                        removeFromList(contactID, isEmergency);

                                        // These checks run after removeFromList and override the
                                        // add-button visibility it set. With permission, the
                                        // emergency add button ends up visible in both branches;
                                        // the notice appears only when the helpline alone remains.
                                        if (_CONTACTS.size() <= 1) {
                                            _NOTICE.setVisibility(View.VISIBLE);
                                            if (mHasPermission) {
                                                _ADD_EMERGENCY.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            _ADD_EMERGENCY.setVisibility(View.GONE);
                                            _NOTICE.setVisibility(View.GONE);
                                            if (mHasPermission) {
                                                _ADD_EMERGENCY.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        // Once the last other contact is deleted, the placeholder
                                        // replaces the list. With permission, the other add button
                                        // ends up visible in both branches.
                                        if (_O_CONTACTS.size() == 0) {
                                            _NO_OTHER_CONTACTS.setVisibility(View.VISIBLE);
                                            _OTHER_CONTACTS.setVisibility(View.GONE);
                                            if (mHasPermission) {
                                                _ADD_OTHER.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            _ADD_OTHER.setVisibility(View.GONE);
                                            _NO_OTHER_CONTACTS.setVisibility(View.GONE);
                                            _OTHER_CONTACTS.setVisibility(View.VISIBLE);
                                            if (mHasPermission) {
                                                _ADD_OTHER.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else {
                                    _PROGRESS_BAR.setVisibility(View.GONE);
                                    _PARENT_LAYOUT.setVisibility(View.VISIBLE);
                                    CL_Utilities.PGeneralAPIError(mdl_deleteContact._ErrorMsg, getContext(), _CONSTANTS);
                                }
                            } else {
                                _PROGRESS_BAR.setVisibility(View.GONE);
                                _PARENT_LAYOUT.setVisibility(View.VISIBLE);
                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<MDL_GeneralResult> call, @NonNull Throwable t) {
                            _PROGRESS_BAR.setVisibility(View.GONE);
                            _PARENT_LAYOUT.setVisibility(View.VISIBLE);
                            t.printStackTrace();
                            CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                        }
                    });
                }
            });
        } catch (Exception ex) {
            _PROGRESS_BAR.setVisibility(View.GONE);
            _PARENT_LAYOUT.setVisibility(View.VISIBLE);
            ex.printStackTrace();
            Toast.makeText(getContext(), "Carelink Support has lost connection to it\u2019s database", Toast.LENGTH_LONG).show();
        }
    }

    /* removes deleted contact from array list so it dosent come back when refreshed */
    private void removeFromList(String contactID, Boolean isEmergency) {
        if (isEmergency) {
            for (int i = 0; i < _CONTACTS.size(); i++) {
                if (_CONTACTS.get(i).getContactID().equals(contactID)) {
                    _CONTACTS.remove(i);
                    break;
                }
            }

            // The threshold is above 1 because the helpline at index 0 is always counted.
            if (_CONTACTS.size() > 1) {
                _ADD_EMERGENCY.setVisibility(View.GONE);
            } else {
                _ADD_EMERGENCY.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < _O_CONTACTS.size(); i++) {
                if (_O_CONTACTS.get(i).getContactID().equals(contactID)) {
                    _O_CONTACTS.remove(i);
                    break;
                }
            }
            // The other list holds no helpline, so any remaining entry hides its add button.
            if (_O_CONTACTS.size() > 0) {
                _ADD_OTHER.setVisibility(View.GONE);
            } else {
                _ADD_OTHER.setVisibility(View.VISIBLE);
            }
        }
    }
}
