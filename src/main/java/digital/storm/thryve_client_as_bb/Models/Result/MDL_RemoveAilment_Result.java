/*
 * Receives a reply to an ailment removal: only a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

public class MDL_RemoveAilment_Result {

    //region Members
        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion

      //region Constructors
    public MDL_RemoveAilment_Result(){
        // Both fields keep their defaults until Gson sets them.
        super();
    }
    //endregion
}
