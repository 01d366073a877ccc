package digital.storm.thryve_client_as_bb.Adapters;

import android.content.Context;

import digital.storm.thryve_client_as_bb.Models.MDL_CommentLog;

import java.util.ArrayList;

/**
 * Comment rows of the schedule's "View comment" dialog; same rows as the add-comment page's list.
 */
public class CL_Schedule_Comment_ViewComment_Row_Adapter extends CL_Schedule_Comment_ViewPreviousComments_Adapter {

    //Constructor
    public CL_Schedule_Comment_ViewComment_Row_Adapter(Context PR_Context, ArrayList<MDL_CommentLog> ListData)
    {
        super(PR_Context, ListData);
    }
}
