/*
 * Holds one gender option with its ID, its text in _Gender1 and a deleted flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_Gender implements Serializable {

    @SerializedName("_GenderID")
    public long _GenderID;

    @SerializedName("_Gender1")
    public String _Gender1;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

}
