/*
 * Links a supporter to a patient with the terms of that link: schedule rights, review, dates,
 * acceptance and the last clock value, all mapped by Gson from the keys in @SerializedName. It
 * implements Serializable, which Java object serialization requires of it and of each object it
 * references when written.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import digital.storm.thryve_client_as_bb.Utility.EmptyStringAsNullTypeAdapter;

import java.io.Serializable;

public class MDL_SupporterPatients implements Serializable {

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Patient")
    public MDL_Patient _Patient;

    @SerializedName("_PatientID")
    public long _PatientID;

    @SerializedName("_CanUpdateSchedule")
    public boolean _CanUpdateSchedule;

    @JsonAdapter(EmptyStringAsNullTypeAdapter.class)
    @SerializedName("_Supporter")
    public  MDL_SupporterRecord _Supporter;

    @SerializedName("_SupporterID")
    public long _SupporterID;

    @SerializedName("_SupporterPatientID")
    public long _SupporterPatientID;

    @SerializedName("_Review")
    public String _Review;

    /**
     * Held as a short, so it spans -32768 to 32767.
     */
    @SerializedName("_ReviewRating")
    public short _ReviewRating;

    /**
     * Start and end dates stay as the raw strings from JSON.
     */
    @SerializedName("_StartDate")
    public String _StartDate;

    @SerializedName("_EndDate")
    public String _EndDate;

    @SerializedName("_isAccepted")
    public boolean _isAccepted;

    @SerializedName("_isActive")
    public boolean _isActive;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;

    @SerializedName("_Last_Clock_Value")
    public String _Last_Clock_Value;

}
