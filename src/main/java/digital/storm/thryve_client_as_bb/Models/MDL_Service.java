/*
 * One service entry read from JSON. Its _isSelected flag starts false and is written back when
 * serialized. Getters expose the ID and the text.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_Service
{

    @SerializedName("_ServiceID")
    public long _ServiceID;

    @SerializedName("_Service1")
    public String _Service1;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSelected")
    public boolean _isSelected = false;

    public long get_ServiceID() {
        return _ServiceID;
    }

    public String get_Service1() {
        return _Service1;
    }
}
