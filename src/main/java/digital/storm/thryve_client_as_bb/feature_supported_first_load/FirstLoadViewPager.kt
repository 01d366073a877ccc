package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * The wizard's pager (activity_first_load, activity_edit_supported_bio). With scrolling disabled
 * a swipe does nothing, so pages change only through setCurrentItem (nextStep/previousStep).
 */
class FirstLoadViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var mScrollDisabled = false

    fun disableScroll(disable: Boolean) {
        mScrollDisabled = disable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return !mScrollDisabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return !mScrollDisabled && super.onTouchEvent(ev)
    }
}
