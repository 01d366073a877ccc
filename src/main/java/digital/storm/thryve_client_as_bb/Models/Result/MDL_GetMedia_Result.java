/*
 * Reply carrying a list of media items in the _V2 model, with a success flag and error text, bound
 * by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Media_V2;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.ArrayList;

public class MDL_GetMedia_Result {

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;

    /**
     * The key is _mediaList, in a different case style from the sibling _List_ keys. Gson reads it
     * through EmptyStringAsNullTypeAdapter.
     */
    @SerializedName("_mediaList")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Media_V2> _mediaList;

}
