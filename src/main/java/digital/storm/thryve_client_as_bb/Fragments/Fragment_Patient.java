/*
 * Displays one patient's profile in four collapsible sections: bio, likes and dislikes, problems
 * and solutions, and current medication. onCreateView calls MInit, which finds the views, makes
 * the section headers work as an accordion and then starts MLoadPatientBio. Each loader reads the
 * patient ID from CL_SharedPreferences, sends one Retrofit request and, on a clean result, calls
 * the next loader from its callback, so the order is always bio, likes and dislikes, problems and
 * solutions, medication. The loaded bio, likes/dislikes and problems/solutions results are kept in
 * fields so the edit screen can receive them, and onActivityResult either reloads the bio or
 * rebuilds the whole view.
 */
package digital.storm.thryve_client_as_bb.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.Activities.EditSupportedBioActivity;
import digital.storm.thryve_client_as_bb.Activities.EditSupportedPhotoActivity;
import digital.storm.thryve_client_as_bb.Adapters.CL_Patient_GeneralText_Adapter;
import digital.storm.thryve_client_as_bb.Adapters.CL_Patient_MedicalCondition_Adapter;
import digital.storm.thryve_client_as_bb.Adapters.CL_Patient_Medication_Adapter;
import digital.storm.thryve_client_as_bb.Adapters.CL_Patient_ProblemSolution_Adapter;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientLikesDislike;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientMedical;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientMedication;
import digital.storm.thryve_client_as_bb.Models.MDL_PatientProblemSolution;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientBio;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientLikesDislikes;
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientProblemsSolutions;
import digital.storm.thryve_client_as_bb.Models.Result.RSLT_GetCurrentMedication;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_APIClient;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_API_ServerError_Dialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_ConnectionLostDialog;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Constants_Globals;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Retrofit_API_JsonObjects;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities;
import digital.storm.thryve_client_as_bb.Utility.Reusable.INF_Retrofit_API_Interface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows the patient whose ID is held in shared preferences, filling collapsible sections from
 * four chained requests. A loader covers the page until the chain finishes or fails.
 */
public class Fragment_Patient extends Fragment {

    RecyclerView _RV_PatientBio_MedicalConditions, _RV_Paitent_Services ,_RV_Patient_Likes, _RV_Patient_Dislikes,
    _RV_Patient_ProblemsSolutions, _RV_Patient_CareTypes, _RV_Patient_Medications;

    TextView _TxtV_Patient_NoServices, _TxtV_Patient_NoCareTypes, _TxtV_Patient_FirstName, _TxtV_Patient_Surname, _TxtV_Patient_PreferredName,
            _TxtV_Patient_BirthDate,  _TxtV_Patient_Weight, _TxtV_Patient_Gender, _TxtV_Patient_HomeLanguage, _TxtV_Patient_Address,
            _TxtV_Patient_Mobility, _TxtV_Patient_AdditionalConditionInfo, _TxtV_Patient_NoLikes, _TxtV_Patient_NoDislikes, _TxtV_Patient_Paralysis,
            _TxtV_Patient_NoMedications;

    ImageView _ImgV_Patient_ProfileImage, _ImgV_PatientBioArrow, _ImgV_PatientLikesDislikesArrow, _ImgV_Patient_MedicationsArrow,
            _ImgV_Patient_ProblemSolutionsArrow;

    View _View;
    Context _CONTEXT;
    CL_Constants_Globals _CONSTANTS;
    CL_SharedPreferences _SHAREDPREFERENCE;
    Retrofit _Retrofit;
    INF_Retrofit_API_Interface _APIInterface;

    /**
     * Data behind the adapters. Each loader replaces its list with a new one rather than appending
     * to it, so a reload shows only the latest server result and never a mix of old and new rows.
     */
    List<MDL_PatientMedical> _MedicalConditionList;
    List<String> _LikeList, _DislikeList, _ServiceList, _CareTypeList;
    List<MDL_PatientProblemSolution> _ProblemSolutionList;
    List<MDL_PatientMedication> _MedicationList;
    // As loaded, for the edit screen
    MDL_GetPatientBio _PatientBio;
    /**
     * Set only on a clean likes/dislikes response and passed unchanged to the edit screen. It
     * stays null until that request succeeds.
     */
    MDL_GetPatientLikesDislikes _PatientLikesDislikes;
    /**
     * Set only on a clean problems/solutions response. Like the bio and likes/dislikes fields, it
     * is handed to EditSupportedBioActivity exactly as the server returned it.
     */
    MDL_GetPatientProblemsSolutions _PatientProblemsSolutions;

    // Adapter
    CL_Patient_MedicalCondition_Adapter _MedicalConditionAdapter;
    CL_Patient_ProblemSolution_Adapter _ProblemSolutionAdapter;
    CL_Patient_Medication_Adapter _MedicationAdapter;
    CL_Patient_GeneralText_Adapter _LikeAdapter, _DislikeAdapter, _ServiceAdapter, _CareTypeAdapter;

    /**
     * Holds only the most recently created manager. Each loader builds a new LinearLayoutManager
     * before calling setLayoutManager, because a RecyclerView will not accept a manager that is
     * already attached to another list. The field is not a shared instance.
     */
    RecyclerView.LayoutManager _LayoutManager;

    ExpandableLayout _Expandable_PatientBio, _Expandable_PatientLikesDislikes, _Expandable_Patient_Medications,
            _Expandable_Patient_ProblemSolutions;

    /**
     * These flags mirror which section is open. The header click handlers read them to choose
     * between expand and collapse, and MCloseAllExpandables sets the four section flags to false.
     * If a flag falls out of step with its ExpandableLayout, the next tap on that header does the
     * opposite of what the user sees.
     */
    boolean _IsExpanded_PatientBio=false, _IsExpanded_PatientLikesDislikes=false, _IsExpanded_Patient_ProblemSolutions=false,
            _IsExpanded_Patient_Medications=false, _IsExpanded_Patient_SupportRequired=false;

