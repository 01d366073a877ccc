/*
 * Drives the four-page first-load wizard that a newly registered carer reaches after login: bio,
 * medical details, likes and dislikes, then problems and solutions, each passed with the next
 * button. Pickers are answered through the latest dialog. chooseAddress runs the two screens that
 * the address field starts for a result and feeds their results back to the wizard by hand. One
 * test finishes the wizard and checks the patient, medical, likes/dislikes and problems rows in
 * the backend store plus the saved login; the other checks that each page's validation keeps the
 * pager where it is.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubs.backend.Store;

public class FirstLoadTest extends AppTestBase {

    private FirstLoadActivity openWizard() {
        initServices();
        return logIn(NEW_CARER, PASSWORD, FirstLoadActivity.class);
    }

    /**
     * Dismisses the newest AlertDialog picker through its negative button.
     */
    static void cancelPicker() {
        latestDialog(AlertDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** Confirms an address in the Places stand-in and saves `radius` metres on the radius screen. */
    static void chooseAddress(Activity host, String address, String lat, String lng, int radius) {
        // peek leaves the started-for-result intent queued, so it can be consumed later with
        // getNext and paired with the result.
        Intent places = shadowOf(host).peekNextStartedActivityForResult().intent;
        AutocompleteActivity autocomplete = Robolectric.buildActivity(AutocompleteActivity.class, places).setup().get();
        ((EditText) autocomplete.getWindow().getDecorView().findViewWithTag(AutocompleteActivity.TAG_ADDRESS)).setText(address);
        ((EditText) autocomplete.getWindow().getDecorView().findViewWithTag(AutocompleteActivity.TAG_LATITUDE)).setText(lat);
        ((EditText) autocomplete.getWindow().getDecorView().findViewWithTag(AutocompleteActivity.TAG_LONGITUDE)).setText(lng);
        // Confirming sets the autocomplete screen's result, and receiveResult hands that code and
        // intent to the host as if the screen had returned.
        autocomplete.getWindow().getDecorView().findViewWithTag(AutocompleteActivity.TAG_CONFIRM).performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent,
                shadowOf(autocomplete).getResultCode(), shadowOf(autocomplete).getResultIntent());
        idle();

        // The host then starts the radius screen for a result, and that screen is built here from
        // the same intent.
        Intent radiusIntent = shadowOf(host).peekNextStartedActivityForResult().intent;
        SetAddressRadiusActivity radiusScreen = start(SetAddressRadiusActivity.class, radiusIntent);
        SeekBar seekBar = radiusScreen.findViewById(R.id.radiusSeekBar);
        // The listener is called directly with fromUser true. Progress is the radius minus 50, so
        // 200 metres is progress 150, and the first test then finds _Radius stored as "200".
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, radius - 50, true);
        clickMenu(radiusScreen, R.id.action_save);
        // Delivers the radius result to the host. The loop that follows drains any other started
        // activities, so later follow and peek calls see only new ones.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent,
                shadowOf(radiusScreen).getResultCode(), shadowOf(radiusScreen).getResultIntent());
        idle();
        while (shadowOf(host).getNextStartedActivity() != null) ;
    }

    public static EditText rowField(Activity activity, int recycler, int row, int field) {
        RecyclerView list = activity.findViewById(recycler);
        // measure(0, 0) passes unspecified specs, and the fixed layout makes the RecyclerView
        // create child views; row is a child index among laid-out rows, not an adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(row).findViewById(field);
    }

    private void fillBio(FirstLoadActivity wizard) {
        type(wizard, R.id.txtFirstName, "Greta");
        type(wizard, R.id.txtSurname, "Green");
        type(wizard, R.id.txtPreferredName, "Gee");
        type(wizard, R.id.txtWeight, "61");
        click(wizard, R.id.txtDateOfBirth);
        // The month is zero-based, so 2 here is stored as 1950-03-07.
        pickDateInLatestDialog(1950, 2, 7);
        click(wizard, R.id.txtGender);
        // In this data, picker positions map to stored IDs one higher: gender 1 gives _GenderID 2,
        // and language 2 gives _LanguageID 3.
        pickInLatestAlertDialog(1);
        click(wizard, R.id.txtHomeLanguage);
        pickInLatestAlertDialog(2);
        click(wizard, R.id.txtAddress);
        chooseAddress(wizard, "5 Bay Road, Durban", "-29.85", "31.02", 200);
    }

    @Test
    public void newCarerCompletesTheWizardAndReachesMain() {
        FirstLoadActivity wizard = openWizard();
        fillBio(wizard);
        click(wizard, R.id.nextButton);

        click(wizard, R.id.txtMobility);
        pickInLatestAlertDialog(2);
        click(wizard, R.id.switchParalysis);
        type(wizard, R.id.txtParalysis, "Left arm");
        click(wizard, R.id.btnAddMedicalCondition);
        // Ticks two conditions at once, so two patientMedical rows are stored; the first row's
        // diagnosis date, picked as (2015, 5, 1), becomes 2015-06-01.
        pickInLatestAlertDialog(1, 4);
        rowField(wizard, R.id.medicalConditionRecyclerView, 0, R.id.txtDiagnosisDate).performClick();
        pickDateInLatestDialog(2015, 5, 1);
        type(wizard, R.id.txtAdditionalInfo, "Needs glasses");
        click(wizard, R.id.nextButton);

        // The likes page can be left empty, so its button reads SKIP; the last page's button reads
        // DONE.
        assertEquals("SKIP", text(wizard, R.id.nextButton));
        click(wizard, R.id.btnAddLike);
        rowField(wizard, R.id.likesRecyclerView, 0, R.id.txtItem).setText("Birds");
        click(wizard, R.id.btnAddDislike);
        rowField(wizard, R.id.dislikesRecyclerView, 0, R.id.txtItem).setText("Rain");
        click(wizard, R.id.nextButton);

        assertEquals("DONE", text(wizard, R.id.nextButton));
        click(wizard, R.id.btnAddItem);
        rowField(wizard, R.id.problemsAndSolutionsRecyclerView, 0, R.id.txtProblem).setText("Forgets keys");
        rowField(wizard, R.id.problemsAndSolutionsRecyclerView, 0, R.id.txtSolution).setText("Hook by the door");
        click(wizard, R.id.nextButton);

        Activity_Main main = follow(wizard, Activity_Main.class);
        // Finishing opens main, whose Supported tab is titled with the preferred name typed on the
        // bio page.
        assertEquals("Gee", ((BottomNavigationView) main.findViewById(R.id.bottomNav_Main)).getMenu().findItem(R.id.action_Supported).getTitle());
        Store store = backend().store();
        synchronized (store) {
            // The wizard's patient is taken as the last patients row, and the reads happen under
            // the store's lock.
            JsonObject patient = last(store.all("patients"));
            assertEquals("Greta", patient.get("_FirstName").getAsString());
            assertEquals("Gee", patient.get("_PreferredName").getAsString());
            assertEquals("1950-03-07", patient.get("_DateOfBirth").getAsString());
            assertEquals(2, patient.get("_GenderID").getAsLong());
            assertEquals(3, patient.get("_LanguageID").getAsLong());
            assertEquals(3, patient.get("_MobilityID").getAsLong());
            assertEquals("Left arm", patient.get("_ParalysisExtent").getAsString());
            assertEquals("5 Bay Road, Durban", patient.get("_Address").getAsString());
            assertEquals("200", patient.get("_Radius").getAsString());
            long id = patient.get("_PatientID").getAsLong();
            List<JsonObject> medical = store.where("patientMedical", "_PatientID", id);
            assertEquals(2, medical.size());
            assertEquals("2015-06-01", medical.get(0).get("_DiagnosisDate").getAsString());
            assertEquals(2, store.where("likesDislikes", "_PatientID", id).size());
            assertEquals("Hook by the door", store.where("problemsSolutions", "_PatientID", id).get(0).get("_SolutionDescription").getAsString());
            // The patient ID in preferences must match the new row, and the login flag must be
            // set.
            assertEquals(id, new CL_SharedPreferences(wizard).get_PatientID());
        }
        assertTrue(new CL_SharedPreferences(wizard).is_IsLogin());
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.get(rows.size() - 1);
    }

    /**
     * The pager's current index, from 0 for the bio page to 3 for problems and solutions.
     */
    private static int page(FirstLoadActivity wizard) {
        return ((ViewPager) wizard.findViewById(R.id.firstLoadViewPager)).getCurrentItem();
    }

    @Test
    public void eachPageStopsOnWhatIsMissing() {
        FirstLoadActivity wizard = openWizard();
        // Next on an empty bio page shows a toast and the first-name error, and the pager stays on
        // page 0.
        click(wizard, R.id.nextButton);
        assertEquals("Please fill in all required fields to continue", latestToast());
        assertEquals("First name is required", ((TextInputLayout) wizard.findViewById(R.id.textInputFirstName)).getError());
        assertEquals(0, page(wizard));

        fillBio(wizard);
        click(wizard, R.id.txtGender);
        cancelPicker(); // keeps the gender picked before
        click(wizard, R.id.nextButton);
        assertEquals(1, page(wizard));

        click(wizard, R.id.txtMobility);
        pickInLatestAlertDialog(0);
        // Mobility is picked once and the picker is then cancelled, so no mobility error shows;
        // the missing medical condition is what stops the page.
        click(wizard, R.id.txtMobility);
        cancelPicker();
        click(wizard, R.id.nextButton);
        assertNull(((TextInputLayout) wizard.findViewById(R.id.textInputMobility)).getError());
        assertEquals("At least one medical condition is required", latestToast());
        click(wizard, R.id.btnAddMedicalCondition);
        pickInLatestAlertDialog(0);
        click(wizard, R.id.nextButton);
        // The second next leaves the likes page empty and moves to page 3.
        click(wizard, R.id.nextButton);

        click(wizard, R.id.btnAddItem);
        rowField(wizard, R.id.problemsAndSolutionsRecyclerView, 0, R.id.txtProblem).setText("Wanders at night");
        click(wizard, R.id.nextButton);
        // A problem without a solution is refused: the pager stays on page 3, and patients still
        // holds a single row, so nothing was saved.
        assertEquals("Please ensure all problems and solutions have been entered", latestToast());
        assertEquals(3, page(wizard));
        assertEquals(1, storedCount("patients"));
    }
}
