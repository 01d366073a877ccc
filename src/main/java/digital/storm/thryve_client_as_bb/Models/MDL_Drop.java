/*
 * Bundles four lookup lists, for mobility, medical condition, gender and language, received
 * together in one JSON object.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class MDL_Drop implements Serializable {

    /**
     * Each list is handled by EmptyStringAsNullTypeAdapter and is null, not empty, when its key is
     * missing, so callers must check for null before iterating.
     */
    @SerializedName("_Mobility")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Mobility> _Mobility;

    @SerializedName("_MedicalCondition")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_MedicalCondition> _MedicalCondition;

    @SerializedName("_Gender")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Gender> _Gender;

    @SerializedName("_Languages")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public ArrayList<MDL_Language> _Languages;
}
