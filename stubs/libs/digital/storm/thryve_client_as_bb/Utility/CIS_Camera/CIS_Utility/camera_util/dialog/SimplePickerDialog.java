// Stand-in for the device camera's helpers (a camera library kept in the app's tree, missing from
// it): a device is not rebuilt. A single-choice list with Done and Cancel.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SimplePickerDialog<T> extends PickerDialog<T> {

    public static <T> SimplePickerDialog<T> create(ActionListener<T> listener) {
        SimplePickerDialog<T> dialog = new SimplePickerDialog<>();
        dialog.mListener = listener;
        return dialog;
    }

    public void setItems(List<T> items) {
        mItems = new ArrayList<>(items);
    }

    public void setInitialItem(T item) {
        mSelected = mItems != null ? mItems.indexOf(item) : -1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<T> items = mItems != null ? mItems : new ArrayList<>();
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(labels, mSelected, (dialog, which) -> mSelected = which)
                .setPositiveButton("Done", (dialog, which) -> {
                    if (mListener != null && mSelected >= 0 && mSelected < items.size()) {
                        mListener.onDoneClick(this);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onCancelClick(this);
                    }
                })
                .create();
    }
}
