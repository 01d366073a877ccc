package digital.storm.thryve_client_as_bb.feature_supported;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import org.junit.Test;

public class SupportedMenuTest extends AppTestBase {

    /** Logs in as the seeded carer and opens the Supported tab. */
    public static Activity_Main openSupportedTab() {
        return openTab(logInAsCarer(), R.id.action_Supported);
    }

    /** Taps the button of card `index` (0 info, 1 medication, 2 support required, 3 checklist). */
    public static void openCard(Activity_Main main, int index) {
        RecyclerView cards = main.findViewById(R.id.supportedMainMenuRV);
        cards.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.cardViewButton).performClick();
        idle();
    }

    /** The texts of a view's TextViews, "|"-joined, laid out first (lists in collapsed sections too). */
    public static String texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Row `position` of a list, laid out first. */
    public static View row(RecyclerView list, int position) {
        texts(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void supportedTabShowsFourCardsNamedForThePatient() {
        Activity_Main main = openSupportedTab();
        assertEquals("Pete", main.getSupportActionBar().getTitle());
        assertEquals("Pete's Information|VIEW|Medication|VIEW|Support Required|VIEW|Pete's Checklist|VIEW|",
                texts(main.findViewById(R.id.supportedMainMenuRV)));
    }
}
