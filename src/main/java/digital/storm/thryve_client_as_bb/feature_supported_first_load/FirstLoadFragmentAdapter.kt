package digital.storm.thryve_client_as_bb.feature_supported_first_load

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages a fixed list of fragments in order. With `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT`, only the
 * page on screen reaches the resumed state.
 */
class FirstLoadFragmentAdapter(fm: FragmentManager, mList: List<Fragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var mList: List<Fragment> = mList

    override fun getItem(position: Int): Fragment {
        return mList.get(position)
    }

    override fun getCount(): Int {
        return mList.count()
    }

    fun getItems(): List<Fragment> {
        return mList
    }
}
