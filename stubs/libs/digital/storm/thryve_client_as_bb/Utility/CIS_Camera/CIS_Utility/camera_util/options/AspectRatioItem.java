// Stand-in for the device camera's helpers (a camera library kept in the app's tree, missing from
// it): a device is not rebuilt.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera.CIS_Utility.camera_util.options;

import digital.storm.thryve_client_as_bb.Utility.CIS_Camera.AspectRatio;

public class AspectRatioItem implements Commons.Item<AspectRatio> {

    private final AspectRatio mRatio;

    public AspectRatioItem(AspectRatio ratio) {
        mRatio = ratio;
    }

    @Override
    public AspectRatio get() {
        return mRatio;
    }

    @Override
    public String toString() {
        return mRatio.toString();
    }
}
