package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;

import digital.storm.thryve_client_as_bb.Models.MDL_MoodLog;

import java.util.ArrayList;

/**
 * Lists the mood logs added on the mood evaluation screen and not yet submitted. The screen keeps
 * the list and calls notifyDataSetChanged after each add; rows show as in the completed view.
 */
public class CL_Schedule_Action_Moodlog_Adapter extends CL_Schedule_View_Mood_Adapter {

    //Constructor
    public CL_Schedule_Action_Moodlog_Adapter(Context PR_Context, ArrayList<MDL_MoodLog> ListData)
    {
        super(PR_Context, ListData);
    }
}
