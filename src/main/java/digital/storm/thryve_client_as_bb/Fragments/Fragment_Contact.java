/*
 * Shows a form for adding or editing one contact: name, relationship, region dial code, number and
 * an emergency flag. onCreate reads the Contact, title and flag from the fragment arguments, and
 * an exact title match switches on edit mode. onCreateView binds the widgets, fills them from the
 * Contact and fetches country phone codes from the server. Tapping the region field swaps the form
 * for a RecyclerView of those codes, and a pick comes back through setRegion. Save checks the
 * required fields and then posts either an add or an update. On success it asks Activity_Main to
 * reload contacts and goes back.
 */
package digital.storm.thryve_client_as_bb.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Globals.Global;
import digital.storm.thryve_client_as_bb.Models.Contact;
import digital.storm.thryve_client_as_bb.Models.MDL_CountryPhoneCode;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GeneralResult;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetAllCountryCodes_Result;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;
import digital.storm.thryve_client_as_bb.feature_contacts.RegionRecyclerViewAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's selection listener so the region list can hand the chosen code straight
 * back to this fragment through setRegion.
 */
public class Fragment_Contact extends Fragment implements RegionRecyclerViewAdapter.RegionSelectionListener{

    CL_SharedPreferences _SHAREDPREFERENCE;

    CL_Constants_Globals _CONSTANTS;
    private ImageButton _CANCEL;

    private Button _SAVE;

    private TextInputEditText _NAME;
    private EditText _RELATIONSHIP;

    private TextInputEditText _REGION;

    private TextInputEditText _NUMBER;

    private TextInputLayout _NUMBER_LAYOUT;
    private TextInputLayout _NAME_LAYOUT;
    private TextInputLayout _REGION_LAYOUT;

    private TextView TXT_Title;

    private Switch _IS_EMERGENCY;

    /**
     * Mirrors the emergency switch: seeded from the contact in setValues, kept current by the
     * switch listener, and sent to the server as the text "true" or "false".
     */
    private boolean _EMERGENCY;

    /**
     * Argument keys shared by newInstance and onCreate; a value stored under one key is only read
     * back if both sides use the same constant.
     */
    private static final String ARG_PARAM1 = "contact";
    private static final String ARG_PARAM2 = "title";
    private static final String ARG_PARAM3 = "type";

    private ProgressBar _PROGRESS_BAR;

    private RelativeLayout contentLayout;

    private Contact _CONTACT;

    /**
     * Starts empty so the region-search loops simply find nothing before the server answers; a
     * successful fetch replaces this reference with the server's list, and the adapter is then
     * built on that new list.
     */
    private ArrayList<MDL_CountryPhoneCode> mCountryCodes = new ArrayList<>();

    private String title;

    private RecyclerView regionRecycler;
    private RegionRecyclerViewAdapter mAdapter;

    private boolean type;

    /**
     * Source of the region id sent on save; set either by a tap in the region list (setRegion) or
     * by matching the contact's stored region against the fetched codes.
     */
    private MDL_CountryPhoneCode selectedRegion;

    private Dialog mPageSaveIndicator;

    /**
     * True only when the title argument exactly equals the edit_contact string resource; it makes
     * Save call updateContact instead of addContact.
     */
    private Boolean isEdit = false;
    /**
     * True while the region list is shown in place of the form; setDisplay and the cancel button
     * both branch on it.
     */
    private Boolean isRegion = false;

