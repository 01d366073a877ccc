// Stand-in for Firebase Storage (UploadTask): no Firebase Storage client works offline here.
// The upload is a copy into the local storage folder, done when putFile is called; listeners then
// run on the main thread like those of any finished Task.
package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Wraps an already finished Task whose snapshot carries only metadata. The Firebase UploadTask
 * derives from StorageTask, runs in the background, can be paused or cancelled, and its snapshot
 * also reports bytes sent.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    /** The state of an upload: the metadata of the stored object. */
    public static class TaskSnapshot {
        private final StorageMetadata mMetadata;

        TaskSnapshot(StorageMetadata metadata) {
            mMetadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return mMetadata;
        }
    }

    private final Task<TaskSnapshot> mTask;
    private final TaskSnapshot mSnapshot;

    private UploadTask(Task<TaskSnapshot> task, TaskSnapshot snapshot) {
        mTask = task;
        mSnapshot = snapshot;
    }

    /**
     * Copies the whole content on the calling thread before returning, writing a .part file and
     * renaming it over the target. The Firebase upload returns at once and sends the bytes in the
     * background.
     */
    static UploadTask upload(StorageReference reference, Uri uri) {
        TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
        File target = reference.getFile();
        File part = new File(target.getPath() + ".part");
        UploadTask task;
        try {
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            long size = 0;
            try (InputStream in = open(uri); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; size += n) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("Could not store " + reference.getPath());
            }
            TaskSnapshot snapshot = new TaskSnapshot(new StorageMetadata(size));
            task = new UploadTask(source.getTask(), snapshot);
            source.setResult(snapshot);
        } catch (IOException | RuntimeException e) {
            part.delete();
            task = new UploadTask(source.getTask(), null);
            source.setException(e);
        }
        return task;
    }

    private static InputStream open(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No file to upload");
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = com.google.firebase.FirebaseApp.getInstance().getApplicationContext()
                .getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        return in;
    }

    /** Progress listeners hear once, with the finished upload's snapshot. */
    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        // A failed upload has no snapshot, so its progress listeners are never called. Firebase
        // reports progress repeatedly as bytes are sent.
        if (mSnapshot != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(mSnapshot));
        }
        return this;
    }

    @Override
    public boolean isComplete() {
        return mTask.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return mTask.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return mTask.isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return mTask.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X {
        return mTask.getResult(type);
    }

    @Override
    public Exception getException() {
        return mTask.getException();
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        mTask.addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        mTask.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        mTask.addOnFailureListener(activity, listener);
        return this;
    }
}
