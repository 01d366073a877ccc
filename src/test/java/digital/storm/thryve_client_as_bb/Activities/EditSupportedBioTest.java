/*
 * Robolectric tests of editing the supported person's bio in EditSupportedBioActivity's paged
 * wizard, which openEdit opens from the patient page. Each test moves through the pages with the
 * next and back buttons, then checks what the backend stored. The cases are edited fields and
 * lists, an empty birth date, an entry containing a hash sign, and likes and dislikes all removed.
 * The first test also returns the result to the main activity and checks that the patient page
 * shows the new values.
 */
package digital.storm.thryve_client_as_bb.Activities;

import static digital.storm.thryve_client_as_bb.Fragments.PatientInfoTest.openPatientInfo;
import static digital.storm.thryve_client_as_bb.feature_supported_first_load.FirstLoadTest.rowField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;

import java.util.List;

public class EditSupportedBioTest extends AppTestBase {

    @Test
    public void editButtonSavesTheBioAndThePageShowsIt() {
        Activity_Main main = openPatientInfo();
        EditSupportedBioActivity edit = openEdit(main);
        assertEquals("Peter", text(edit, R.id.txtFirstName));
        type(edit, R.id.txtPreferredName, "Petey");
        type(edit, R.id.txtWeight, "74");
        // Two next taps reach the page holding the dislikes list, where a new row is then added.
        click(edit, R.id.nextButton);
        click(edit, R.id.nextButton);
        click(edit, R.id.btnAddDislike);
        // The new dislike is filled at row index 1, and after saving the likes and dislikes total
        // four rows.
        rowField(edit, R.id.dislikesRecyclerView, 1, R.id.txtItem).setText("Cold tea");
        click(edit, R.id.nextButton);
        click(edit, R.id.nextButton);
        // The last next tap saves. The wizard finishes once the save is done, with RESULT_OK.
        waitUntil("saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Delivering RESULT_OK to the main activity's pending request makes the patient page
        // reload and show the edit.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil("page shows the change", () -> "Petey".equals(text(main, R.id.txtV_Patient_PreferredName)));
        assertEquals("74 kg", text(main, R.id.txtV_Patient_Weight));
        JsonObject patient = storedRow("patients", "_PatientID", 1);
        // Fields the test did not edit keep their stored values through the save.
        assertEquals("1941-05-12", patient.get("_DateOfBirth").getAsString());
        assertEquals(2, patient.get("_MobilityID").getAsLong());
        assertEquals("829876543", patient.get("_MobileNumber").getAsString());
        List<JsonObject> medical = storedRows("patientMedical", "_PatientID", 1);
        assertEquals("2019-08-01", medical.get(0).get("_DiagnosisDate").getAsString());
        // A diagnosis stored without a date stays an empty string after saving.
        assertEquals("", medical.get(1).get("_DiagnosisDate").getAsString());
        assertEquals(4, storedRows("likesDislikes", "_PatientID", 1).size());
        assertEquals(1, storedRows("problemsSolutions", "_PatientID", 1).size());
    }

    @Test
    public void savingKeepsAMissingBirthDateEmptyAndAHashInsideItsEntry() {
        // Blanking the stored birth date first checks that the save keeps it empty rather than
        // filling a value in.
        setStoredField("patients", "_PatientID", 1, "_DateOfBirth", "");
        EditSupportedBioActivity edit = openEdit(openPatientInfo());
        click(edit, R.id.nextButton);
        click(edit, R.id.nextButton);
        click(edit, R.id.btnAddDislike);
        rowField(edit, R.id.dislikesRecyclerView, 1, R.id.txtItem).setText("Tea #2");
        click(edit, R.id.nextButton);
        click(edit, R.id.nextButton);
        waitUntil("saved", edit::isFinishing);

        assertEquals("", storedField("patients", "_PatientID", 1, "_DateOfBirth"));
        List<JsonObject> likes = storedRows("likesDislikes", "_PatientID", 1);
        assertEquals(4, likes.size());
        // The entry typed with a hash sign is stored with the sign written as the word hash, still
        // as one of four rows.
        assertTrue(likes.stream().anyMatch(l -> "Tea hash2".equals(l.get("_Description").getAsString())));
    }

    @Test
    public void likesAndDislikesAllRemovedAfterAVisitAreSavedAsNone() {
        EditSupportedBioActivity edit = openEdit(openPatientInfo());
        click(edit, R.id.nextButton);
        click(edit, R.id.nextButton);
        // Going one page past the lists and then back means the lists have been visited before
        // they are emptied.
        click(edit, R.id.nextButton);
        click(edit, R.id.backButton);
        for (int list : new int[]{R.id.likesRecyclerView, R.id.dislikesRecyclerView}) {
            RecyclerView rows = edit.findViewById(list);
            while (rows.getAdapter().getItemCount() > 0) {
                // Measuring and laying out the list on each pass creates a child view for row 0,
                // whose remove button is clicked until the adapter is empty.
                rows.measure(0, 0);
                rows.layout(0, 0, 1000, 2000);
                rows.getChildAt(0).findViewById(R.id.btnRemoveItem).performClick();
            }
        }
        click(edit, R.id.nextButton);
        click(edit, R.id.nextButton);
        waitUntil("saved", edit::isFinishing);

        // Lists emptied on the page are saved as no rows at all.
        assertTrue(storedRows("likesDislikes", "_PatientID", 1).isEmpty());
    }

    /** Taps edit on the patient page and brings up the edit screen, its lookups loaded. */
    private static EditSupportedBioActivity openEdit(Activity_Main main) {
        click(main, R.id.edit);
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel forces its Serializable extras to serialize, so a model
        // that cannot be serialized fails here.
        intent.writeToParcel(parcel, 0); // the models travel as Serializable extras
        parcel.recycle();

        EditSupportedBioActivity edit = start(EditSupportedBioActivity.class, intent);
        // A set pager adapter is taken as the sign that the lookups have loaded. idle() then lets
        // the first page settle.
        waitUntil("lookups loaded", () -> ((ViewPager) edit.findViewById(R.id.bioViewPager)).getAdapter() != null);
        idle();
        return edit;
    }
}
