/*
 * Adds an ailment from the day's add menu. Submitting without an ailment type shows the required
 * error and stores nothing. Choosing a type and submitting stores a dailyLogs row dated today,
 * closes the screen, and makes the day's ailment list show it.
 */
package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.R;

import org.junit.Test;

/** Adding an ailment from the day's add menu (Activity_Schedule_Add_Ailment). */
public class AddAilmentTest extends ScheduleTestBase {

    @Test
    public void addsAnAilmentAndTheDayShowsIt() {
        openDay();
        openAddMenu(R.id.LL_Fab_Option_Ailment);
        Activity_Schedule_Add_Ailment add = follow(main, Activity_Schedule_Add_Ailment.class);
        waitUntil("the form", () -> add.findViewById(R.id.LIN_Content).isShown());

        // No ailment type chosen: the field says so and nothing is stored.
        clickMenu(add, R.id.action_Add);
        assertEquals("Ailment Type is required", error(add, R.id.textInput_Schedule_AddAilment_AilmentTypeError));
        // No dailyLogs row with _AilmentID 3 exists yet; the same query later finds the stored
        // one.
        assertTrue(storedRows("dailyLogs", "_AilmentID", 3).isEmpty());

        click(add, R.id.LIN_Schedule_AddAilment_AilmentType);
        // Picks the third entry of the type dialog, which the next line checks is shown as
        // "Fever".
        pickInLatestAlertDialog(2);
        assertEquals("Fever", text(add, R.id.TBV_Schedule_AddAilment_AilmentType));
        clickMenu(add, R.id.action_Add);
        // Saving is asynchronous and the screen closes when it is done, so the test waits for
        // isFinishing before reading the stored row.
        waitUntil("the ailment stored", add::isFinishing);
        assertEquals(today(), storedRows("dailyLogs", "_AilmentID", 3).get(0).get("_TaskDate").getAsString());

        backToMain();
        RecyclerView ailments = day.getView().findViewById(R.id.RV_Ailment);
        // The day's list refreshes after returning to main, so the test polls for the row.
        waitUntil("the new ailment", () -> row(ailments, "Fever") != null);
        // It has no additional info, so none is shown under it.
        assertEquals(View.GONE, row(ailments, "Fever").findViewById(R.id.txtV_Ailment_AdditionalInfo).getVisibility());
    }
}
