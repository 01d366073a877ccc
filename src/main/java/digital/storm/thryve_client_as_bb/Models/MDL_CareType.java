/*
 * Gson object for a care type with its name, deleted and success flags, plus a selection flag.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_CareType
{
    @SerializedName("_CareTypeID")
    public long _CareTypeID;
    @SerializedName("_CareType1")
    public String _CareType1;
    @SerializedName("_isDeleted")
    public boolean _isDeleted;
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    /**
     * Mapped like the other fields, so a JSON value replaces this false default, and the flag is
     * written out again when the object is serialized.
     */
    @SerializedName("_isSelected")
    public boolean _isSelected = false;

    public long get_CareTypeID() {
        return _CareTypeID;
    }
    public String get_CareType1() {
        return _CareType1;
    }

}
