/*
 * Holds one mood option with its ID, its text in _Mood1 and a deleted flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_Mood implements Serializable {

    @SerializedName("_MoodID")
    public long _MoodID;

    @SerializedName("_Mood1")
    public String _Mood1;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
