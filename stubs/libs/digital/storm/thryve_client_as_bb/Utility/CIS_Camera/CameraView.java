// Stand-in for the device camera's preview view (a camera library kept in the app's tree, missing
// from it): a device is not rebuilt. A dark panel that shows the camera's state as text (also its
// content description), keeps the aspect ratio unless it fills its space, draws the focus
// indicator where it is tapped, and zooms (1x to 4x) by pinching.
package digital.storm.thryve_client_as_bb.Utility.CIS_Camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A tap only stores the point where the focus indicator is drawn and calls performClick. The
 * camera is not asked to focus there, as a real camera preview would do, and no camera image is
 * ever drawn behind the status text.
 */
public class CameraView extends View {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScale;
    private CanvasDrawer mFocusDrawer;
    private Paint[] mFocusPaints;
    private Point mFocus;
    private boolean mFillSpace;
    private boolean mPinchToZoom = true;
    private float mZoom = 1f;
    private AspectRatio mAspectRatio;
    private String mStatus = "";
    private Photographer mPhotographer;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mScale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(4f, mZoom * detector.getScaleFactor()));
                if (zoom != mZoom) {
                    mZoom = zoom;
                    if (mPhotographer != null) {
                        mPhotographer.zoomChanged(zoom);
                    }
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setFocusIndicatorDrawer(CanvasDrawer drawer) {
        mFocusDrawer = drawer;
        mFocusPaints = drawer != null ? drawer.initPaints() : null;
        invalidate();
    }

    public void setFillSpace(boolean fillSpace) {
        mFillSpace = fillSpace;
        requestLayout();
    }

    public void setPinchToZoom(boolean pinchToZoom) {
        mPinchToZoom = pinchToZoom;
    }

    void attach(Photographer photographer) {
        mPhotographer = photographer;
    }

    void setAspectRatio(AspectRatio ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    void setStatus(String status) {
        mStatus = status;
        setContentDescription(status);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        if (mFillSpace || mAspectRatio == null || width == 0 || height == 0) {
            return;
        }
        // The preview is upright, so the ratio's long side goes along the view's long side.
        float ratio = Math.max(mAspectRatio.toFloat(), 1f / mAspectRatio.toFloat());
        if (height >= width) {
            height = Math.min(height, Math.round(width * ratio));
        } else {
            width = Math.min(width, Math.round(height * ratio));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPinchToZoom) {
            mScale.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getPointerCount() == 1 && !mScale.isInProgress()) {
            mFocus = new Point((int) event.getX(), (int) event.getY());
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        for (String line : (mStatus + (mZoom > 1f ? String.format(java.util.Locale.US, "\n%.1fX", mZoom) : "")).split("\n")) {
            canvas.drawText(line, getWidth() / 2f, y, mTextPaint);
            y += mTextPaint.getTextSize() * 1.3f;
        }
        if (mFocusDrawer != null && mFocus != null) {
            mFocusDrawer.draw(canvas, mFocus, mFocusPaints);
        }
    }
}
