// Stand-in for the device camera's helpers (a camera library kept in the app's tree, missing from
// it): a device is not rebuilt. The file path behind a file:// or MediaStore content:// Uri.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class RealPathUtil {

    private RealPathUtil() {
    }

    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
