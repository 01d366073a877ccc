// Stand-in for Firebase Storage (FirebaseStorage): no Firebase Storage client works offline here.
// Objects are kept as real files in a folder under the app's files dir (from the context that
// FirebaseApp kept). A download URL is the file:// URL of the stored file, so Glide and the video
// view can read it, and getReferenceFromUrl maps it back to the same object.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    static final String FOLDER = "firebase-storage";

    private static final FirebaseStorage sInstance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        FirebaseApp.getInstance();
        return sInstance;
    }

    // Read each time: the app context (and so the files dir) can change between app instances.
    File getRootDir() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), FOLDER);
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Accepts a download URL made here (file:// under the storage folder) or gs://bucket/path. */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        Uri uri = Uri.parse(url);
        if ("gs".equals(uri.getScheme()) && uri.getPath() != null) {
            return new StorageReference(this, uri.getPath());
        }
        String root = getRootDir().getAbsolutePath() + "/";
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith(root)) {
            return new StorageReference(this, uri.getPath().substring(root.length()));
        }
        throw new IllegalArgumentException("Not a storage location: " + url);
    }
}
