/*
 * Hosts the users screens in the CONTAINER_Users container, starting with Fragment_UsersView as
 * the root fragment. It implements the ID prompt callback: the chosen patient is serialised to
 * JSON with Gson, stored in private shared preferences under the key "MDL_GetPatientUsers", and
 * the users view is then reloaded. PSetFragment is the single routine that swaps fragments,
 * optionally adding the swap to the back stack.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import digital.storm.thryve_client_as_bb.Dialog.Dialog_Patient_Client_ID_Prompt;
import digital.storm.thryve_client_as_bb.Models.MDL_GetPatientUsers;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Users.Fragment_UsersView;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;

public class Activity_Users extends AppCompatActivity implements Dialog_Patient_Client_ID_Prompt.ID_Promp{

    private SharedPreferences _SharedPreferences;
    /**
     * Shared-preferences key under which PHandleIDPrompt stores the patient JSON.
     */
    private String _PatientClientLoginFileName =  "MDL_GetPatientUsers";
    private CL_SharedPreferences _SHAREDPREFERENCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        setTitle("Users");

        Toolbar myToolbar = findViewById(R.id.userToolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MInit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
        }
        return false;
    }



    /**
     * commit() writes synchronously, so the patient entry is saved before the fragment swap
     * starts. The swap then clears the back stack and puts a fresh Fragment_UsersView in place.
     */
    @Override
    public void PHandleIDPrompt(MDL_GetPatientUsers patient) {
        Gson serialize = new Gson();

        this._SharedPreferences = this.getApplicationContext().getSharedPreferences(this.getString(R.string.clientPatientPrefs), MODE_PRIVATE);
        this._SharedPreferences.edit().putString(_PatientClientLoginFileName, serialize.toJson(patient)).commit();

        PSetFragment(new Fragment_UsersView(), null,false);

    }


    /**
     * A null fragment is ignored, and arguments are set only when they are non-null. With
     * backstack false, every existing back-stack entry is popped first, so the new fragment
     * becomes the root and Back does not return to earlier screens.
     */
    public void PSetFragment(Fragment fragment, Bundle arguments, boolean backstack) {
        if (fragment != null) {
            if (arguments != null) fragment.setArguments(arguments);

            FragmentTransaction agr_FT = getSupportFragmentManager().beginTransaction();

            if (backstack)
                agr_FT.addToBackStack(null); // add a transaction to the back stack.
            else {
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes the whole stack,
                // and it happens immediately, before this transaction commits.
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // replace removes whatever fragment is currently in CONTAINER_Users.
            agr_FT.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.CONTAINER_Users, fragment) .commit();
        }
    }

    private void MInit(){
        // backstack is false, so the first fragment sits at the root.
        PSetFragment(new Fragment_UsersView(), null,false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
