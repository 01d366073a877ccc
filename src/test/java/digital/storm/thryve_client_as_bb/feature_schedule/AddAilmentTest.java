package digital.storm.thryve_client_as_bb.feature_schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import digital.storm.thryve_client_as_bb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding an ailment from the day's add menu (Activity_Schedule_Add_Ailment). */
public class AddAilmentTest extends ScheduleTestBase {

    @Test
    public void addsAnAilmentAndTheDayShowsIt() {
        openDay();
        openAddMenu(R.id.LL_Fab_Option_Ailment);
        Activity_Schedule_Add_Ailment add = follow(main, Activity_Schedule_Add_Ailment.class);
        waitUntil("the form", () -> add.findViewById(R.id.LIN_Content).isShown());

        // No ailment type chosen: the field says so and nothing is stored.
        shadowOf(add).clickMenuItem(R.id.action_Add);
        idle();
        TextInputLayout type = add.findViewById(R.id.textInput_Schedule_AddAilment_AilmentTypeError);
        assertEquals("Ailment Type is required", String.valueOf(type.getError()));
        assertTrue(rows("dailyLogs", "_AilmentID", 3).isEmpty());

        add.findViewById(R.id.LIN_Schedule_AddAilment_AilmentType).performClick();
        idle();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(types).clickOnItem(2);
        types.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Fever", text(add, R.id.TBV_Schedule_AddAilment_AilmentType));
        shadowOf(add).clickMenuItem(R.id.action_Add);
        waitUntil("the ailment stored", add::isFinishing);
        assertEquals(today(), rows("dailyLogs", "_AilmentID", 3).get(0).get("_TaskDate").getAsString());

        backToMain();
        RecyclerView ailments = day.getView().findViewById(R.id.RV_Ailment);
        waitUntil("the new ailment", () -> row(ailments, "Fever") != null);
        // It has no additional info, so none is shown under it.
        assertEquals(View.GONE, row(ailments, "Fever").findViewById(R.id.txtV_Ailment_AdditionalInfo).getVisibility());
    }
}
