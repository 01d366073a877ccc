/*
 * Receives a login reply: a success flag, an error message, a patient count, a nested helpline
 * record, a client record and a first-invited-login flag.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_ClientRecord;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

/**
 * The field _IsSuccess is bound to the key _isSuccess, so only the annotation decides the JSON
 * name.
 */
public class MDL_LoginResult {

    //region Members
        @SerializedName("_isSuccess")
        public boolean _IsSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;

        /**
         * Set to 0 when the key is absent.
         */
        @SerializedName("_PatientCount")
        public int _PatientCount;

        /**
         * Decoded as an MDL_Helpline, which carries its own success flag apart from this reply's.
         */
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_HelpLine")
        public MDL_Helpline _HelpLine;

        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_ClientRecord")
        public MDL_ClientRecord _ClientRecord;

       /**
        * Stays false when the key is missing.
        */
       @SerializedName("_FirstInvitedLogin")
        public boolean _FirstInvitedLogin;

    //endregion

    //region Constructors
    // Default constructor
    public MDL_LoginResult(){
        // Calls only Object's constructor; every field keeps its Java default until Gson sets it.
        super();
    }

    //endregion
}
