/*
 * Reply carrying the available languages, plus a success flag and error text, bound by Gson.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Language;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.util.List;

public class MDL_GetAllLanguagesResult {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    /**
     * Declared as List rather than ArrayList. Gson deserializes it through
     * EmptyStringAsNullTypeAdapter and leaves it null when the key is missing.
     */
    @SerializedName("_List_LANGUAGES")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public List<MDL_Language> _List_LANGUAGES;
}
