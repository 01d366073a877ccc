// Stand-in for Firebase Storage (FirebaseStorage): no Firebase Storage client works offline here.
// Objects are kept as real files in a folder under the app's files dir (from the context that
// FirebaseApp kept). A download URL is the file:// URL of the stored file, so Glide and the video
// view can read it, and getReferenceFromUrl maps it back to the same object. A new folder starts
// with the objects that the replacement backend's seed lists (stubs/storage-seed, on the class path
// as firebase-storage-seed).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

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
        File root = new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), FOLDER);
        if (!root.exists()) {
            copySeed(root);
        }
        return root;
    }

    private static void copySeed(File root) {
        URL seed = FirebaseStorage.class.getResource("/firebase-storage-seed");
        if (seed == null) {
            return;
        }
        try {
            Path from = Paths.get(seed.toURI());
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    Path to = root.toPath().resolve(from.relativize(file).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(file, to);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Storage seed not copied", e);
        }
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
