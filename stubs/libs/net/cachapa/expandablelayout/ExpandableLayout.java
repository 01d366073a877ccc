// Stand-in for ExpandableLayout (net.cachapa.expandablelayout): the library is not served here.
// A FrameLayout whose children are shown when expanded and GONE when collapsed (the start state);
// no animation.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private boolean mExpanded;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(mExpanded ? VISIBLE : GONE);
    }

    public void expand() {
        mExpanded = true;
        applyState();
    }

    public void collapse() {
        mExpanded = false;
        applyState();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(mExpanded ? VISIBLE : GONE);
        }
    }
}
