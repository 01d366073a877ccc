/*
 * Holds one country with its name, two- and three-letter codes and numeric code.
 */
package digital.storm.thryve_client_as_bb.Models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class MDL_Country implements Serializable {

    @SerializedName("_CountryID")
    public long _CountryID;

    @SerializedName("_CountryName")
    public String _CountryName;

    @SerializedName("_CountryISO2")
    public String _CountryISO2;

    @SerializedName("_CountryISO3")
    public String _CountryISO3;

    /**
     * _NumCode is kept as text, so every character of the code survives a round trip as sent.
     */
    @SerializedName("_NumCode")
    public String _NumCode;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