    RelativeLayout _RL_PatientBio, _RL_PatientLikesDislikes, _RL_Patient_Medications, _RL_Patient_ProblemSolutions,
            _RL_NoPatientInfo;

    ScrollView _SV_Patient;

    LinearLayout _LL_Patient_Info, _LL_NoProblemSolution, _LL_Paralysis;
    /**
     * mEditPhotoButton and mEditButton open the photo and bio edit screens. Both start activities
     * for a result, and onActivityResult tells them apart by request code.
     */
    ImageButton mEditPhotoButton;
    Button mEditButton;
    ImageButton mBackButton;

    /**
     * Closes the static connection-lost dialog before the fragment pauses, so the dialog does not
     * stay on screen over another page.
     */
    @Override
    public void onPause() {
        CL_ConnectionLostDialog.PCloseAlertDialog();
        super.onPause();
    }

    public Fragment_Patient() {
        // Required empty public constructor
    }

    /**
     * Attaches no arguments. The patient to show comes from shared preferences when loading
     * starts, not from the fragment's Bundle.
     */
    public static Fragment_Patient newInstance() {
        Fragment_Patient fragment = new Fragment_Patient();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View _VIEW =  inflater.inflate(R.layout.fragment_patient, container, false);
        // The root view is stored so that MPageLoadDialogClose can look up the loader and content
        // layouts later, from request callbacks that run after MInit has returned.
        _View = _VIEW;
        // MInit must run before the view is returned because it starts the request chain.
        // onActivityResult relies on this: re-attaching the fragment calls onCreateView again,
        // which reloads everything.
        MInit(_VIEW);
        return _VIEW;
    }

