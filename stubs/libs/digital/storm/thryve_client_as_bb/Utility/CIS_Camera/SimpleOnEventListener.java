// Stand-in for the device camera (a camera library kept in the app's tree, missing from it): a
// device is not rebuilt. Camera events, all on the main thread; override those wanted.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

public class SimpleOnEventListener {

    public void onDeviceConfigured() {
    }

    public void onZoomChanged(float zoom) {
    }

    public void onStartRecording() {
    }

    public void onFinishRecording(String filePath) {
    }

    public void onShotFinished(String filePath) {
    }

    public void onError(Error error) {
    }
}
