/*
 * Receives a supporter bio reply: one supporter record, a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterRecord;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

/**
 * Declares no constructor, so Java supplies the no-argument one Gson uses to create instances.
 */
public class MDL_GetSupporterBioResult {
    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_Supporter")
        public MDL_SupporterRecord _Supporter;

        /**
         * The record and this flag are decoded independently of each other.
         */
        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion
}
