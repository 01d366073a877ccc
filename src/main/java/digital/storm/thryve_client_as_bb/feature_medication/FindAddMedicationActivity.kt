/*
 * Runs a two-step medication flow in one frame. A find fragment is shown first, and picking a
 * result swaps in an add fragment, which changes the toolbar title and reveals the add action. The
 * mFind flag records which step is on screen, and the up button, back and the add action all
 * branch on it. The add fragment passes its upload trigger back through getAddListener. The
 * activity also gives fragments a progress dialog, category radio buttons and stored client or
 * patient ids, and after a completed add it closes and opens the medication view screen.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import digital.storm.thryve_client_as_bb.Models.MDL_Medication
import digital.storm.thryve_client_as_bb.Models.MDL_MedicationCategory
import digital.storm.thryve_client_as_bb.R
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_SharedPreferences
import digital.storm.thryve_client_as_bb.Utility.Reusable.CL_Utilities

class FindAddMedicationActivity : AppCompatActivity(), MedSearchRecyclerViewAdapter.MedListener {

    /**
     * Created in onCreate, shown or hidden through showHideProgress, and dismissed in onDestroy so
     * the dialog does not outlive the activity.
     */
    private var mPageLoadIndicator: Dialog? = null
    /**
     * Set only in onCreateOptionsMenu; any code that reads it before the menu exists throws,
     * because it is lateinit.
     */
    private lateinit var mMenu: Menu
    /**
     * True while the find step is showing; addItem sets it false and the back and up paths set it
     * true again.
     */
    private var mFind = true
    /**
     * Assigned only when the add fragment calls getAddListener; pressing add before that throws,
     * and the exception is caught and printed.
     */
    private lateinit var mFragListener: MedSearchRecyclerViewAdapter.MedFragmentListener
    private var _SHAREDPREFERENCE: CL_SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_add_medication)

        setSupportActionBar(findViewById<Toolbar>(R.id.supportedMedAddToolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        _SHAREDPREFERENCE = CL_SharedPreferences(this)
        mPageLoadIndicator = CL_Utilities.PPageloadIdicatorDialog(this)
        // The first fragment also goes on the back stack, so back from the find step pops it
        // before finish closes the screen.
        openFragment(FindMedicationFragment.newInstance(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add, menu)
        if (menu != null) {
            mMenu = menu
            val addMenuItem = menu.findItem(R.id.action_add)
            addMenuItem.isVisible = false
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add -> {
                // On the find step the add action should be hidden, so a press only hides it
                // again.
                if (mFind) {
                    try {
                        val addMenuItem = mMenu.findItem(R.id.action_add)
                        addMenuItem.isVisible = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        mFragListener.triggerUpload()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                true
            }
            android.R.id.home -> {
                if (mFind) {
                    finish()
                } else {
                    // onBackPressed already pops the add fragment and resets the title, flag and
                    // menu item; the lines below repeat that reset.
                    onBackPressed()
                    val addMenuItem = mMenu.findItem(R.id.action_add)
                    addMenuItem.isVisible = false
                    supportActionBar?.title = "Find medication"
                    mFind = true
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The parent call pops the top back stack entry first, so the branch below runs with the
        // add fragment already removed.
        super.onBackPressed()
        if (!mFind) {
            mFind = true
            val addMenuItem = mMenu.findItem(R.id.action_add)
            addMenuItem.isVisible = false
            supportActionBar?.title = "Find medication"
        } else {
            finish()
        }
    }

    private fun openFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(findViewById<FrameLayout>(R.id.medFrameLayout).id, fragment)
        // Keeping each replace on the back stack is what lets back return from the add step to the
        // find step.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun addItem(item: MDL_Medication) {
        openFragment(AddMedicationFragment.newInstance(item, this))
        mFind = false
        val addMenuItem = mMenu.findItem(R.id.action_add)
        addMenuItem.isVisible = true
        supportActionBar?.title = "Add medication"
    }

    override fun showHideProgress(
        show: Boolean

    ) {
        if (show) {
            mPageLoadIndicator?.show()
        } else {
            mPageLoadIndicator?.hide()
        }
    }

    override fun onDestroy() {
        mPageLoadIndicator?.dismiss()
        super.onDestroy()
    }

    override fun getAddListener(
        listener: MedSearchRecyclerViewAdapter.MedFragmentListener

    ) {
        mFragListener = listener
    }

    override fun completedAdd() {
        // Finishing before the view screen opens keeps this flow out of the task history.
        finish()
        startActivity(
            Intent(
                this,
                SupportedViewMedicationActivity::class.java
            )
        )
    }

    @SuppressLint("ResourceType")
    override fun prepareRadioButtons(
        list: List<MDL_MedicationCategory>,
        radioGroup: RadioGroup

    ) {
        // Android matches the first state set that fits, so the negated checked entry covers every
        // unchecked button and the second covers checked ones.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),  // unchecked
                intArrayOf(android.R.attr.state_checked)  // checked
            ),
            intArrayOf(
                resources.getColor(R.color.colour_Screen_InputText, null),
                resources.getColor(R.color.colour_LoginBtnColour, null)
            )
        )

        for (category in list) {
            val radioButton = AppCompatRadioButton(this)
            radioButton.buttonTintList = colorStateList
            radioButton.layoutParams =
                LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            radioButton.text = category._MedicationCategory1
            radioButton.setTextColor(
                resources.getColor(
                    R.color.colour_Screen_InputText,
                    null
                )
            )
            // The category id becomes the view id, so the group's checked id maps straight back to
            // a category when the value fits in an Int.
            radioButton.id = category._MedicationCategoryID.toInt()
            // Converts a 20 dp left inset to pixels for the current screen density.
            radioButton.setPadding(toDp(20, this), 0, 0, 0)
            radioGroup.addView(radioButton)
        }
    }

    override fun getSharedPrefs(
        item: String
    ): Long {
        // Only the keys "Client" and "Patient" are known; any other key, or preferences that were
        // never created, yields 0.
        return when (item) {
            "Client" -> {
                _SHAREDPREFERENCE?.get_ClientID() ?: 0L
            }
            "Patient" -> {
                _SHAREDPREFERENCE?.get_PatientID() ?: 0L
            }
            else -> {
                0L
            }
        }
    }

    /**
     * Rounds dp times density to the nearest pixel. For example, 20 dp at density 2.75 gives 20 ×
     * 2.75 + 0.5 = 55.5, which truncates to 55. A null context returns 0.
     */
    fun toDp(
        dp: Int,
        ctx: Context?

    ): Int {
        var pixel = 0
        if (ctx != null) {
            val scale =
                ctx.resources.displayMetrics.density
            pixel = (dp * scale + 0.5f).toInt()
        }
        return pixel
    }
}
