/*
 * Receives a clock-in or clock-out reply: a list of unactioned tasks, a success flag, an error
 * message and a separate stop flag.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_ScheduleUnactioned_Task;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * The task list is decoded through EmptyStringAsNullTypeAdapter; the rest use Gson's default
 * mapping.
 */
public class MDL_Schedule_ClockInOut_Result {
    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_UnactionedTaskList")
        public ArrayList<MDL_ScheduleUnactioned_Task> _UnactionedTaskList;

        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;

        /**
         * Decoded independently of _isSuccess, and both default to false when absent, so each must
         * be read on its own.
         */
        @SerializedName("_isStopClockOut")
        public boolean _isStopClockOut;
    //endregion

    //region Constructors
    public MDL_Schedule_ClockInOut_Result(){
        // Adds no setup beyond Object's constructor.
        super();
    }
    //endregion
}
