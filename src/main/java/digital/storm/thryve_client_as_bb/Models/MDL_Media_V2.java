/*
 * Describes one media file stored for a patient and optionally tied to a daily log entry. Size,
 * dates and identifiers are all kept as strings exactly as sent. The patient and the log entry can
 * also arrive as nested objects.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_Media_V2 implements Serializable {

    @SerializedName("_PatientMediaID")
    public long _PatientMediaID;

    @SerializedName("_DailyLogID")
    public long _DailyLogID;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_MediaType")
    public String _MediaType;

    @SerializedName("_Title")
    public String _Title;

    @SerializedName("_FileGUID")
    public String _FileGUID;

    @SerializedName("_Thumbnail")
    public String _Thumbnail;

    @SerializedName("_DownloadURL")
    public String _DownloadURL;

    @SerializedName("_DateAdded")
    public String _DateAdded;

    /**
     * Kept as text, so any arithmetic on the size needs parsing first.
     */
    @SerializedName("_FileSize")
    public String _FileSize;

    @SerializedName("_isDeleted")
    public boolean _isDeleted;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    /**
     * Both nested objects go through EmptyStringAsNullTypeAdapter and stay null when absent;
     * _PatientID and _DailyLogID still hold the links.
     */
    @SerializedName("_Patient")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_Patient _Patient;

    @SerializedName("_DailyLog")
    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    public MDL_DailySchedule _DailyLog;
}
