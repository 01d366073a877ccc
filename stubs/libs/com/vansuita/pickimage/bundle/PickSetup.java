// Stand-in for PickImage (com.vansuita.pickimage): it is published only on JitPack, which is not
// reachable here. How the pick dialog looks and what it offers.
package com.vansuita.pickimage.bundle;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.vansuita.pickimage.enums.EPickType;

import java.io.Serializable;

public class PickSetup implements Serializable {

    String title = "Choose";
    int titleColor = Color.BLACK;
    int cancelTextColor = Color.DKGRAY;
    EPickType[] pickTypes = {EPickType.CAMERA, EPickType.GALLERY};
    int buttonOrientation = LinearLayout.VERTICAL;
    int iconGravity = Gravity.LEFT;
    boolean video;
    int maxSize;
    boolean systemDialog;

    public PickSetup setTitle(String title) {
        this.title = title;
        return this;
    }

    public PickSetup setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public PickSetup setCancelTextColor(int color) {
        this.cancelTextColor = color;
        return this;
    }

    public PickSetup setPickTypes(EPickType... types) {
        this.pickTypes = types;
        return this;
    }

    public PickSetup setButtonOrientation(int orientation) {
        this.buttonOrientation = orientation;
        return this;
    }

    public PickSetup setIconGravity(int gravity) {
        this.iconGravity = gravity;
        return this;
    }

    /** Whether videos may be picked too (the app's own click handler does the picking). */
    public PickSetup setVideo(boolean video) {
        this.video = video;
        return this;
    }

    /** Largest image side in pixels (the app's own click handler does the picking). */
    public PickSetup setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public PickSetup setSystemDialog(boolean systemDialog) {
        this.systemDialog = systemDialog;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public EPickType[] getPickTypes() {
        return pickTypes;
    }

    public int getButtonOrientation() {
        return buttonOrientation;
    }

    public int getIconGravity() {
        return iconGravity;
    }
}
