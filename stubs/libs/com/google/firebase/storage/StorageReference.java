// Stand-in for Firebase Storage (StorageReference): no Firebase Storage client works offline here.
// A path in the local storage folder (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {

    private final FirebaseStorage mStorage;
    private final String mPath;

    StorageReference(FirebaseStorage storage, String path) {
        mStorage = storage;
        StringBuilder clean = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty() || part.equals(".")) continue;
            if (part.equals("..")) throw new IllegalArgumentException("Bad storage path: " + path);
            if (clean.length() > 0) clean.append('/');
            clean.append(part);
        }
        mPath = clean.toString();
    }

    public StorageReference child(String pathString) {
        return new StorageReference(mStorage, mPath + "/" + pathString);
    }

    /** The object's path from the root, starting with "/". */
    public String getPath() {
        return "/" + mPath;
    }

    File getFile() {
        return new File(mStorage.getRootDir(), mPath);
    }

    /** Stores the content of the file or content Uri under this path. */
    public UploadTask putFile(Uri uri) {
        return UploadTask.upload(this, uri);
    }

    public Task<Uri> getDownloadUrl() {
        File file = getFile();
        if (mPath.isEmpty() || !file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + getPath()));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    /** Opens the stored object (used by FirebaseUI's Glide loader). */
    public InputStream openStream() throws IOException {
        return new FileInputStream(getFile());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).mPath.equals(mPath);
    }

    @Override
    public int hashCode() {
        return mPath.hashCode();
    }

    @Override
    public String toString() {
        return "gs://local" + getPath();
    }
}
