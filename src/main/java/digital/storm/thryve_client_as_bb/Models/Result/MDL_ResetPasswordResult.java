/*
 * Receives a password reset reply: client and user IDs, a user name, a success flag and an error
 * message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

/**
 * Both long IDs default to 0 when their keys are missing.
 */
public class MDL_ResetPasswordResult {

    //region Members
       @SerializedName("_ClientID")
        public long _ClientID;

        @SerializedName("_UserID")
        public long _UserID;

        /**
         * Null when the key is absent.
         */
        @SerializedName("_UserName")
        public String _UserName;

        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion
}
