// Stand-in for Google Maps (play-services-maps): the map renderer is not rebuilt and the SDK has no
// offline client here.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    /**
     * Defaults to 0, which is transparent, where the Maps SDK's CircleOptions defaults the stroke
     * colour to black.
     */
    private int mStrokeColor;
    private int mFillColor;
    private boolean mClickable;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions clickable(boolean clickable) {
        mClickable = clickable;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public boolean isClickable() {
        return mClickable;
    }
}
