/*
 * Links a supporter to one language with a proficiency, as Gson maps it from JSON, and the nested
 * MDL_Language goes through EmptyStringAsNullTypeAdapter.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_SupporterLanguage {

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Language")
    public MDL_Language _Language = null;

    @SerializedName("_LanguageID")
    public long _LanguageID;

    @SerializedName("_Proficiency")
    public String _Proficiency;

    /**
     * Unlike the link models that nest a MDL_SupporterRecord, _Supporter here is a String, so Gson
     * expects a JSON string or null at this key.
     */
    @SerializedName("_Supporter")
    public String _Supporter;

    @SerializedName("_SupporterID")
    public long _SupporterID;

    @SerializedName("_SupporterLanguageID")
    public long _SupporterLanguageID;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

}
