/*
 * Resolves a Uri to a file path by trying cheaper routes first. A file Uri gives its own path, and
 * a document on the primary external volume gives a path built from its document id. A media
 * document or a plain content Uri is looked up in the provider's "_data" column. When none of
 * these yields an existing file, the content is streamed into a cache file and that path is
 * returned; null means even the copy failed.
 */
package digital.storm.thryve_client_as_bb.Utility;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file's Uri into a file path on the device. Where the provider does not give one
 * (no "_data" column), the content is copied into the app's cache and that copy's path is given.
 */
public class CL_Path_Utils {

    /**
     * Returns the file's path, or null when the Uri cannot be read.
     */
    public static String getFilePath(Context PR_Context, Uri PR_Uri) {
        if (PR_Uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(PR_Uri.getScheme())) {
            return PR_Uri.getPath();
        }

        if (DocumentsContract.isDocumentUri(PR_Context, PR_Uri)) {
            // Document ids have the form "type:rest". For example, "primary:Download/report.pdf"
            // splits into "primary" and "Download/report.pdf", giving the external storage
            // directory plus "/Download/report.pdf".
            String[] LC_Split = DocumentsContract.getDocumentId(PR_Uri).split(":");
            if ("com.android.externalstorage.documents".equals(PR_Uri.getAuthority()) && LC_Split.length > 1 && "primary".equalsIgnoreCase(LC_Split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + LC_Split[1];
            }
            if ("com.android.providers.media.documents".equals(PR_Uri.getAuthority()) && LC_Split.length > 1) {
                // Only "video" picks the video table. Every other media type, audio included, is
                // looked up in the images table by the numeric id after the colon; for example,
                // "image:42" queries row 42.
                Uri LC_ContentUri = "video".equals(LC_Split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String LC_Path = MGetDataColumn(PR_Context, ContentUris.withAppendedId(LC_ContentUri, Long.parseLong(LC_Split[1])));
                if (LC_Path != null) {
                    return LC_Path;
                }
            }
        } else if ("content".equalsIgnoreCase(PR_Uri.getScheme())) {
            String LC_Path = MGetDataColumn(PR_Context, PR_Uri);
            if (LC_Path != null) {
                return LC_Path;
            }
        }
        return MCopyToCache(PR_Context, PR_Uri);
    }

    private static String MGetDataColumn(Context PR_Context, Uri PR_Uri) {
        try (Cursor LC_Cursor = PR_Context.getContentResolver().query(PR_Uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (LC_Cursor != null && LC_Cursor.moveToFirst()) {
                int LC_Index = LC_Cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (LC_Index >= 0) {
                    String LC_Path = LC_Cursor.getString(LC_Index);
                    // The path is returned only if a file exists there, so a stale entry makes the
                    // caller fall back to copying.
                    if (LC_Path != null && new File(LC_Path).exists()) {
                        return LC_Path;
                    }
                }
            }
        } catch (Exception e) {
            // The provider has no "_data" column (or refuses it): the caller copies instead.
        }
        return null;
    }

    private static String MCopyToCache(Context PR_Context, Uri PR_Uri) {
        String LC_Name = "picked_file";
        try (Cursor LC_Cursor = PR_Context.getContentResolver().query(PR_Uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (LC_Cursor != null && LC_Cursor.moveToFirst() && LC_Cursor.getString(0) != null) {
                // getName keeps only the last path segment, so the copy lands directly in the
                // cache directory; a later pick with the same name overwrites the earlier copy.
                LC_Name = new File(LC_Cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            // No display name: the default name is used.
        }

        File LC_File = new File(PR_Context.getCacheDir(), LC_Name);
        try (InputStream LC_In = PR_Context.getContentResolver().openInputStream(PR_Uri);
             OutputStream LC_Out = new FileOutputStream(LC_File)) {
            if (LC_In == null) {
                return null;
            }
            byte[] LC_Buffer = new byte[8192];
            int LC_Read;
            // Copies in 8 KB chunks until read returns -1, writing only the bytes read each time.
            while ((LC_Read = LC_In.read(LC_Buffer)) != -1) {
                LC_Out.write(LC_Buffer, 0, LC_Read);
            }
            return LC_File.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
