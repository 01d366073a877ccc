/*
 * Checks the Info card of the Supported tab against the backend's seeded patient: the bio fields
 * and photo, the condition, like, dislike and problem lists, and the medication section with and
 * without current medication. openPatientInfo is also used from other tests, and the tests here
 * change the store before opening it, so the page loads the changed data.
 */
package digital.storm.thryve_client_as_bb.Fragments;

import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.openCard;
import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.openSupportedTab;
import static digital.storm.thryve_client_as_bb.feature_supported.SupportedMenuTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_medication.MedicationTest;
import digital.storm.thryve_client_as_bb.feature_medication.SupportedViewMedicationActivity;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;

public class PatientInfoTest extends AppTestBase {

    /** The Info card of the Supported tab, once its sections have loaded. */
    public static Activity_Main openPatientInfo() {
        Activity_Main main = openSupportedTab();
        openCard(main, 0);
        // The null check comes first because findViewById returns null until the patient layout
        // exists, and calling getVisibility on that would throw inside the wait.
        waitUntil("patient page loaded", () -> main.findViewById(R.id.LL_Patient) != null
                && main.findViewById(R.id.LL_Patient).getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void infoCardShowsThePatientsSections() {
        Activity_Main main = openPatientInfo();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("PatientBio"));
        // In what texts returns, each text is followed by a bar, so the nine fields join into one
        // string and any single mismatch fails the whole comparison.
        assertEquals("Peter|Patient|Pete|12 May 1941|72 kg|Male|English|12 Oak Street, Cape Town|Walking aid|",
                texts(main.findViewById(R.id.txtV_Patient_FirstName)) + texts(main.findViewById(R.id.txtV_Patient_Surname))
                        + texts(main.findViewById(R.id.txtV_Patient_PreferredName)) + texts(main.findViewById(R.id.txtV_Patient_BirthDate))
                        + texts(main.findViewById(R.id.txtV_Patient_Weight)) + texts(main.findViewById(R.id.txtV_Patient_Gender))
                        + texts(main.findViewById(R.id.txtV_Patient_HomeLanguage)) + texts(main.findViewById(R.id.txtV_Patient_Address))
                        + texts(main.findViewById(R.id.txtV_Patient_Mobility)));
        // the stored 16 px photo, not the 48 px placeholder
        assertEquals(16, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.cirImg_Patient_Image)).getDrawable()).getBitmap().getWidth());
        // The empty last segment is a blank text in the list, kept in the expectation so that a
        // filled-in value would fail.
        assertEquals("Dementia|August 2019|Hypertension||", texts(main.findViewById(R.id.RV_Patient_MedicalConditions)));
        assertEquals("Gardening|Jazz music|", texts(main.findViewById(R.id.RV_Patient_Likes)));
        assertEquals("Loud noises|", texts(main.findViewById(R.id.RV_Patient_Dislikes)));
        assertEquals("Gets confused in the evening|Keep the lights on and speak calmly|",
                texts(main.findViewById(R.id.RV_Patient_ProblemSolutions)));
    }

    @Test
    public void medicationsSectionListsTheCurrentMedication() {
        // addIbuprofen only presses add, so following to the records screen makes the save finish
        // before the info page is loaded.
        follow(MedicationTest.addIbuprofen(), SupportedViewMedicationActivity.class); // once the added one is stored
        Activity_Main main = openPatientInfo();
        main.findViewById(R.id.RL_Patient_Medications).performClick();
        // the seeded Donepezil and the added Ibuprofen, not the ended Paracetamol
        assertEquals("Donepezil 10 mg tablet|10 mg at breakfast|Ibuprofen 200 mg tablet|1 tablet at night|",
                texts(main.findViewById(R.id.RV_Patient_Medications)));
        assertEquals(View.GONE, main.findViewById(R.id.txtV_Patient_NoMedications).getVisibility());
    }

    @Test
    public void medicationsSectionSaysSoWithoutCurrentMedication() {
        // Medication row 1 is the seeded current one (MedicationTest's delete leaves only row 2),
        // so giving it an end date leaves no current medication to list.
        setStoredField("patientMedications", "_PatientMedicationID", 1, "_EndDate", "2024-02-01");
        Activity_Main main = openPatientInfo();
        main.findViewById(R.id.RL_Patient_Medications).performClick();
        // isShown also needs every ancestor to be visible, so this checks the opened section and
        // not just the text view's own flag.
        assertTrue(main.findViewById(R.id.txtV_Patient_NoMedications).isShown());
        assertEquals("", texts(main.findViewById(R.id.RV_Patient_Medications)));
    }
}
