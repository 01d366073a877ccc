package digital.storm.thryve_client_as_bb.Utility;

/**
 * One medication time row of the add-task screens: _Time is "" until a time is picked, else a
 * 24-hour "HH:mm"; _ErrorMsg is "" or the row's validation message.
 */
public class CL_Schedule_AddTask_MedicationTime {

    public String _Time = "";

    public String _ErrorMsg = "";

    public CL_Schedule_AddTask_MedicationTime() {
    }
}
