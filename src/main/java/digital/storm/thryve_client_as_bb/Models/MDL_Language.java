/*
 * Holds one language option with its ID, its text in _Language1 and a deleted flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_Language implements Serializable {

    @SerializedName("_LanguageID")
    public long _LanguageID;

    @SerializedName("_Language1")
    public String _Language1;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
