/*
 * Receives a reply listing ailments, with a success flag and an error message.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

/**
 * The list key _List_AilmentS is mixed case, and Gson matches it exactly.
 */
public class RSLT_GetAllAilments {

    //region Members
        @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
        @SerializedName("_List_AilmentS")
        public ArrayList<MDL_Ailment> _List_AilmentS;

        /**
         * Stays false if the key is absent.
         */
        @SerializedName("_isSuccess")
        public boolean _isSuccess;

        @SerializedName("_ErrorMsg")
        public String _ErrorMsg;
    //endregion

    //region Constructors
    public RSLT_GetAllAilments(){
        // Adds no setup beyond Object's constructor.
        super();
    }
    //endregion
}
