/*
 * Holds one display cell pairing a cell type with a text value.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

public class MDL_LikesDislikesCell {

    @SerializedName("_Value")
    public String _Value;

    @SerializedName("_CellType")
    public String _CellType;

    /**
     * Parameters come type first and value second; both are strings, so swapping them compiles
     * without warning.
     */
    public MDL_LikesDislikesCell(String _CellType, String _Value) {
        this._CellType = _CellType;
        this._Value = _Value;
    }
}
