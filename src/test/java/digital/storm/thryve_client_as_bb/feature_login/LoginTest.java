package digital.storm.thryve_client_as_bb.feature_login;

import static org.junit.Assert.assertEquals;

import digital.storm.thryve_client_as_bb.Activities.Activity_Main;
import digital.storm.thryve_client_as_bb.R;
import digital.storm.thryve_client_as_bb.support.AppTestBase;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void carerLogsInToTheScheduleTab() {
        Activity_Main main = logInAsCarer();
        BottomNavigationView nav = main.findViewById(R.id.bottomNav_Main);
        waitUntil("schedule tab", () -> nav.getSelectedItemId() == R.id.action_Schedule);
        assertEquals(R.id.action_Schedule, nav.getSelectedItemId());
    }
}
