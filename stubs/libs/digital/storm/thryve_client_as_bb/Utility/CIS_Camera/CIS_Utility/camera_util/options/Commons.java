// Stand-in for the device camera's helpers (a camera library kept in the app's tree, missing from
// it): a device is not rebuilt. Where camera files go and list helpers for the option pickers.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.options;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Commons {

    public static final String MEDIA_DIR = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getPath();

    /** A picker item that holds one value. */
    public interface Item<T> {
        T get();
    }

    /** Makes a picker item from a value (e.g. AspectRatioItem::new). */
    public interface ItemFactory<T, W> {
        W wrap(T value);
    }

    private Commons() {
    }

    /** The values wrapped as picker items, in a list that may be changed; null for no values. */
    public static <T, W> List<W> wrapItems(Collection<T> values, ItemFactory<T, W> factory) {
        if (values == null || values.isEmpty()) {
            return null;
        }
        List<W> items = new ArrayList<>(values.size());
        for (T value : values) {
            items.add(factory.wrap(value));
        }
        return items;
    }

    /** The item holding a value equal to value, or null. */
    public static <T, W extends Item<T>> W findEqual(Collection<W> items, T value) {
        for (W item : items) {
            if (item.get() != null && item.get().equals(value)) {
                return item;
            }
        }
        return null;
    }
}
