/*
 * Reply returning one media item for a daily log, plus a success flag. There is no error-text
 * field here.
 */
package digital.storm.thryve_client_as_bb.Models.Result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Models.MDL_Media;
import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

public class MDL_GetMediaByDailyLogID_Result {
    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * A single MDL_Media object rather than a list, read through EmptyStringAsNullTypeAdapter. It
     * stays null when the key is absent.
     */
    @SerializedName("_Media")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_Media _Media;
}
