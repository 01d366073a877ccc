// Stand-in for the device camera (a camera library kept in the app's tree, missing from it): a
// device is not rebuilt. A width:height ratio, kept in lowest terms.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

public class AspectRatio {

    private final int mX;
    private final int mY;

    public AspectRatio(int x, int y) {
        int a = Math.abs(x), b = Math.abs(y);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        int gcd = a == 0 ? 1 : a;
        mX = x / gcd;
        mY = y / gcd;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    float toFloat() {
        return mY == 0 ? 0f : (float) mX / mY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).mX == mX && ((AspectRatio) o).mY == mY;
    }

    @Override
    public int hashCode() {
        return mX * 31 + mY;
    }

    @Override
    public String toString() {
        return mX + ":" + mY;
    }
}
