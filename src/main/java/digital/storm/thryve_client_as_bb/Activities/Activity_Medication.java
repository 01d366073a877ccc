/*
 * Shows medication options as cards in a two-column grid and opens the matching screen when a card
 * is tapped. getList builds the cards from the stored user role: the records card is always there,
 * and the add card appears only when the role is not "V". The toolbar's up arrow finishes the
 * activity.
 */
package digital.storm.thryve_client_as_bb.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digital.storm.thryve_client_as_bb.Adapters.BasicCardViewItem;
import digital.storm.thryve_client_as_bb.Adapters.BasicCardViewRecyclerAdapter;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.feature_medication.FindAddMedicationActivity;
import digital.storm.thryve_client_as_bb.feature_medication.SupportedViewMedicationActivity;

import java.util.ArrayList;

import kotlin.Unit;

public class Activity_Medication extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication);

        // The toolbar has to be the action bar before the home-button calls on the next lines can
        // reach it.
        setSupportActionBar((Toolbar)findViewById(R.id.medicationMenuToolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.medicationMenuRV);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(Activity_Medication.this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The click callback is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        // Card types with no case here are ignored.
        recyclerView.setAdapter(new BasicCardViewRecyclerAdapter(getList(), item -> {
            switch (item.getType()) {
                case MEDICATION_RECORDS:
                    startActivity(new Intent(this,SupportedViewMedicationActivity.class));
                    break;
                case ADD_MEDICATION:
                    startActivity(new Intent(this, FindAddMedicationActivity.class));
                    break;
            }
            return Unit.INSTANCE;
        }));

    }

    // returns medication card/options
    private ArrayList<BasicCardViewItem> getList(){
        ArrayList<BasicCardViewItem> viewList = new ArrayList<>();
        // Reads the role from the "_PatientProfile" preferences in private mode (0); a missing key
        // yields "".
        SharedPreferences pref = getSharedPreferences("_PatientProfile", 0);
        String role = pref.getString("_UserRole","");

        boolean isSupported;
        // A null role or "V" in either case gives one card. Any other value, including the empty
        // default, also adds the add card, so "" gives two cards.
        if (role == null || role.equalsIgnoreCase("V")){
            isSupported = false;
        } else {
            isSupported = true;
        }

        viewList.add(new BasicCardViewItem(BasicCardViewItem.CardViewItem.MEDICATION_RECORDS,R.drawable.ic_medication,"Medication records","VIEW"));

        if (isSupported){
            viewList.add(new BasicCardViewItem(BasicCardViewItem.CardViewItem.ADD_MEDICATION,R.drawable.ic_add_medication,"Add medication","VIEW"));

        }

        return viewList;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The up arrow only finishes this activity, returning to whichever screen started it.
        if(i == android.R.id.home) {
            Activity_Medication.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
