// Stand-in for the device camera (a camera library kept in the app's tree, missing from it): a
// device is not rebuilt.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

import android.app.Activity;

public final class PhotographerFactory {

    private PhotographerFactory() {
    }

    public static Photographer createPhotographerWithCamera2(Activity activity, CameraView preview) {
        return new Photographer(activity, preview);
    }
}
