// Stand-in for Firebase Storage (OnProgressListener): no Firebase Storage client works offline here.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
