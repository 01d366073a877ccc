// Stand-in for the device camera (a camera library kept in the app's tree, missing from it): a
// device is not rebuilt. Draws the focus indicator on the preview where the user tapped.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public interface CanvasDrawer {
    Paint[] initPaints();

    void draw(Canvas canvas, Point point, Paint[] paints);
}
