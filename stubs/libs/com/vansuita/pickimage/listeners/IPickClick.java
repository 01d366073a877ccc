// Stand-in for PickImage (com.vansuita.pickimage): it is published only on JitPack, which is not
// reachable here. The app's handler for the dialog's choices.
package com.vansuita.pickimage.listeners;

public interface IPickClick {
    void onGalleryClick();

    void onCameraClick();
}
