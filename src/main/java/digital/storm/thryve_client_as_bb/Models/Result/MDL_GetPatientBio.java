/*
 * Reply holding one patient record with a success flag and error text. Here _Patient uses Gson's
 * default binding, with no adapter.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Patient;

import java.io.Serializable;

/**
 * Implementing Serializable means a non-null _Patient can only be serialized if MDL_Patient is
 * Serializable too. With no serialVersionUID declared, Java derives one from the class structure,
 * so changing the fields changes it.
 */
public class MDL_GetPatientBio implements Serializable {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    @SerializedName("_Patient")
    public MDL_Patient _Patient;
}
