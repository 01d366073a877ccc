// Stand-in for the device camera (a camera library kept in the app's tree, missing from it): a
// device is not rebuilt. A camera error reported to SimpleOnEventListener.onError.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

public class Error extends Exception {

    public Error(String message) {
        super(message);
    }

    public Error(String message, Throwable cause) {
        super(message, cause);
    }
}
