/*
 * Shows a title-less dialog of five star radio buttons, pre-checks the one matching the rating
 * passed in, and on the add button turns the checked button into a number from 1 to 5 and hands it
 * to the RatingListener. The constructor's rating only sets the starting selection. The result
 * goes back through setRating alone, and cancel closes without calling it. onCreate must run
 * before onClick, because it looks up radioGroup and wires both buttons.
 */
package digital.storm.thryve_client_as_bb.feature_view_supporter

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.R

/**
 * activity is the context for the dialog and the layout manager, and mListener receives the rating
 * the user picks.
 */
class RatingListViewDialog (
    var activity: Activity,
    var rating: Short,
    private val mListener: RatingListener
) : Dialog(activity), View.OnClickListener{

    var dialog: Dialog? = null
    /**
     * Assigned in onCreate and null before that, so its checked id is read only after the dialog
     * has been created.
     */
    internal var radioGroup: RadioGroup? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.rating_custom_dialog_layout)
        mLayoutManager = LinearLayoutManager(activity)

        radioGroup = findViewById(R.id.ratingRadioGroup)

        // Pre-select the radio button that matches the current rating
        if (rating > 0) {
            // Each test is an exact match, so a rating of 3 checks only threeStarRadioBtn, and a
            // rating above 5 leaves every button unchecked.
            if (1 <= rating && 1 >= rating) {
                val ratingRadioBtn = findViewById<RadioButton>(R.id.oneStarRadioBtn)
                ratingRadioBtn.isChecked = true
            } else if (2 <= rating && 2 >= rating) {
                val ratingRadioBtn = findViewById<RadioButton>(R.id.twoStarRadioBtn)
                ratingRadioBtn.isChecked = true
            } else if (3 <= rating && 3 >= rating) {
                val ratingRadioBtn = findViewById<RadioButton>(R.id.threeStarRadioBtn)
                ratingRadioBtn.isChecked = true
            } else if (4 <= rating && 4 >= rating) {
                val ratingRadioBtn = findViewById<RadioButton>(R.id.fourStarRadioBtn)
                ratingRadioBtn.isChecked = true
            } else if (5 <= rating && 5 >= rating) {
                val ratingRadioBtn = findViewById<RadioButton>(R.id.fiveStarRadioBtn)
                ratingRadioBtn.isChecked = true
            }
        }

        val cancel = findViewById<Button>(R.id.cancel)
        val add = findViewById<Button>(R.id.add)

        cancel.setOnClickListener(this)
        add.setOnClickListener(this)
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.cancel -> dismiss()
            R.id.add -> {

                // Stays 0 when nothing is checked, since checkedRadioButtonId is then -1 and
                // matches no button, so the listener receives 0.
                var type = 0
                val typeId = radioGroup?.checkedRadioButtonId

                if (typeId != null && typeId == findViewById<RadioButton>(R.id.oneStarRadioBtn).id) {
                    type = 1
                } else if (typeId != null && typeId == findViewById<RadioButton>(R.id.twoStarRadioBtn).id) {
                    type = 2
                } else if (typeId != null && typeId == findViewById<RadioButton>(R.id.threeStarRadioBtn).id) {
                    type = 3
                } else if (typeId != null && typeId == findViewById<RadioButton>(R.id.fourStarRadioBtn).id) {
                    type = 4
                } else if (typeId != null && typeId == findViewById<RadioButton>(R.id.fiveStarRadioBtn).id) {
                    type = 5
                }

                // Example: with the third button checked, type becomes 3 and setRating receives 3.
                mListener.setRating(type.toShort())

                dismiss()
            }
        }

        dismiss()
    }

    interface RatingListener {
        fun setRating(rating: Short)
    }
}
