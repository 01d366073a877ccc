/*
 * Hosts a tabbed pager with present-usage and past-usage pages and acts as the present-usage
 * list's listener. Edit requests open the edit screen for a result, and when that result is OK the
 * pager is rebuilt so the lists reload. `showHide` toggles a shared loading dialog, which
 * `onDestroy` dismisses and clears.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import digital.storm.thryve_client_as_bb.Adapters.BasicFragmentAdapter
import digital.storm.thryve_client_as_bb.Models.MDL_PresentMedication
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities

import java.io.Serializable

class SupportedViewMedicationActivity : AppCompatActivity(), PresentUsageRecyclerViewAdapter.ItemListener {
    private var mPageLoadIndicator: Dialog? = null
    /**
     * The same code is sent in `editNavigate` and checked in `onActivityResult`, which links an
     * edit result to the refresh.
     */
    val _EDIT_MEDICATION_REQUEST_CODE = 1006

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supported_view_medication)

        val supportedMedToolbar = findViewById<Toolbar>(R.id.supportedMedToolbar)
        setSupportActionBar(supportedMedToolbar)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //SET PAGE LOAD INDICATOR
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)

        init()
    }

    private fun init() {
        val adapter = findViewById<ViewPager>(R.id.medicationViewPager)
        // Each call builds a new adapter from a new fragment list, which is how a refresh replaces
        // the pages.
        adapter?.adapter =
            BasicFragmentAdapter(
                supportFragmentManager,
                getFragments(),
                getFragmentTitles()
            )

        val tabLayout = findViewById<TabLayout>(R.id.medicationTabLayout)
        // The tab labels come from the pager adapter, so their order follows `getFragmentTitles`.
        tabLayout?.setupWithViewPager(findViewById(R.id.medicationViewPager))
    }

    override fun editNavigate(item: MDL_PresentMedication) {

        val intent = Intent(this, EditMedicationActivity::class.java)
        // The cast throws if the record does not implement `Serializable`; the edit screen gets
        // the record under the "MEDS" key.
        intent.putExtra("MEDS", (item as Serializable))
        startActivityForResult(intent, _EDIT_MEDICATION_REQUEST_CODE)
    }

    override fun showHide(show: Boolean) {
        if (show) {
            mPageLoadIndicator?.show()
        } else {
            // `hide` keeps the dialog so it can be shown again; only `onDestroy` dismisses it.
            mPageLoadIndicator?.hide()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window goes away, and the field is nulled so later
        // `showHide` calls do nothing.
        mPageLoadIndicator?.dismiss()
        mPageLoadIndicator = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // app icon in action bar clicked; close this activity.
                this.finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled edit, or any other request code, leaves the pages unchanged.
        if (resultCode == RESULT_OK && requestCode == _EDIT_MEDICATION_REQUEST_CODE) {
            //Refresh List View with Data
            init()
        }
    }

    private fun getFragments(): List<Fragment> {
        val pageFragments = ArrayList<Fragment>()

        // The present-usage page receives this activity, which is its `ItemListener`.
        pageFragments.add(
            PresentUsageFragment.newInstance(this)
        )
        pageFragments.add(
            PastUsageFragment.newInstance()
        )

        return pageFragments
    }

    private fun getFragmentTitles(): List<String> {
        val tabTitles = ArrayList<String>()

        // These titles pair with the fragments by position, so both lists must keep the same
        // order.
        tabTitles.add("Present Usage")
        tabTitles.add("Past Usage")

        return tabTitles
    }

    override fun removeItemWithID(item: MDL_PresentMedication) {
    }
}
