/*
 * Feeds a ViewPager a list of fragments, using the title at the same index as each page's label;
 * the base class is told to resume only the page on screen.
 */
package digital.storm.thryve_client_as_bb.Adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

//Used to populate the ViewPagers
class BasicFragmentAdapter (fm : FragmentManager, private var mList : List<Fragment>, private var mTitles : List<String>)
    : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return mList[position]
    }

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * mTitles must hold at least as many entries as mList, or this throws
     * IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }

    fun getItems() : List<Fragment> {
        return mList
    }

}
