/*
 * Holds a downloadable media item as just a title and a URL.
 */
package digital.storm.thryve_client_as_bb.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDL_Media implements Serializable {

    @SerializedName("_DownloadURL")
    public String _DownloadURL;

    @SerializedName("_Title")
    public String _Title;

    @SerializedName("_isSuccess")
    public boolean _isSuccess;
}