    /**
     * Binds every view field, installs the click listeners and then starts loading. Every view
     * lookup happens before MCloseAllExpandables and MLoadPatientBio are called, because both use
     * the fields set here.
     */
    private void MInit(View view)
    {
        // Later requests, dialogs, toasts and adapters all use this context. It comes from
        // getContext() at view creation, so it is the activity the fragment is attached to at that
        // moment.
        _CONTEXT = getContext();
        _CONSTANTS = new CL_Constants_Globals();
        _SHAREDPREFERENCE = new CL_SharedPreferences(_CONTEXT);

        // If any lookup or listener setup throws, the rest of this block is skipped, including the
        // first request. The catch then only reveals the page and shows a toast.
        try
        {
            _SV_Patient = (ScrollView)view.findViewById(R.id.SV_Patient);

            //Expandables
            _Expandable_PatientBio = (ExpandableLayout)view.findViewById(R.id.expandable_PatientBio);
            _Expandable_PatientLikesDislikes = (ExpandableLayout)view.findViewById(R.id.expandable_Patient_LikesDislike);
            _Expandable_Patient_Medications = (ExpandableLayout)view.findViewById(R.id.expandable_Patient_Medications);
            _Expandable_Patient_ProblemSolutions = (ExpandableLayout)view.findViewById(R.id.expandable_Patient_ProblemSolutions);
            mBackButton = (ImageButton) view.findViewById(R.id.ib_back);
            mEditPhotoButton = (ImageButton) view.findViewById(R.id.editPhotoButton);
            mEditButton = (Button) view.findViewById(R.id.edit);

            //Relative Layouts
            _RL_PatientBio = (RelativeLayout)view.findViewById(R.id.RL_PatientBio);
            _RL_PatientLikesDislikes = (RelativeLayout)view.findViewById(R.id.RL_Patient_LikesDislike);
            _RL_Patient_ProblemSolutions = (RelativeLayout)view.findViewById(R.id.RL_Patient_ProblemSolutions);
            _RL_Patient_Medications = (RelativeLayout)view.findViewById(R.id.RL_Patient_Medications);
            _RL_NoPatientInfo = (RelativeLayout)view.findViewById(R.id.RL_NoPatientInfo);
            _LL_Paralysis = (LinearLayout)view.findViewById(R.id.LL_Patient_Paralysis);
            _LL_Patient_Info = (LinearLayout)view.findViewById(R.id.LL_Patient_Info);
            _LL_NoProblemSolution = (LinearLayout)view.findViewById(R.id.LL_NoProblemSolution);

            //Image Views
            _ImgV_PatientBioArrow = (ImageView)view.findViewById(R.id.ImgV_ExpandPatientBio);
            _ImgV_PatientLikesDislikesArrow = (ImageView)view.findViewById(R.id.ImgV_Expand_Patient_LikesDislike);
            _ImgV_Patient_MedicationsArrow = (ImageView)view.findViewById(R.id.ImgV_Expand_Patient_Medications);
            _ImgV_Patient_ProblemSolutionsArrow = (ImageView)view.findViewById(R.id.ImgV_Expand_Patient_ProblemSolutions);
            _ImgV_Patient_ProfileImage = (ImageView)view.findViewById(R.id.cirImg_Patient_Image);


            //RecyclerView
            _RV_PatientBio_MedicalConditions = (RecyclerView)view.findViewById(R.id.RV_Patient_MedicalConditions);
            _RV_Patient_Likes = (RecyclerView)view.findViewById(R.id.RV_Patient_Likes);
            _RV_Patient_Dislikes = (RecyclerView)view.findViewById(R.id.RV_Patient_Dislikes);
            _RV_Patient_ProblemsSolutions = (RecyclerView)view.findViewById(R.id.RV_Patient_ProblemSolutions);
            _RV_Patient_Medications = (RecyclerView)view.findViewById(R.id.RV_Patient_Medications);


            //TextViews
            _TxtV_Patient_FirstName = (TextView)view.findViewById(R.id.txtV_Patient_FirstName);
            _TxtV_Patient_Surname = (TextView)view.findViewById(R.id.txtV_Patient_Surname);
            _TxtV_Patient_PreferredName = (TextView)view.findViewById(R.id.txtV_Patient_PreferredName);
            _TxtV_Patient_BirthDate = (TextView)view.findViewById(R.id.txtV_Patient_BirthDate);
            _TxtV_Patient_Weight = (TextView)view.findViewById(R.id.txtV_Patient_Weight);
            _TxtV_Patient_Gender = (TextView)view.findViewById(R.id.txtV_Patient_Gender);
            _TxtV_Patient_HomeLanguage = (TextView)view.findViewById(R.id.txtV_Patient_HomeLanguage);
            _TxtV_Patient_Address = (TextView)view.findViewById(R.id.txtV_Patient_Address);
            _TxtV_Patient_Mobility = (TextView)view.findViewById(R.id.txtV_Patient_Mobility);
            _TxtV_Patient_AdditionalConditionInfo = (TextView)view.findViewById(R.id.txtV_Patient_AdditionalConditionInfo);
            _TxtV_Patient_NoLikes = (TextView)view.findViewById(R.id.txtV_Patient_NoLikes);
            _TxtV_Patient_NoDislikes = (TextView)view.findViewById(R.id.txtV_Patient_NoDislikes);
            _TxtV_Patient_Paralysis = (TextView)view.findViewById(R.id.txtV_Patient_Paralysis);
            _TxtV_Patient_NoMedications = (TextView)view.findViewById(R.id.txtV_Patient_NoMedications);


            // Sends the three most recently loaded results to the edit screen. A field whose
            // request has not yet completed still holds null when it is passed.
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_CONTEXT, EditSupportedBioActivity.class);
                    intent.putExtra("BIO", _PatientBio);
                    intent.putExtra("LIKES_DISLIKES", _PatientLikesDislikes);
                    intent.putExtra("PROBLEMS_SOLUTIONS", _PatientProblemsSolutions);
                    // Request code 1 does not match the photo upload code. A RESULT_OK return from
                    // this screen therefore takes the detach/attach branch of onActivityResult and
                    // rebuilds the whole page.
                    startActivityForResult(intent, 1);
                }
            });

            mEditPhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the photo screen's own request code, so a successful upload only
                    // re-runs the bio request instead of rebuilding the fragment.
                    startActivityForResult(new Intent(_CONTEXT, EditSupportedPhotoActivity.class), EditSupportedPhotoActivity.UPLOAD_SUCCESS_REQUEST_CODE);
                }
            });

            // The back handler casts the context to Activity_Main, so this fragment must be hosted
            // by that activity or the tap throws a ClassCastException.
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity_Main)_CONTEXT).onBackPressed();
                }
            });

            // Tapping a header toggles its section. Opening one section first closes all four, so
            // at most one section is open at any time.
            _RL_PatientBio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!_IsExpanded_PatientBio)
                    {
                        // Closing everything first also resets every arrow to the down icon. Only
                        // the arrow for the section being opened is then switched to the up icon.
                        MCloseAllExpandables();

                        _ImgV_PatientBioArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandedless));
                        _Expandable_PatientBio.expand();
                        _IsExpanded_PatientBio = true;

                        // Scrolls so the header of the opened section sits at the top of the
                        // ScrollView. The scroll happens after a short delay in
                        // MSetScrollExpandablePosition.
                        MSetScrollExpandablePosition(_RL_PatientBio,true);


                    }
                    else if(_IsExpanded_PatientBio)
                    {
                        // A second tap on the open header collapses only this section. The others
                        // are already closed, and no scroll is performed in this case.
                        _ImgV_PatientBioArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandeddown));
                        _Expandable_PatientBio.collapse();
                        _IsExpanded_PatientBio = false;
                    }
                }
            });

            _RL_PatientLikesDislikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The likes/dislikes header follows the same rule as the bio header. It may be
                    // hidden entirely by MLoadPatientLikesDislikes when both lists are empty, in
                    // which case this listener can never fire.
                    if(!_IsExpanded_PatientLikesDislikes)
                    {
                        MCloseAllExpandables();

                        _ImgV_PatientLikesDislikesArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandedless));
                        _Expandable_PatientLikesDislikes.expand();
                        _IsExpanded_PatientLikesDislikes = true;
                        MSetScrollExpandablePosition(_RL_PatientLikesDislikes, true);
                    }
                    else if(_IsExpanded_PatientLikesDislikes)
                    {
                        _ImgV_PatientLikesDislikesArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandeddown));
                        _Expandable_PatientLikesDislikes.collapse();
                        _IsExpanded_PatientLikesDislikes = false;
                    }
                }
            });

            _RL_Patient_ProblemSolutions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The problems/solutions header uses the same open-one-close-others rule. Its
                    // list or its "none" layout is decided later by MLoadPatientProblemsSolutions.
                    if(!_IsExpanded_Patient_ProblemSolutions)
                    {
                        MCloseAllExpandables();

                        _ImgV_Patient_ProblemSolutionsArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandedless));
                        _Expandable_Patient_ProblemSolutions.expand();
                        _IsExpanded_Patient_ProblemSolutions = true;
                        MSetScrollExpandablePosition(_RL_Patient_ProblemSolutions, true);

                    }
                    else if(_IsExpanded_Patient_ProblemSolutions)
                    {
                        _ImgV_Patient_ProblemSolutionsArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandeddown));
                        _Expandable_Patient_ProblemSolutions.collapse();
                        _IsExpanded_Patient_ProblemSolutions = false;
                    }
                }
            });

            _RL_Patient_Medications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The medications header uses the same toggle. The other handlers close this
                    // section through MCloseAllExpandables, which also clears
                    // _IsExpanded_Patient_Medications.
                    if(!_IsExpanded_Patient_Medications)
                    {
                      MCloseAllExpandables();

                        _ImgV_Patient_MedicationsArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandedless));
                        _Expandable_Patient_Medications.expand();
                        _IsExpanded_Patient_Medications = true;
                        MSetScrollExpandablePosition(_RL_Patient_Medications, true);
                    }
                    else if(_IsExpanded_Patient_Medications)
                    {
                        _ImgV_Patient_MedicationsArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandeddown));
                        _Expandable_Patient_Medications.collapse();
                        _IsExpanded_Patient_Medications = false;
                    }
                }
            });

            // The page starts with all sections collapsed and down arrows whatever the layout
            // declares. MLoadPatientBio only posts a runnable, so MInit returns before any request
            // is sent.
            MCloseAllExpandables();
            MLoadPatientBio();
        }
        catch(Exception e)
        {
            // Reveals the page content even though setup failed, so the user is not left on the
            // loader, and then shows a long toast.
            MPageLoadDialogClose();
            e.printStackTrace();
            Toast.makeText(_CONTEXT , "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * PR_Expandable is the section header, not the ExpandableLayout. PB_AnimUp chooses whether the
     * ScrollView lines up with the header's top edge or with its bottom edge.
     */
    private void MSetScrollExpandablePosition(final RelativeLayout PR_Expandable, boolean PB_AnimUp)
    {

        // The no-argument Handler binds to the current thread's looper. Its callers are click
        // handlers, which run on the main thread.
        Handler handler = new Handler();
        if(PB_AnimUp)
        {
            handler.postDelayed(new Runnable() {
                public void run() {
                    // getTop() is read only when the runnable runs, 100 ms after the tap and not
                    // at call time. By then the position reflects the layout after the collapse
                    // and expand calls have been made.
                    _SV_Patient.smoothScrollTo(0, PR_Expandable.getTop());
                }
            }, 100);
        }
        else {
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The bottom-edge variant scrolls to the header's lower edge, using the same
                    // 100 ms delay.
                    _SV_Patient.smoothScrollTo(0, PR_Expandable.getBottom());
                }
            }, 100);
        }

    }

    /**
     * Swaps the loader for the page content. It is called on every end of the chain: success,
     * server error, failure, exception or no patient. It may run more than once per load, and
     * repeating the same visibility changes has no further effect.
     */
    private void MPageLoadDialogClose()
    {
        Handler handler = new Handler();
        // The two layouts are looked up from the stored root view on every call rather than kept
        // in fields.
        final LinearLayout LC_LL_Patient = (LinearLayout)_View.findViewById(R.id.LL_Patient);
        final LinearLayout LC_LL_Patient_Loader = (LinearLayout)_View.findViewById(R.id.LL_Patient_Loader);

        // The swap is posted 100 ms later, not done at once, so for a moment the loader stays
        // visible even after the last request has completed.
        handler.postDelayed(new Runnable() {
            public void run() {
                LC_LL_Patient_Loader.setVisibility(View.GONE);
                LC_LL_Patient.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Collapses all four sections, sets their arrows to the down icon and clears their flags. It
     * changes no scroll position. The header handlers call it before opening a section, and MInit
     * calls it once at startup.
     */
    private void MCloseAllExpandables()
    {
        _Expandable_PatientBio.collapse();
        _Expandable_PatientLikesDislikes.collapse();
        _Expandable_Patient_ProblemSolutions.collapse();
        _Expandable_Patient_Medications.collapse();

        _ImgV_PatientBioArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandeddown));
        _ImgV_PatientLikesDislikesArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandeddown));
        _ImgV_Patient_ProblemSolutionsArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandeddown));
        _ImgV_Patient_MedicationsArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_expandeddown));

        _IsExpanded_PatientBio = false;
        _IsExpanded_PatientLikesDislikes = false;
        _IsExpanded_Patient_ProblemSolutions = false;
        _IsExpanded_Patient_Medications = false;
    }

    /**
     * A new picture was uploaded on the camera screen: the bio is loaded again to show it. Back
     * from a saved bio edit: the page is built again from the backend.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code decides the branch. For example, a photo return with RESULT_OK reloads
        // only the bio, a return with request code 1 and RESULT_OK rebuilds the page, and any
        // result other than RESULT_OK does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EditSupportedPhotoActivity.UPLOAD_SUCCESS_REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK) {
            MLoadPatientBio();
        } else if (resultCode == android.app.Activity.RESULT_OK) {
            // commitNow runs the detach synchronously, destroying the view, and the attach then
            // calls onCreateView again, which re-runs MInit and the full request chain. Data
            // fields keep their old values until the new responses replace them.
            getParentFragmentManager().beginTransaction().detach(this).commitNow();
            getParentFragmentManager().beginTransaction().attach(this).commitNow();
        }
    }

    /**
     * The first link of the chain. A clean response fills the bio widgets and then calls
     * MLoadPatientLikesDislikes. Every other outcome shows an error or the no-patient layout,
     * closes the loader and stops the chain.
     */
    private void MLoadPatientBio()
    {
        try
        {
            // Work is posted to the main looper. This catch covers only creating the handler and
            // posting; run() executes later, outside this try.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    // The ID is read again at each step of the chain, so every request uses
                    // whatever ID is stored when that step runs. A stored 0L becomes "0", which
                    // the next check treats as no patient.
                    final String _PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());

                    Log.e("PatientBio", "PatientID: " + _PatientID);

                    // With no patient ID, no request is sent: the no-patient layout is shown and
                    // the loader is removed.
                    if(_PatientID.equals("0")) {
                        MNoPatients();
                        MPageLoadDialogClose();
                    }
                    else
                    {
                        // A client and service are created for this step and stored in the shared
                        // fields, overwriting the ones from the previous step.
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        Call<MDL_GetPatientBio> _GETRESULT = _APIInterface.postGetPatientBio(_PatientID);

                        _GETRESULT.enqueue(new Callback<MDL_GetPatientBio>() {
                            @Override
                            public void onResponse(Call<MDL_GetPatientBio> call, Response<MDL_GetPatientBio> response) {
                                Log.e("PatientBio", "Got Result");
                                // There are four outcomes. An HTTP failure shows the server-error
                                // dialog. _isSuccess false shows the no-patient layout and the API
                                // error. A non-empty error message closes the loader and shows the
                                // error, but leaves the no-patient layout hidden. Only an empty
                                // message continues.
                                if (response.isSuccessful()) {
                                    Log.e("PatientBio", "Result successful");
                                    MDL_GetPatientBio _GETPATIENTBIO = response.body();
                                    if (_GETPATIENTBIO._isSuccess) {
                                        Log.e("PatientBio", "Body successful");
                                        // This branch ends the chain: MLoadPatientLikesDislikes is
                                        // not called, and the content already on the page stays
                                        // visible.
                                        if (!_GETPATIENTBIO._ErrorMsg.equals("")) {
                                            MPageLoadDialogClose();
                                            CL_Utilities.PGeneralAPIError(_GETPATIENTBIO._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        } else {
                                            if (_GETPATIENTBIO._Patient != null) {
                                                Log.e("PatientBio", "Patient Not Null");
                                                // Stored only when the response carries a patient,
                                                // so the edit screen never receives a bio with a
                                                // null patient from this path.
                                                _PatientBio = _GETPATIENTBIO;

                                                // The picture string is turned into a Bitmap by
                                                // CL_Utilities. If the string is null or empty, or
                                                // decoding throws, the ImageView keeps whatever
                                                // image it already had, and the error is only
                                                // logged.
                                                if (_GETPATIENTBIO._Patient._PatientPicture != null) {
                                                    if (!_GETPATIENTBIO._Patient._PatientPicture.isEmpty()) {

                                                        try {
                                                            Bitmap _Bitmap = CL_Utilities.PConvertString_To_BitMap(_GETPATIENTBIO._Patient._PatientPicture);
                                                            _ImgV_Patient_ProfileImage.setImageBitmap(_Bitmap);
                                                        } catch (Exception e) {
                                                            Log.e("Create file error : ", e.getMessage());
                                                        }
                                                    }
                                                }

                                                try
                                                {
                                                    if(_GETPATIENTBIO._Patient._DateOfBirth != null)
                                                    {
                                                        // Parses a server timestamp such as
                                                        // "1950-03-07T00:00:00" and shows it as "07 Mar
                                                        // 1950", with the month name in the default locale.
                                                        // A string that does not match this pattern leaves
                                                        // the birth date text unchanged.
                                                        SimpleDateFormat _Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                                        Date _Date = _Format.parse(_GETPATIENTBIO._Patient._DateOfBirth);

                                                        SimpleDateFormat _FormatDate = new SimpleDateFormat("dd MMM yyyy");
                                                        String _Date_String = _FormatDate.format(_Date);
                                                        _TxtV_Patient_BirthDate.setText(_Date_String);
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }


                                                try {
                                                    // With first name, surname and a non-empty preferred
                                                    // name, the title reads "First Surname (Preferred)".
                                                    // If only the first two are set, it reads "First
                                                    // Surname". Any exception from the activity cast or
                                                    // the action bar is ignored, and the title stays as
                                                    // it was.
                                                    if (_GETPATIENTBIO._Patient._FirstName != null && _GETPATIENTBIO._Patient._Surname != null && _GETPATIENTBIO._Patient._PreferredName != null && !_GETPATIENTBIO._Patient._PreferredName.isEmpty()) {
                                                        ((Activity_Main) getActivity()).getSupportActionBar().setTitle(_GETPATIENTBIO._Patient._FirstName + " " + _GETPATIENTBIO._Patient._Surname + " (" + _GETPATIENTBIO._Patient._PreferredName + ")");
                                                    } else if (_GETPATIENTBIO._Patient._FirstName != null && _GETPATIENTBIO._Patient._Surname != null) {
                                                        ((Activity_Main) getActivity()).getSupportActionBar().setTitle(_GETPATIENTBIO._Patient._FirstName + " " + _GETPATIENTBIO._Patient._Surname);
                                                    }
                                                }
                                                catch (Exception e)
                                                {

                                                }

                                                // Each field below is written only when it is
                                                // non-null, so a missing value leaves the layout's
                                                // text, or the text from a previous load, in place.
                                                if (_GETPATIENTBIO._Patient._FirstName != null) {
                                                    _TxtV_Patient_FirstName.setText(_GETPATIENTBIO._Patient._FirstName);
                                                }

                                                if (_GETPATIENTBIO._Patient._Surname != null) {
                                                    _TxtV_Patient_Surname.setText(_GETPATIENTBIO._Patient._Surname);
                                                }


                                                if (_GETPATIENTBIO._Patient._PreferredName != null) {
                                                    _TxtV_Patient_PreferredName.setText(_GETPATIENTBIO._Patient._PreferredName);
                                                }


                                                if (_GETPATIENTBIO._Patient._Weight != null) {
                                                    // The weight is shown with a " kg" suffix. For
                                                    // example, 72 is displayed as "72 kg".
                                                    _TxtV_Patient_Weight.setText(_GETPATIENTBIO._Patient._Weight + " kg");
                                                }

                                                if (_GETPATIENTBIO._Patient._Gender != null) {
                                                    // Gender, language and mobility arrive as nested
                                                    // objects, and only their single text field is
                                                    // shown.
                                                    _TxtV_Patient_Gender.setText(_GETPATIENTBIO._Patient._Gender._Gender1);
                                                }

                                                if (_GETPATIENTBIO._Patient._Language != null) {
                                                    _TxtV_Patient_HomeLanguage.setText(_GETPATIENTBIO._Patient._Language._Language1);
                                                }

                                                if (_GETPATIENTBIO._Patient._Address != null) {
                                                    _TxtV_Patient_Address.setText(_GETPATIENTBIO._Patient._Address);
                                                }

                                                if (_GETPATIENTBIO._Patient._Mobility != null) {
                                                    _TxtV_Patient_Mobility.setText(_GETPATIENTBIO._Patient._Mobility._Mobility1);
                                                }

                                                // The paralysis row is only ever made visible here,
                                                // never hidden. A patient who is not flagged as
                                                // paralysed keeps the row's layout visibility, or
                                                // the visibility left by an earlier load.
                                                if (_GETPATIENTBIO._Patient._isParalysed) {
                                                    _LL_Paralysis.setVisibility(View.VISIBLE);
                                                    _TxtV_Patient_Paralysis.setText(_GETPATIENTBIO._Patient._ParalysisExtent);
                                                }

                                                if (_GETPATIENTBIO._Patient._AdditionalInfo != null) {
                                                    _TxtV_Patient_AdditionalConditionInfo.setText(_GETPATIENTBIO._Patient._AdditionalInfo);
                                                }

                                                // Starts from an empty list so the field is never
                                                // null after a successful bio. When the server sends
                                                // no medical list, the RecyclerView gets no adapter
                                                // and shows nothing.
                                                _MedicalConditionList = new ArrayList<>();

                                                //load in Medical Conditions List
                                                if (_GETPATIENTBIO._Patient._PatientMedical != null) {
                                                    // The adapter receives the server's list object
                                                    // itself, so the field and the adapter refer to the
                                                    // same list.
                                                    _MedicalConditionList = _GETPATIENTBIO._Patient._PatientMedical;

                                                    _MedicalConditionAdapter = new CL_Patient_MedicalCondition_Adapter(_CONTEXT, _MedicalConditionList);

                                                    _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                                    _RV_PatientBio_MedicalConditions.setLayoutManager(_LayoutManager);
                                                    _RV_PatientBio_MedicalConditions.setItemAnimator(new DefaultItemAnimator());
                                                    _RV_PatientBio_MedicalConditions.setAdapter(_MedicalConditionAdapter);
                                                }

                                            } else {
                                                // A response without a patient shows the no-patient
                                                // layout and removes the loader. The call below
                                                // still runs because it sits outside this if/else,
                                                // so the rest of the chain keeps loading into the
                                                // hidden info block.
                                                MNoPatients();
                                                MPageLoadDialogClose();
                                            }
                                            Log.e("PatientBio", "About to load likes dislikes");
                                            // This is reached only when the message is empty,
                                            // whether or not a patient was present, and it starts
                                            // the next request.
                                            MLoadPatientLikesDislikes();
                                        }
                                    } else {
                                        // A body with _isSuccess false is treated as having no
                                        // patient. The API's own message is also shown through
                                        // CL_Utilities.
                                        MNoPatients();
                                        MPageLoadDialogClose();
                                        CL_Utilities.PGeneralAPIError(_GETPATIENTBIO._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                } else {
                                    // Request not successful
                                    MNoPatients();
                                    // A non-2xx HTTP response shows the generic server-error
                                    // dialog rather than any message from the body.
                                    MPageLoadDialogClose();
                                    CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GetPatientBio> call, Throwable t) {
                                // Retrofit calls onFailure when the request cannot complete, for
                                // example on network errors. The page switches to the no-patient
                                // layout and shows the server-error dialog.
                                MNoPatients();
                                MPageLoadDialogClose();
                                t.printStackTrace();
                                CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                                Log.e("PatientBio", "Call failed");
                            }
                        });
                    }
                }
            });
        }
        catch(Exception e)
        {
            // Only exceptions thrown while posting reach this block. The page then shows the
            // no-patient layout and a toast.
            MNoPatients();
            MPageLoadDialogClose();
            e.printStackTrace();
            Toast.makeText(_CONTEXT , "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
            Log.e("PatientBio", "Call threw exception");
        }

    }

    /**
     * The second link of the chain. It fills the likes and dislikes lists, or hides or marks them
     * empty, and on a clean response calls MLoadPatientProblemsSolutions, even if the section
     * itself was hidden.
     */
    private void MLoadPatientLikesDislikes()
    {
        try
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    // The ID is read again from shared preferences rather than passed in from the
                    // bio step.
                    String _PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());

                    if (_PatientID.equals("0")) {
                        MNoPatients();
                        MPageLoadDialogClose();
                    } else {
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        // The request sends the ID string alone, in the same way as the bio
                        // request.
                        Call<MDL_GetPatientLikesDislikes> _GETRESULT = _APIInterface.postGetPatientLikesDislikes(_PatientID);

                        _GETRESULT.enqueue(new Callback<MDL_GetPatientLikesDislikes>() {
                            @Override
                            public void onResponse(Call<MDL_GetPatientLikesDislikes> call, Response<MDL_GetPatientLikesDislikes> response) {
                                if (response.isSuccessful()) {
                                    MDL_GetPatientLikesDislikes _GETLIKESDISLIKES = response.body();

                                    if (_GETLIKESDISLIKES._isSuccess) {
                                        // As in the bio step, a success flag combined with an
                                        // error message closes the loader, shows the error and
                                        // stops the chain without loading problems/solutions or
                                        // medication.
                                        if (!_GETLIKESDISLIKES._ErrorMsg.equals("")) {
                                            MPageLoadDialogClose();
                                            CL_Utilities.PGeneralAPIError(_GETLIKESDISLIKES._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        } else {
                                            // Stored before any of the display checks, so the edit
                                            // screen receives the response even when both lists
                                            // are empty.
                                            _PatientLikesDislikes = _GETLIKESDISLIKES;
                                            // When both lists are null, the whole likes/dislikes
                                            // header is hidden. It is never made visible again in
                                            // this class, so a later load that does have data
                                            // still shows no header until the view is rebuilt.
                                            if (_GETLIKESDISLIKES._List_LIKES == null && _GETLIKESDISLIKES._List_DISLIKES == null) {
                                                _RL_PatientLikesDislikes.setVisibility(View.GONE);
                                            } else if ((_GETLIKESDISLIKES._List_LIKES == null || _GETLIKESDISLIKES._List_LIKES.size() == 0)
                                                    && (_GETLIKESDISLIKES._List_DISLIKES == null || _GETLIKESDISLIKES._List_DISLIKES.size() == 0)) {
                                                // A null list and an empty list count the same here.
                                                // For example, likes null and dislikes empty also
                                                // hide the section.
                                                _RL_PatientLikesDislikes.setVisibility(View.GONE);
                                            } else {
                                                // From here on, at least one list has items. Each
                                                // list is handled on its own, so a patient with
                                                // likes but no dislikes shows the likes list
                                                // alongside the "no dislikes" text.
                                                if (_GETLIKESDISLIKES._List_LIKES != null) {
                                                    _LikeList = new ArrayList<>();

                                                    // Only the description text is kept, in server
                                                    // order. For example, two like entries become two
                                                    // strings in the adapter.
                                                    for (MDL_PatientLikesDislike _PatientLikesDislike : _GETLIKESDISLIKES._List_LIKES) {
                                                        _LikeList.add(_PatientLikesDislike._Description);
                                                    }

                                                    // The list can only be empty here when the server
                                                    // sent an empty array. In that case the "no likes"
                                                    // text is shown instead of the list.
                                                    if (_LikeList.size() > 0) {
                                                        _LikeAdapter = new CL_Patient_GeneralText_Adapter(_CONTEXT, _LikeList);

                                                        _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                                        _RV_Patient_Likes.setLayoutManager(_LayoutManager);
                                                        _RV_Patient_Likes.setItemAnimator(new DefaultItemAnimator());
                                                        _RV_Patient_Likes.setAdapter(_LikeAdapter);
                                                    } else {
                                                        // The "no likes" text is only ever made visible in
                                                        // this method, never hidden again, so once shown it
                                                        // stays until the view is rebuilt.
                                                        _TxtV_Patient_NoLikes.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    _TxtV_Patient_NoLikes.setVisibility(View.VISIBLE);
                                                }

                                                // Dislikes are mapped in the same way as likes, into
                                                // a new list of descriptions each time.
                                                if (_GETLIKESDISLIKES._List_DISLIKES != null) {
                                                    _DislikeList = new ArrayList<>();

                                                    for (MDL_PatientLikesDislike _PatientLikesDislike : _GETLIKESDISLIKES._List_DISLIKES) {
                                                        _DislikeList.add(_PatientLikesDislike._Description);
                                                    }

                                                    if (_DislikeList.size() > 0) {
                                                        _DislikeAdapter = new CL_Patient_GeneralText_Adapter(_CONTEXT, _DislikeList);

                                                        _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                                        _RV_Patient_Dislikes.setLayoutManager(_LayoutManager);
                                                        _RV_Patient_Dislikes.setItemAnimator(new DefaultItemAnimator());
                                                        _RV_Patient_Dislikes.setAdapter(_DislikeAdapter);
                                                        _DislikeAdapter.notifyDataSetChanged();
                                                    } else {
                                                        _TxtV_Patient_NoDislikes.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    // A null dislikes list is reached only when the
                                                    // likes list has items, because the both-empty cases
                                                    // were handled above.
                                                    _TxtV_Patient_NoDislikes.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            // The next request starts only after the likes and
                                            // dislikes views have been set. The loader is still
                                            // showing at this point.
                                            MLoadPatientProblemsSolutions();
                                        }
                                    } else {
                                        // A body with _isSuccess false ends the chain on the
                                        // no-patient layout, as in the bio step.
                                        MNoPatients();
                                        MPageLoadDialogClose();
                                        CL_Utilities.PGeneralAPIError(_GETLIKESDISLIKES._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                } else {
                                    // Request not successful
                                    MNoPatients();
                                    MPageLoadDialogClose();
                                    CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GetPatientLikesDislikes> call, Throwable t) {
                                // Error
                                MNoPatients();
                                MPageLoadDialogClose();
                                CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                            }
                        });
                    }
                }
            });

        }
        catch(Exception e)
        {
            MNoPatients();
            MPageLoadDialogClose();
            e.printStackTrace();
            Toast.makeText(_CONTEXT , "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * The third link of the chain. It shows the problems list or the "none" layout, and on a clean
     * response calls MLoadPatientMedication.
     */
    private void MLoadPatientProblemsSolutions()
    {
        try
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    String _PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());

                    if (_PatientID.equals("0")) {
                        MNoPatients();
                        MPageLoadDialogClose();
                    } else {
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        // The request sends the patient ID string, as in the earlier steps.
                        Call<MDL_GetPatientProblemsSolutions> _GETRESULT = _APIInterface.postGetPatientProblemsSolutions(_PatientID);

                        _GETRESULT.enqueue(new Callback<MDL_GetPatientProblemsSolutions>() {
                            @Override
                            public void onResponse(Call<MDL_GetPatientProblemsSolutions> call, Response<MDL_GetPatientProblemsSolutions> response) {
                                if (response.isSuccessful()) {
                                    MDL_GetPatientProblemsSolutions _GETPROBLEMSOLUTIONS = response.body();

                                    if (_GETPROBLEMSOLUTIONS._isSuccess) {
                                        // An error message with a success flag stops the chain
                                        // before the medication request is sent.
                                        if (!_GETPROBLEMSOLUTIONS._ErrorMsg.equals("")) {
                                            MPageLoadDialogClose();
                                            CL_Utilities.PGeneralAPIError(_GETPROBLEMSOLUTIONS._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        } else {
                                            // Stored before the list checks, so the edit screen
                                            // receives it even when the list is null or empty.
                                            _PatientProblemsSolutions = _GETPROBLEMSOLUTIONS;
                                            if (_GETPROBLEMSOLUTIONS._List_PROBLEMSSOLUTIONS != null) {
                                                if (_GETPROBLEMSOLUTIONS._List_PROBLEMSSOLUTIONS.size() > 0) {
                                                    // A non-empty list hides the "none" layout. This
                                                    // matters on a reload, where an earlier empty result
                                                    // may have shown it.
                                                    _LL_NoProblemSolution.setVisibility(View.GONE);
                                                    // The adapter uses the server's list directly and is
                                                    // created with getActivity() as its context.
                                                    _ProblemSolutionList = _GETPROBLEMSOLUTIONS._List_PROBLEMSSOLUTIONS;

                                                    _ProblemSolutionAdapter = new CL_Patient_ProblemSolution_Adapter(getActivity(), _ProblemSolutionList);

                                                    _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                                    _RV_Patient_ProblemsSolutions.setLayoutManager(_LayoutManager);
                                                    _RV_Patient_ProblemsSolutions.setItemAnimator(new DefaultItemAnimator());
                                                    _RV_Patient_ProblemsSolutions.setAdapter(_ProblemSolutionAdapter);
                                                } else {
                                                    // An empty list and a null list both show the "none"
                                                    // layout and hide the RecyclerView. Nothing in this
                                                    // method makes the RecyclerView visible again.
                                                    _LL_NoProblemSolution.setVisibility(View.VISIBLE);
                                                    _RV_Patient_ProblemsSolutions.setVisibility(View.GONE);
                                                }
                                            } else {
                                                _LL_NoProblemSolution.setVisibility(View.VISIBLE);
                                                _RV_Patient_ProblemsSolutions.setVisibility(View.GONE);
                                            }
                                            // Medication is always the last request, and only it
                                            // removes the loader on success.
                                            MLoadPatientMedication();
                                        }
                                    } else {
                                        MNoPatients();
                                        // A body with _isSuccess false switches the page to the
                                        // no-patient layout and shows the API error.
                                        MPageLoadDialogClose();
                                        CL_Utilities.PGeneralAPIError(_GETPROBLEMSOLUTIONS._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                } else {
                                    // Request not successful
                                    MNoPatients();
                                    MPageLoadDialogClose();
                                    CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                                }
                            }

                            @Override
                            public void onFailure(Call<MDL_GetPatientProblemsSolutions> call, Throwable t) {
                                // Error
                                MNoPatients();
                                MPageLoadDialogClose();
                                CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                            }
                        });
                    }
                }
            });

        }
        catch(Exception e)
        {
            MNoPatients();
            MPageLoadDialogClose();
            e.printStackTrace();
            Toast.makeText(_CONTEXT , "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The last link of the chain. It fills the medication list and then removes the loader. Any
     * other outcome ends the chain the same way as the earlier steps.
     */
    private void MLoadPatientMedication()
    {
        try
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    String _PatientID = Long.toString(_SHAREDPREFERENCE.get_PatientID());

                    if (_PatientID.equals("0")) {
                        MNoPatients();
                        MPageLoadDialogClose();
                    } else {
                        _Retrofit = CL_APIClient.PGetRetrofitAPIClient();
                        _APIInterface = _Retrofit.create(INF_Retrofit_API_Interface.class);
                        // Unlike the other requests, this one sends a body built from the patient
                        // ID by CL_Retrofit_API_JsonObjects instead of the bare ID string.
                        Call<RSLT_GetCurrentMedication> _GETRESULT = _APIInterface.postScheduleGetCurrentMedication(
                                new CL_Retrofit_API_JsonObjects().PPost_Schedule_GetCurrentMedication_Json(_PatientID));

                        _GETRESULT.enqueue(new Callback<RSLT_GetCurrentMedication>() {
                            @Override
                            public void onResponse(Call<RSLT_GetCurrentMedication> call, Response<RSLT_GetCurrentMedication> response) {
                                if (response.isSuccessful()) {
                                    RSLT_GetCurrentMedication _GETMEDICATION = response.body();

                                    if (_GETMEDICATION._isSuccess) {
                                        // A success flag with an error message closes the loader
                                        // and shows the error, with no list changes.
                                        if (!_GETMEDICATION._ErrorMsg.equals("")) {
                                            MPageLoadDialogClose();
                                            CL_Utilities.PGeneralAPIError(_GETMEDICATION._ErrorMsg, _CONTEXT, _CONSTANTS);
                                        } else {
                                            // A null or empty list shows the "none" text instead
                                            // of the list.
                                            if (_GETMEDICATION._List_PATIENTMEDICATION != null && _GETMEDICATION._List_PATIENTMEDICATION.size() > 0) {
                                                // The list field and the adapter share the server's
                                                // list object.
                                                _MedicationList = _GETMEDICATION._List_PATIENTMEDICATION;
                                                _MedicationAdapter = new CL_Patient_Medication_Adapter(_CONTEXT, _MedicationList);

                                                _LayoutManager = new LinearLayoutManager(_CONTEXT);
                                                _RV_Patient_Medications.setLayoutManager(_LayoutManager);
                                                _RV_Patient_Medications.setItemAnimator(new DefaultItemAnimator());
                                                _RV_Patient_Medications.setAdapter(_MedicationAdapter);
                                            } else {
                                                // The "no medications" text is only shown here,
                                                // never hidden, so it stays visible after a later
                                                // load that does return medications, until the view
                                                // is rebuilt.
                                                _TxtV_Patient_NoMedications.setVisibility(View.VISIBLE);
                                            }
                                            // This is the normal end of the chain: every section
                                            // has been filled, so the loader is swapped for the
                                            // content.
                                            MPageLoadDialogClose();
                                        }
                                    } else {
                                        // A body with _isSuccess false hides the patient info,
                                        // even though the earlier sections may already have been
                                        // filled.
                                        MNoPatients();
                                        MPageLoadDialogClose();
                                        CL_Utilities.PGeneralAPIError(_GETMEDICATION._ErrorMsg, _CONTEXT, _CONSTANTS);
                                    }
                                } else {
                                    // Request not successful
                                    MNoPatients();
                                    MPageLoadDialogClose();
                                    CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                                }
                            }

                            @Override
                            public void onFailure(Call<RSLT_GetCurrentMedication> call, Throwable t) {
                                // Error
                                MNoPatients();
                                MPageLoadDialogClose();
                                CL_API_ServerError_Dialog.POpenAlertDialog(_CONTEXT);
                            }
                        });
                    }
                }
            });

        }
        catch(Exception e)
        {
            MNoPatients();
            MPageLoadDialogClose();
            e.printStackTrace();
            Toast.makeText(_CONTEXT , "Viva Viv Support has lost connection to it’s database", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches the page to the no-patient layout. Nothing in this class shows the info block
     * again, so the page stays this way until onCreateView inflates a new view.
     */
    private void MNoPatients()
    {
        _LL_Patient_Info.setVisibility(View.GONE);
        _RL_NoPatientInfo.setVisibility(View.VISIBLE);
    }

}
