/*
 * Gson wrapper that holds a single list of RSLT_GetPatientUsers entries under
 * "_List_PATIENTUSERS". The list field carries @Expose, so it is still read when Gson excludes
 * unannotated fields.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RSLT_GetPatientUsersList {
    /**
     * The list stays null when the JSON has no "_List_PATIENTUSERS" key, so callers must check for
     * null before iterating.
     */
    @Expose
    @SerializedName("_List_PATIENTUSERS")
    private List<RSLT_GetPatientUsers> listPATIENTUSERS = null;

    /**
     *
     * @return
     * The listPATIENTUSERS
     */
    public List<RSLT_GetPatientUsers> getListPATIENTUSERS() {
        // This returns the stored reference itself, so edits made by a caller change this object's
        // list.
        return listPATIENTUSERS;
    }

    /**
     *
     * @param listPATIENTUSERS
     * The _List_PATIENTUSERS
     */
    public void setListPATIENTUSERS(List<RSLT_GetPatientUsers> listPATIENTUSERS) {
        this.listPATIENTUSERS = listPATIENTUSERS;
    }

}
