// Stand-in for the device camera (a camera library kept in the app's tree, missing from it): a
// device is not rebuilt. Mode switch, camera flip and the folder where shots go.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

public class PhotographerHelper {

    private final Photographer mPhotographer;

    public PhotographerHelper(Photographer photographer) {
        mPhotographer = photographer;
    }

    public void setFileDir(String fileDir) {
        mPhotographer.setFileDir(fileDir);
    }

    /** Image mode (0) to video mode (1) and back. */
    public void switchMode() {
        mPhotographer.setMode(mPhotographer.getMode() == 1 ? 0 : 1);
    }

    /** Back camera to front camera and back. */
    public void flip() {
        mPhotographer.setFrontFacing(!mPhotographer.isFrontFacing());
    }
}
