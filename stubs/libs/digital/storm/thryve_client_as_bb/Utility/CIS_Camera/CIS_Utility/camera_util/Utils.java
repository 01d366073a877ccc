// Stand-in for the device camera's helpers (a camera library kept in the app's tree, missing from
// it): a device is not rebuilt.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class Utils {

    private Utils() {
    }

    /** Asks the media scanner to add the file to the gallery. */
    public static void addMediaToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
