/*
 * Hosts a tabbed `ViewPager` with two pages, the today schedule and the master schedule.
 * `onViewCreated` builds a `BasicFragmentAdapter` from `getFragments` and `getFragmentTitles`,
 * then links the `TabLayout` to the pager. The two optional string arguments are written by one
 * factory and read back in `onCreate`.
 */
package digital.storm.thryve_client_as_bb.feature_schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import digital.storm.thryve_client_as_bb.Adapters.BasicFragmentAdapter
import digital.storm.thryve_client_as_bb.R

/**
 * Bundle keys that `newInstance(param1, param2)` writes and `onCreate` reads.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ScheduleHolderFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ScheduleHolderFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `arguments` is null when the fragment is made with the no-argument `newInstance`, so
        // both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_schedule_holder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // `childFragmentManager` nests the pages inside this fragment, tying them to its
        // lifecycle. If the pager view is not found, no adapter is set.
        this.view!!.findViewById<ViewPager>(R.id.scheduleViewPager)?.let { viewPager ->
            viewPager.adapter = BasicFragmentAdapter(
                childFragmentManager,
                getFragments(),
                getFragmentTitles()
            )
        }

        // This must run after the adapter is attached above, because the tab labels come from the
        // pager's adapter.
        this.view!!.findViewById<TabLayout>(R.id.scheduleTabLayout)?.let { tabLayout ->
            tabLayout.setupWithViewPager(this.view!!.findViewById<ViewPager>(R.id.scheduleViewPager))
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ScheduleHolderFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ScheduleHolderFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        /**
         * Creates the fragment without an arguments bundle.
         */
        @JvmStatic
        fun newInstance() = ScheduleHolderFragment()
    }

    /**
     * The list order must match `getFragmentTitles`, since pages and titles are paired by index:
     * index 0 is "Today" and index 1 is "Master".
     */
    private fun getFragments(): List<Fragment> {
        val todaySchedule = Fragment_Schedule.newInstance()
        val masterSchedule = MasterScheduleFragment.newInstance()
        return listOf(todaySchedule, masterSchedule)
    }

    private fun getFragmentTitles(): List<String> {
        return listOf("Today", "Master")
    }
}
