// Stand-in for Firebase Storage (StorageMetadata): no Firebase Storage client works offline here.
package com.google.firebase.storage;

public class StorageMetadata {

    private final long mSizeBytes;

    StorageMetadata(long sizeBytes) {
        mSizeBytes = sizeBytes;
    }

    public long getSizeBytes() {
        return mSizeBytes;
    }
}