    /**
     * Packs the contact (as Serializable), the title and the boolean into arguments. The title
     * does double duty, because onCreate compares it to the edit_contact string to decide between
     * edit and add.
     */
    public static Fragment newInstance(Contact contact, String title, boolean type) {
        Fragment fragment = new Fragment_Contact();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, contact);
        args.putString(ARG_PARAM2, title);
        args.putBoolean(ARG_PARAM3, type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            _CONTACT = (Contact) getArguments().getSerializable(ARG_PARAM1);
            title = getArguments().getString(ARG_PARAM2);

            // Edit mode hangs on an exact string match, so any other title, such as a differently
            // localised one, puts the form into add mode.
            if (title.equals(getString(R.string.edit_contact))){
                isEdit = true;
            }

            type = getArguments().getBoolean(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The preferences and the saving dialog are created before MInit. getCountryCodes runs
        // after MInit because it needs the progress bar that MInit binds.
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        _SHAREDPREFERENCE = new CL_SharedPreferences(getContext());
        mPageSaveIndicator = CL_Utilities.PSavingDialog(getContext());
        MInit(view);

        getCountryCodes();

        return view;
    }

    @Override
    public void setRegion(MDL_CountryPhoneCode countryPhoneCode) {
        _REGION_LAYOUT.setError(null);
        isRegion = false;
        selectedRegion = countryPhoneCode;
        _REGION.setText("+" + countryPhoneCode._PhoneCode);
        setDisplay();
        ((Activity_Main)getActivity()).getSupportActionBar().hide();
        ((Activity_Main)getActivity()).showHideBottomBar(false);
    }

    private void MInit(View v){
        // The progress bar id comes from the Firebase UI storage library's R class, not this app's
        // R, so the layout has to use that library id.
        _PROGRESS_BAR = (ProgressBar) v.findViewById(com.firebase.ui.storage.R.id.progressBar);

        _CANCEL = (ImageButton) v.findViewById(R.id.cancel);

        _SAVE = v.findViewById(R.id.save);

        _NAME = (TextInputEditText) v.findViewById(R.id.contact_name);
        _RELATIONSHIP = (EditText) v.findViewById(R.id.relationship);

        _REGION = (TextInputEditText) v.findViewById(R.id.region);

        _NUMBER = (TextInputEditText) v.findViewById(R.id.contact_number);

        _NUMBER_LAYOUT = (TextInputLayout) v.findViewById(R.id.number_layout);
        _NAME_LAYOUT = (TextInputLayout) v.findViewById(R.id.name_layout);
        _REGION_LAYOUT = (TextInputLayout) v.findViewById(R.id.region_layout);

        _IS_EMERGENCY = (Switch) v.findViewById(R.id.isEmergency);

        TXT_Title = (TextView) v.findViewById(R.id.title);

        contentLayout = (RelativeLayout) v.findViewById(R.id.layout);

        regionRecycler = (RecyclerView) v.findViewById(R.id.region_recycler);


        // Cancel has two roles. In region mode it only returns to the form, hiding the bottom bar
        // again after setDisplay showed it. Otherwise it hides the keyboard and leaves the
        // fragment through the activity's back handling.
        _CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRegion){
                    isRegion = false;
                    setDisplay();
                    ((Activity_Main)getActivity()).showHideBottomBar(false);
                } else {
                    hideKeyboard();
                    getActivity().onBackPressed();
                }
            }
        });

        _IS_EMERGENCY.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                _EMERGENCY = isChecked;
            }
        });

        // Save only acts when a contact was passed in. Each empty-field check runs on its own, so
        // every missing field gets its error at once: with name and number both blank, both
        // layouts show errors and no request is sent. Errors set here are cleared later by focus
        // loss or by picking a region.
        _SAVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                    if (_CONTACT != null){
                        boolean check = false;
                        if (_NUMBER.getText().toString().isEmpty()){
                            _NUMBER_LAYOUT.setError("Telephone number is required");
                            check = true;
                        }
                        if (_NAME.getText().toString().isEmpty()){
                            _NAME_LAYOUT.setError("Contact name is required");
                            check = true;
                        }
                        if (_REGION.getText().toString().isEmpty()){
                            _REGION_LAYOUT.setError("Region is required");
                            check = true;
                        }
                        if (!check){
                            if (isEdit){
                                updateContact();
                            } else {
                                addContact();
                            }
                        }
                    }
            }
        });

        // Opening the region list scrolls it to the current code: "+44" is stripped to "44" and
        // compared with each entry's phone code as text. The first match wins, and if nothing
        // matches the list stays where it was.
        _REGION.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRegion = true;
                String regionCode = _REGION.getText().toString().replace("+", "");
                    if (regionCode.isEmpty()){
                        // With no region entered yet, the list opens at the entry whose country
                        // name is exactly "South Africa".
                        for (int i=0;i<mCountryCodes.size();i++){
                            if (mCountryCodes.get(i)._Country._CountryName.equals("South Africa")){
                                regionRecycler.scrollToPosition(i);
                                break;
                            }
                        }
                    } else {
                        for (int i=0;i<mCountryCodes.size();i++){
                            if (regionCode.equals(String.valueOf(mCountryCodes.get(i)._PhoneCode))){
                                regionRecycler.scrollToPosition(i);
                                break;
                            }
                        }
                    }
                // Called after the scroll, so the list is already positioned when it becomes
                // visible.
                setDisplay();
            }
        });

        // When the name field loses focus, the old error is cleared first and set again only if
        // the field is still empty, so fixing the field removes the message.
        _NAME.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    _NAME_LAYOUT.setError(null);
                    if (_NAME.getText().toString().isEmpty()){
                        _NAME_LAYOUT.setError("Contact name is required");
                    }
                }
            }
        });

        // The number field follows the same rule as the name field: its error is recomputed each
        // time it loses focus.
        _NUMBER.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    _NUMBER_LAYOUT.setError(null);
                    if (_NUMBER.getText().toString().isEmpty()){
                        _NUMBER_LAYOUT.setError("Telephone number is required");
                    }
                }
            }
        });

        // Runs after the listeners are attached, so setChecked in setValues also passes through
        // the switch listener, which stores the same value in _EMERGENCY.
        setValues();
    }


    /**
     * Switches between the form and the region list by toggling the cancel icon, title, Save
     * button, form layout, list and the activity's bottom bar together. The keyboard is hidden
     * first so it does not stay over the list.
     */
    private void setDisplay(){
        hideKeyboard();
        if (!isRegion){
            _CANCEL.setImageDrawable(getResources().getDrawable(R.drawable.cancel, null));
            TXT_Title.setText(title);

            _SAVE.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            regionRecycler.setVisibility(View.GONE);
            ((Activity_Main)getActivity()).showHideBottomBar(true);
        } else {
            _CANCEL.setImageDrawable(getResources().getDrawable(R.drawable.back, null));
            TXT_Title.setText("Region");

            _SAVE.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            regionRecycler.setVisibility(View.VISIBLE);
            ((Activity_Main)getActivity()).showHideBottomBar(false);
        }
    }

    /**
     * Hides the soft keyboard for the whole window and clears focus from the root view, which can
     * also end focus on the name or number fields and so fire their validation listeners.
     */
    private void hideKeyboard(){
        CL_Utilities.PHideKeyboard(getActivity().getWindow().getDecorView().getRootView(), getContext());
        getActivity().getWindow().getDecorView().getRootView().clearFocus();
    }

    /**
     * Fills the form from the contact and only writes non-empty values, so blank fields keep their
     * hints. The region is stored without a plus and shown with one. With no contact at all the
     * fragment closes itself at once.
     */
    private void setValues(){
        TXT_Title.setText(title);

        if (_CONTACT != null){
            _EMERGENCY = _CONTACT.isEmergency();
            _IS_EMERGENCY.setChecked(_EMERGENCY);
            if (_CONTACT.getName() != null && !_CONTACT.getName().isEmpty()){
                _NAME.setText(_CONTACT.getName());
            }
            if(_CONTACT.getRelationship() != null && !_CONTACT.getRelationship().isEmpty()){
                _RELATIONSHIP.setText(_CONTACT.getRelationship());
            }
            if(_CONTACT.getRegion() != null && !_CONTACT.getRegion().isEmpty()){
                _REGION.setText("+" + _CONTACT.getRegion());
            }
            if(_CONTACT.getNumber() != null && !_CONTACT.getNumber().isEmpty()){
                _NUMBER.setText(_CONTACT.getNumber());
            }
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Must run after mCountryCodes is replaced, because the adapter is given the list reference at
     * construction; each successful fetch builds a fresh adapter.
     */
    private void initRecycler(){
        regionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RegionRecyclerViewAdapter(mCountryCodes, this);
        regionRecycler.setAdapter(mAdapter);
    }

    /**
     * Dismisses the saving dialog with the view so it is not left on screen after the fragment's
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        if (mPageSaveIndicator != null) {
            mPageSaveIndicator.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Shows the progress bar, then posts a Retrofit request for all country codes to the main
     * looper. Each outcome hides the bar: a success carrying a message shows it as an API error,
     * and a success with an empty message loads the list. A success flag of false, a non-2xx
     * response and a network failure each show an error dialog.
     */
    private void getCountryCodes() {

        _PROGRESS_BAR.setVisibility(View.VISIBLE);


            try {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface.class).postContactsGetAllCountryCodes().enqueue(new Callback<MDL_GetAllCountryCodes_Result>() {
                            @Override
                            public void onResponse(Call<MDL_GetAllCountryCodes_Result> call, Response<MDL_GetAllCountryCodes_Result> response) {
                                _PROGRESS_BAR.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    MDL_GetAllCountryCodes_Result results = response.body();
                                    if (results._isSuccess) {
                                        // An empty message string is what marks a successful
                                        // result as error-free; any other text is shown to the
                                        // user instead of loading the list.
                                        if (!results._ErrorMsg.equals("")) {
                                            CL_Utilities.PGeneralAPIError(results._ErrorMsg, getContext(), _CONSTANTS);
                                        } else {
                                            // After the list loads, the contact's stored region is
                                            // shown with a plus and matched to an entry by phone
                                            // code as text: region "44" selects the entry whose
                                            // _PhoneCode is 44. The loop does not break, so with
                                            // duplicate codes the last match becomes
                                            // selectedRegion.
                                            mCountryCodes = results._List_COUNTRYPHONECODE;
                                            initRecycler();
                                            String region = _CONTACT.getRegion();
                                            if (region != null && !region.isEmpty()) {
                                                _REGION.setText("+" + region);
                                                for (int i=0;i<mCountryCodes.size();i++){
                                                    if (region.equals(String.valueOf(mCountryCodes.get(i)._PhoneCode))){
                                                        selectedRegion = mCountryCodes.get(i);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        _PROGRESS_BAR.setVisibility(View.GONE);
                                        CL_Utilities.PGeneralAPIError(results._ErrorMsg, getContext(), _CONSTANTS);
                                    }
                                } else {
                                    _PROGRESS_BAR.setVisibility(View.GONE);
                                    CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GetAllCountryCodes_Result> call, Throwable t) {
                                _PROGRESS_BAR.setVisibility(View.GONE);
                                t.printStackTrace();
                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        });
                    }
                });
            } catch (Exception e) {
                _PROGRESS_BAR.setVisibility(View.GONE);
                e.printStackTrace();
                Toast.makeText(getContext(), "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
            }

    }

    /**
     * Shows the saving dialog and builds the add request from the current field values, the
     * patient id held in shared preferences and the selected region's id. All of these, including
     * the emergency flag, are sent as strings.
     */
    private void addContact() {
        mPageSaveIndicator.show();
        final String _PATIENT = String.valueOf(_SHAREDPREFERENCE.get_PatientID());
        final String _REGION_ID = String.valueOf(selectedRegion._CountryPhoneCodeID);
        final String _NAM = _NAME.getText().toString();
        final String _RELATION = _RELATIONSHIP.getText().toString();

        // South African numbers are sent without the leading zero
        String trimmedPhoneNumber = _NUMBER.getText().toString().trim();
        // The region text, including its leading plus, is compared with the constant. Only one
        // leading zero is removed: "0123" is sent as "123" and "00123" as "0123". Numbers for
        // other regions are sent trimmed but otherwise unchanged.
        if (_REGION.getText().toString().equals(Global.ZAR_PHONE_CODE)) {
            if (!trimmedPhoneNumber.isEmpty() && trimmedPhoneNumber.charAt(0) == '0') {
                trimmedPhoneNumber = trimmedPhoneNumber.substring(1);
            }
        }

        final String _NUM = trimmedPhoneNumber;
        // The boolean becomes the text "true" or "false" for the request.
        final String _EMERGENCY_ = String.valueOf(_EMERGENCY);


            try {
                // The call is enqueued from a runnable posted to the main looper, and Retrofit
                // delivers the callbacks on Android's main thread, so they can touch views
                // directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface.class).postAddContact(_PATIENT, _REGION_ID, _NAM, _RELATION, _NUM, _EMERGENCY_).enqueue(new Callback<MDL_GeneralResult>() {
                            @Override
                            public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {

                                mPageSaveIndicator.hide();

                                if (response.isSuccessful()) {
                                    MDL_GeneralResult results = response.body();
                                    // On success the activity is asked to reload its contacts
                                    // before this form closes, so the list it shows includes the
                                    // new contact; a failure in either step is only printed.
                                    if (results._isSuccess) {
                                        if (!results._ErrorMsg.equals("")) {
                                            CL_Utilities.PGeneralAPIError(results._ErrorMsg, getContext(), _CONSTANTS);
                                        } else {
                                            try {
                                                ((Activity_Main)getActivity()).reloadContacts(true);
                                                getActivity().onBackPressed(); // closes this form
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        mPageSaveIndicator.hide();

                                        CL_Utilities.PGeneralAPIError(results._ErrorMsg, getContext(), _CONSTANTS);
                                    }
                                } else {
                                    mPageSaveIndicator.hide();

                                    CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                                mPageSaveIndicator.hide();
                                t.printStackTrace();

                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        });
                    }
                });
            } catch (Exception e) {
                mPageSaveIndicator.hide();
                e.printStackTrace();
                Toast.makeText(getContext(), "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
            }
    }

    /**
     * Unlike add, update first checks for a selected region. If none was picked and the stored
     * region did not match a fetched code, it marks the region field and returns before the saving
     * dialog is shown.
     */
    private void updateContact() {
        if (selectedRegion == null){
            _REGION_LAYOUT.setError("Region is required");
            return;
        }
        mPageSaveIndicator.show();
        // The existing contact's id is sent first so the server updates that record; the other
        // values are built exactly as in addContact.
        final String _CONTACT_ID = String.valueOf(_CONTACT.getContactID());
        final String _PATIENT = String.valueOf(_SHAREDPREFERENCE.get_PatientID());
        final String _REGION_ID = String.valueOf(selectedRegion._CountryPhoneCodeID);
        final String _NAM = _NAME.getText().toString();
        final String _RELATION = _RELATIONSHIP.getText().toString();

        // South African numbers are sent without the leading zero
        String trimmedPhoneNumber = _NUMBER.getText().toString().trim();
        // Applies the same single-leading-zero rule as addContact, so an edited number is stored
        // in the same form as a newly added one.
        if (_REGION.getText().toString().equals(Global.ZAR_PHONE_CODE)) {
            if (!trimmedPhoneNumber.isEmpty() && trimmedPhoneNumber.charAt(0) == '0') {
                trimmedPhoneNumber = trimmedPhoneNumber.substring(1);
            }
        }

        final String _NUM = trimmedPhoneNumber;
        final String _EMERGENCY_ = String.valueOf(_EMERGENCY);

            try {
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // Same result handling as addContact: on success the activity reloads
                        // contacts and the form closes, and error messages or failures are shown
                        // without closing it.
                        CL_APIClient.PGetRetrofitAPIClient().create(INF_Retrofit_API_Interface.class).postUpdateContact(_CONTACT_ID, _PATIENT, _REGION_ID, _NAM, _RELATION, _NUM, _EMERGENCY_).enqueue(new Callback<MDL_GeneralResult>() {
                            @Override
                            public void onResponse(Call<MDL_GeneralResult> call, Response<MDL_GeneralResult> response) {

                                mPageSaveIndicator.hide();

                                if (response.isSuccessful()) {
                                    MDL_GeneralResult results = response.body();
                                    if (results._isSuccess) {
                                        if (!results._ErrorMsg.equals("")) {
                                            CL_Utilities.PGeneralAPIError(results._ErrorMsg, getContext(), _CONSTANTS);
                                        } else {
                                            try {
                                                ((Activity_Main)getActivity()).reloadContacts(true);
                                                getActivity().onBackPressed(); // closes this form
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        mPageSaveIndicator.hide();
                                        CL_Utilities.PGeneralAPIError(results._ErrorMsg, getContext(), _CONSTANTS);
                                    }
                                } else {
                                    mPageSaveIndicator.hide();
                                    CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GeneralResult> call, Throwable t) {
                                mPageSaveIndicator.hide();
                                t.printStackTrace();

                                CL_API_ServerError_Dialog.POpenAlertDialog(getContext());
                            }
                        });
                    }
                });
            } catch (Exception e) {
                mPageSaveIndicator.hide();
                e.printStackTrace();
                Toast.makeText(getContext(), "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
            }
    }


}
