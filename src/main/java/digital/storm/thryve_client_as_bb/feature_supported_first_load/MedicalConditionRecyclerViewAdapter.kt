/*
 * Shows a list of medical conditions, each row with a title, a remove button and a diagnosis-date
 * field that opens a month-and-year picker. The adapter owns the mutable list, and row holders
 * edit it directly: they remove an entry, or they write the entry's API date string and display
 * text. After each edit they call notifyDataSetChanged to redraw every row. Removing from a row
 * also passes the removed ID to the ItemListener. Stored dates use yyyy-MM-dd; toDate turns them
 * into "MMMM yyyy" text for display, and toDateConvert turns them into a Date that seeds the
 * picker.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.app.DatePickerDialog
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import digital.storm.thryve_client_as_bb.Models.MDL_MedicalCell
import digital.storm.thryve_client_as_bb.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * items is the one list every row reads and writes, and getItems hands back that same list rather
 * than a copy.
 */
class MedicalConditionRecyclerViewAdapter(private var items: MutableList<MDL_MedicalCell>, private val listener: ItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemListener {
        fun removeItemWithID(MedId: Long)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_layout_medical_list_item, parent, false)
        return MedicalListItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItemViewHolder = holder as? MedicalListItemViewHolder
        listItemViewHolder?.initialize(items[position], listener)
    }

    override fun getItemCount() = items.size

    fun getItems() : MutableList<MDL_MedicalCell> {return items}

    /**
     * Scans the whole list, so if IDs repeat the last matching index wins and only that entry is
     * removed. An unknown ID leaves the list unchanged, and nothing is notified, so the caller
     * must refresh the view.
     */
    fun removeItemWithId( ID:Long)
    {

        var ItemIndex : Int? = null
        for((Index,j) in items.withIndex()) {
            if(j._MedID == ID)
            {
                ItemIndex = Index
            }
        }
        if(ItemIndex!=null) {
            val removedItem = items.removeAt(ItemIndex)
        }
    }
    /**
     * Appends without checking for a duplicate _MedID and without notifying the view;
     * hasItemWithId can be checked first.
     */
    fun addItem(newMedicalCell: MDL_MedicalCell) {
        items.add(newMedicalCell)
    }

    fun hasItemWithId( ID:Long): Boolean {
        var found = false
        items.forEach {it ->
            if(it._MedID == ID)
                found = true
        }
        return found
    }

    inner class MedicalListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var medicalConditionTextView: TextView = itemView.findViewById(R.id.medicalConditionTextView)
        var removeMedicalConditionButton: ImageButton = itemView.findViewById(R.id.btnRemoveMedicalCondition)
        var diagnosisDateInputLayout: TextInputLayout =  itemView.findViewById(R.id.textInputDiagnosisDate)
        var diagnosisDateEditText: EditText = itemView.findViewById(R.id.txtDiagnosisDate)


        fun initialize(item: MDL_MedicalCell, listener: ItemListener){
            medicalConditionTextView.text = item._Title


            removeMedicalConditionButton.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or not yet laid
                // out, and indexing items with it would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The entry is removed before the listener hears the ID, so the listener already
                // sees the shortened list.
                items.removeAt(adapterPosition)
                listener.removeItemWithID( item._MedID)
                notifyDataSetChanged()
            }

            // A missing, empty or blank _DiagDate clears the field; clearing matters because a
            // recycled row may still show another item's date.
            if(item._DiagDate?.isNotEmpty() == true && item._DiagDate?.isNotBlank() == true){
                // The display text is computed once and cached on the item; if parsing fails,
                // toDate caches an empty string.
                if(item._UserFriendlyDiagDate != null){
                    diagnosisDateEditText.setText(item._UserFriendlyDiagDate)
                }else{
                    item._UserFriendlyDiagDate = toDate(item._DiagDate)
                    diagnosisDateEditText.setText(item._UserFriendlyDiagDate)
                }

            }else{
                diagnosisDateEditText.setText(null)
            }

            diagnosisDateEditText.setOnClickListener {
                showDiagnosisDatePicker(it)
            }

        }

        private fun showDiagnosisDatePicker(it: View) {
            val calendar = Calendar.getInstance()  // creates calendar

            var date : Date? = null

            // With no stored date the calendar keeps the current time, so the picker opens on
            // today.
            if(items[adapterPosition]._DiagDate?.isNotEmpty() == true) {
                date = toDateConvert(items[adapterPosition]._DiagDate!!) // returns date object
                calendar.time = date        // sets calendar time/date
            }

            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // The listener's year and month shadow the outer values, and month is zero-based as
            // Calendar uses it.
            val dialog = DatePickerDialog(it.context, R.style.style_date_picker_dialog, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                calendar[Calendar.YEAR] = year
                calendar[Calendar.MONTH] = month
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth

                // formatting for API
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val dateString = dateFormat.format(calendar.time)

                // formatting for showing month and year
                val userFriendlyDate = calendar.getDisplayName(Calendar.MONTH,Calendar.LONG, Locale.getDefault()) +
                            " " + year

                items[adapterPosition]._DiagDate = dateString
                items[adapterPosition]._UserFriendlyDiagDate = userFriendlyDate

                notifyDataSetChanged()

            }, year, month, day)


            // Stops any future date from being chosen.
            dialog.datePicker.maxDate = System.currentTimeMillis()

            // hide the system "day" spinner so only month and year can be picked
            (dialog.datePicker as ViewGroup).findViewById<View>(Resources.getSystem().getIdentifier("day", "id", "android")).visibility = View.GONE

            dialog.show()
            // The buttons are restyled only after show(), because the dialog's getButton returns
            // null until the dialog has been shown.
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setText("DONE")
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(it.context.resources.getColor(R.color.colour_Model_BtnText))

            dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setText("CANCEL")
            dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(it.context.resources.getColor(R.color.colour_Model_CancelBtnText))
        }


    }

    /**
     * Parses yyyy-MM-dd and formats a full month name plus year in the default locale; on any
     * failure it returns an empty string.
     */
    fun toDate(dates: String): String {

        var formatted  = ""
        try {
            // create SimpleDateFormat object with source string date format
            val sdfSource = SimpleDateFormat("yyyy-MM-dd")

            // parse the string into Date object
            val date = sdfSource.parse(dates)

            // create SimpleDateFormat object with desired date format
            val sdfDestination = SimpleDateFormat("MMMM yyyy")

             formatted  = sdfDestination.format(date)



        } catch (e: Exception) {
            e.printStackTrace()
        }

        return formatted
    }

    /**
     * If parsing fails, it returns the current time, so the picker falls back to today.
     */
    fun toDateConvert(dates: String): Date {

        var date:Date = Date()
        try {
            // create SimpleDateFormat object with source string date format
            val sdfSource = SimpleDateFormat("yyyy-MM-dd")

            // parse the string into Date object
            date = sdfSource.parse(dates)



        } catch (e: Exception) {
            e.printStackTrace()
        }

        return date
    }
}
