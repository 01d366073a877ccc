// Stand-in for the device camera (a camera library kept in the app's tree, missing from it): a
// device is not rebuilt. A picture or video size in pixels.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

public class Size {

    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).mWidth == mWidth && ((Size) o).mHeight == mHeight;
    }

    @Override
    public int hashCode() {
        return mWidth * 31 + mHeight;
    }

    @Override
    public String toString() {
        return mWidth + " x " + mHeight;
    }
}
