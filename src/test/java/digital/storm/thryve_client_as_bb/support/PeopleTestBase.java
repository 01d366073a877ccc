package digital.storm.thryve_client_as_bb.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;

/** Steps shared by the supporters and users tests: the Supporters tab, cards and rows found by their text. */
public abstract class PeopleTestBase extends AppTestBase {

    /** The carer on the Supporters tab, once its cards show. */
    protected static Activity_Main openSupportersTab() {
        Activity_Main main = openTab(logInAsCarer(), R.id.action_Supporters);
        waitUntil("the supporter cards", () -> {
            RecyclerView cards = main.findViewById(R.id.supportersMainMenuRV);
            return cards != null && cards.getChildCount() > 0;
        });
        return main;
    }

    /** The first TextView under root showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view with this id in the row (card) that shows the text. */
    protected static void tapInRow(Activity activity, String text, int id) {
        waitUntil("a row showing " + text, () -> withText(activity, text) != null);
        View view = withText(activity, text);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        view.findViewById(id).performClick();
        idle();
    }
}
