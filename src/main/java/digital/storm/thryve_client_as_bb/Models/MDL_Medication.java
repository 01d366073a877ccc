/*
 * Holds one medication with its category, given both as an ID and as text, plus its code, code
 * type and description.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_Medication implements Serializable {

    @SerializedName("_MedicationID")
    public long _MedicationID;

    @SerializedName("_MedicationCategoryID")
    public long _MedicationCategoryID;

    @SerializedName("_MedicationCategory")
    public String _MedicationCategory;

    @SerializedName("_Code")
    public String _Code;

    @SerializedName("_Description")
    public String _Description;

    @SerializedName("_CodeType")
    public String _CodeType;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
