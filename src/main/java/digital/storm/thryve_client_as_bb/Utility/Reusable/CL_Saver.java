/*
 * Carries a file's name, path, image flag and index, and deletes files from disk. PDeleteFolder
 * clears and removes a folder under the app's external cache directory. PDeleteImageFile deletes
 * the single file at the stored path.
 */
package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.content.Context;

import java.io.File;

public class CL_Saver {

    String _FileName;
    String _FilePath;
    Boolean _isImage;
    Integer _FileIndex;

    public CL_Saver(String _FileName, String _FilePath, Boolean _isImage, Integer _FileIndex) {

        this._FileName = _FileName;
        this._FilePath = _FilePath;
        this._isImage = _isImage;
        this._FileIndex = _FileIndex;
    }

    public CL_Saver() {

    }

    public String get_FileName() {
        return this._FileName;
    }

    public void set_FileName(String _FileName) {
        this._FileName = _FileName;
    }

    public String get_FilePath() {
        return this._FilePath;
    }

    public void set_FilePath(String _FilePath) {
        this._FilePath = _FilePath;
    }

    public Boolean get_isImage() {
        return this._isImage;
    }

    public void set_isImage(Boolean _isImage) {
        this._isImage = _isImage;
    }

    public Integer get_FileIndex() {
        return this._FileIndex;
    }

    public void set_FileIndex(Integer _FileIndex) {
        this._FileIndex = _FileIndex;
    }


    public void PDeleteFolder(Context _Context, String _FolderName) {
        try {
            File dir = new File(_Context.getExternalCacheDir() + File.separator + _FolderName);
            if (dir.isDirectory())
            {
                String[] children = dir.list();
                // Entries are removed first because File.delete fails on a non-empty directory. A
                // subfolder that still has contents stays, and so then does the parent.
                for (int i = 0; i < children.length; i++)
                {
                    new File(dir, children[i]).delete();
                }
            }

            dir.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Boolean PDeleteImageFile() {

        // The no-argument constructor leaves _FilePath null, and new File(null) throws
        // NullPointerException, so it must be set first.
        File _File = new File(_FilePath);

        return _File.delete();
    }

    public void PSaveFile() {

    }

}
