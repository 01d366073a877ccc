// Stand-in for the device camera's helpers (a camera library kept in the app's tree, missing from
// it): a device is not rebuilt.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.options;

import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.Size;

public class SizeItem implements Commons.Item<Size> {

    private final Size mSize;

    public SizeItem(Size size) {
        mSize = size;
    }

    @Override
    public Size get() {
        return mSize;
    }

    @Override
    public String toString() {
        return mSize.toString();
    }
}
