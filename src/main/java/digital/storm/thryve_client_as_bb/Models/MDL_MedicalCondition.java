/*
 * Holds one medical condition option with its ID, text and a deleted flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_MedicalCondition implements Serializable {

    @SerializedName("_MedicalConditionID")
    public long _MedicalConditionID;

    @SerializedName("_Condition")
    public String _Condition;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
