// Stand-in for PickImage (com.vansuita.pickimage): it is published only on JitPack, which is not
// reachable here. A dialog, built in code, with a button (with a word and an icon) for each pick
// type of the setup and a Cancel button; a choice goes to the IPickClick the app set. Buttons are
// tagged "gallery", "camera" and "cancel".
package com.vansuita.pickimage.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickClick;

/**
 * Draws the pick buttons and hands each choice to the IPickClick, but never opens the camera or
 * gallery itself. PickSetup's video, size and system-dialog options are not read here, while the
 * PickImage library picks the image and returns a result.
 */
public class PickImageDialog extends DialogFragment {

    private static final String ARG_SETUP = "setup";

    private IPickClick mOnClick;

    public PickImageDialog() {
    }

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SETUP, setup);
        dialog.setArguments(args);
        return dialog;
    }

    public PickImageDialog setOnClick(IPickClick onClick) {
        mOnClick = onClick;
        return this;
    }

    public PickImageDialog show(FragmentManager manager) {
        show(manager, "PickImageDialog");
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PickSetup setup = getArguments() != null ? (PickSetup) getArguments().getSerializable(ARG_SETUP) : null;
        if (setup == null) {
            setup = new PickSetup();
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(requireContext());
        title.setText(setup.getTitle());
        title.setTextSize(20);
        title.setTextColor(setup.getTitleColor());
        title.setPadding(0, 0, 0, pad);
        content.addView(title);

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(setup.getButtonOrientation());
        for (EPickType type : setup.getPickTypes()) {
            boolean camera = type == EPickType.CAMERA;
            Button button = new Button(requireContext());
            button.setText(camera ? "Camera" : "Gallery");
            button.setTag(camera ? "camera" : "gallery");
            setIcon(button, camera ? android.R.drawable.ic_menu_camera : android.R.drawable.ic_menu_gallery, setup.getIconGravity());
            button.setOnClickListener(v -> {
                // Without an IPickClick, a pick button only closes the dialog, where the library
                // would pick and deliver the image itself.
                if (mOnClick == null) {
                    dismiss();
                } else if (camera) {
                    mOnClick.onCameraClick();
                } else {
                    mOnClick.onGalleryClick();
                }
            });
            boolean row = setup.getButtonOrientation() == LinearLayout.HORIZONTAL;
            buttons.addView(button, new LinearLayout.LayoutParams(row ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, row ? 1f : 0f));
        }
        content.addView(buttons);

        Button cancel = new Button(requireContext());
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        cancel.setTextColor(setup.getCancelTextColor());
        cancel.setOnClickListener(v -> dismiss());
        content.addView(cancel);

        dialog.setContentView(content);
        return dialog;
    }

    private static void setIcon(Button button, int icon, int gravity) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                return;
            case Gravity.BOTTOM:
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, icon);
                return;
            default:
        }
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }
}
