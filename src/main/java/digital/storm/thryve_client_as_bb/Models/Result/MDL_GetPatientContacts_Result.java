/*
 * Receives a patient contacts reply: emergency and other contacts as two lists of the same type,
 * one helpline record, a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_CallCenter;
import digital.storm.thryve_client_as_bb.Models.MDL_Contact;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * The two contact lists share an element type and differ only by JSON key, so swapping the
 * annotated names would swap their contents.
 */
public class MDL_GetPatientContacts_Result {

    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_EMERGENCYCONTACTS")
        public ArrayList<MDL_Contact> _List_EMERGENCYCONTACTS;

        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_OTHERCONTACTS")
        public ArrayList<MDL_Contact> _List_OTHERCONTACTS;

        /**
         * A single object rather than a list, still decoded through EmptyStringAsNullTypeAdapter
         * instead of Gson's default mapping.
         */
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_Helpline")
        public MDL_CallCenter _Helpline;

        /**
         * False both on a reported failure and when the key is missing, since Gson leaves an
         * absent boolean at its default.
         */
        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion

    //region Constructors
    public MDL_GetPatientContacts_Result(){
        super();
    }
    //endregion
}
