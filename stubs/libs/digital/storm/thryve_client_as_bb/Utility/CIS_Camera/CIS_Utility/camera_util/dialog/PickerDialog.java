// Stand-in for the device camera's helpers (a camera library kept in the app's tree, missing from
// it): a device is not rebuilt. A dialog that offers a list of items and keeps the one picked.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.dialog;

import android.app.DialogFragment;

import java.util.List;

public abstract class PickerDialog<T> extends DialogFragment {

    public interface ActionListener<T> {
        void onDoneClick(PickerDialog<T> dialog);

        void onCancelClick(PickerDialog<T> dialog);
    }

    ActionListener<T> mListener;
    List<T> mItems;
    int mSelected = -1;

    /** The picked item, or null if none is. */
    public T getSelectedItem(Class<T> type) {
        if (mItems == null || mSelected < 0 || mSelected >= mItems.size()) {
            return null;
        }
        return type.cast(mItems.get(mSelected));
    }
}
