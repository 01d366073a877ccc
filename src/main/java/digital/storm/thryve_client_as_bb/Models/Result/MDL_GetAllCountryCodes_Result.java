/*
 * Reply listing country phone codes, with a success flag and error text.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_CountryPhoneCode;

import java.util.ArrayList;

public class MDL_GetAllCountryCodes_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;
    @SerializedName("_ErrorMsg")
    public String _ErrorMsg;
    public ArrayList<MDL_CountryPhoneCode> _List_COUNTRYPHONECODE;
}
