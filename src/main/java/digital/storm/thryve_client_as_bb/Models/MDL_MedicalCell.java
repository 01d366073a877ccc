/*
 * Holds one selectable medical-condition row with a title, a diagnosis date and a few state flags.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_MedicalCell {

    @SerializedName("_Title")
    public String _Title;

    @SerializedName("_MedID")
    public long _MedID;

    @SerializedName("_DiagDate")
    public String _DiagDate;

    /**
     * The constructor never sets this field, so it stays null until assigned directly or read from
     * JSON.
     */
    @SerializedName("_UserFriendlyDiagDate")
    public String _UserFriendlyDiagDate;

    @SerializedName("_AdditionalInfo")
    public String _AdditionalInfo;

    @SerializedName("_isValid")
    public boolean _isValid;

    @SerializedName("_isSelected")
    public boolean _isSelected;

    @SerializedName("_isAdditional")
    public boolean _isAdditional;

    /**
     * Argument order differs from field order: ID first, then _isSelected before _isValid;
     * swapping the booleans still compiles.
     */
    public MDL_MedicalCell(long _MedID, String _Title, String _DiagDate, String _AdditionalInfo, boolean _isSelected, boolean _isValid, boolean _isAdditional) {
        this._MedID = _MedID;
        this._Title = _Title;
        this._DiagDate = _DiagDate;
        this._AdditionalInfo = _AdditionalInfo;
        this._isSelected = _isSelected;
        this._isValid = _isValid;
        this._isAdditional = _isAdditional;
    }
}
