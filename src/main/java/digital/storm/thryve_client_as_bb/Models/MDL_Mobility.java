/*
 * Holds one mobility option with its ID, its text in _Mobility1 and a deleted flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_Mobility implements Serializable {

    @SerializedName("_MobilityID")
    public long _MobilityID;

    @SerializedName("_Mobility1")
    public String _Mobility1;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
