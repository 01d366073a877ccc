/*
 * Holds a helpline record: a success flag, a call centre ID, a phone code object plus a separate
 * phone code ID, and a phone number and email.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_CountryPhoneCode;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

/**
 * The first field is spelled _IsSuccess but bound to the key _isSuccess, so renaming the field
 * keeps decoding intact while editing the annotation breaks it.
 */
public class MDL_Helpline {

    //region Members
        @SerializedName("_isSuccess")
        public boolean _IsSuccess;

        /**
         * A missing key leaves 0.
         */
        @SerializedName("_CallCentreID")
        public long _CallCentreID;

        /**
         * A nested object decoded through EmptyStringAsNullTypeAdapter; both phone code fields are
         * read as they arrive.
         */
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_CountryPhoneCode")
        public MDL_CountryPhoneCode _CountryPhoneCode;

        @SerializedName("_CallCentrePhoneCodeID")
        public long _CallCentrePhoneCodeID;

        @SerializedName("_CallCentrePhone")
        public String _CallCentrePhone;

        @SerializedName("_CallCentreEmail")
        public String _CallCentreEmail;
    //endregion

}
