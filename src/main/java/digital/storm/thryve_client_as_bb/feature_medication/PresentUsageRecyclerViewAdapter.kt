/*
 * Shows a mutable list of present-medication records as rows, each with the medication
 * description, the dosage, a reformatted start date, and edit and remove buttons that appear only
 * when permission was granted. Edit clicks go to `listener` and remove clicks go to
 * `fragmentListener`, so the adapter never changes its own list on a click. The owner changes the
 * list through `addItem` and `removeItemWithId`, and `hasItemWithId` lets it check for an id
 * first.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_PresentMedication
import digital.storm.thryve_client_as_bb.R

class PresentUsageRecyclerViewAdapter(
    val items: MutableList<MDL_PresentMedication>,
    private val listener: ItemListener?,
    private var fragmentListener: ItemListener?,
    private var mHasPermission: Boolean
) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): RecyclerView.ViewHolder {
        return PresentUsageListItemViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.row_layout_present_medication_item, parent, false))
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val newHolder = holder as? PresentUsageListItemViewHolder
        newHolder?.initialize(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Remove the last item with the given id from the adapter
    fun removeItemWithId(id: Long) {
        // `indexOfLast` gives -1 when no record has the id, and the guard then skips removal; if
        // the id appears more than once, only the last copy goes.
        var index = items.indexOfLast { it._PatientMedicationID == id }

        if(index >= 0) {
            items.removeAt(index)
        }

        // This redraws every row and runs even when nothing was removed.
        this.notifyDataSetChanged()
    }

    // Add a new item to the adapter
    fun addItem(cell: MDL_PresentMedication) {
        // Nothing is notified here, so the new row shows only after the caller notifies the
        // adapter or rebinds.
        items.add(cell)
    }

    fun hasItemWithId(id: Long): Boolean {
        return items.any { it._PatientMedicationID == id }
    }

    /**
     * Reads a year-month-day string and writes day, abbreviated month name and year, using the
     * default locale. Any parse failure yields an empty string, so the row shows a blank date
     * instead of crashing.
     */
    fun toDate(date: String): String {
        try {
            val inputFormat = java.text.SimpleDateFormat("yyyy-MM-dd")
            val outputFormat = java.text.SimpleDateFormat("dd MMM yyyy")

            val parsedDate = inputFormat.parse(date)
            return outputFormat.format(parsedDate)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    interface ItemListener {
        fun showHide(show: Boolean)

        fun editNavigate(item: MDL_PresentMedication)

        fun removeItemWithID(item: MDL_PresentMedication)
    }

    inner class PresentUsageListItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var medicationTitleTextView: TextView = itemView.findViewById<TextView>(R.id.medicationTitleTextView)
        var editMedicationButton: ImageButton = itemView.findViewById<ImageButton>(R.id.btnEditMedicalCondition)
        var removeMedicationButton: ImageButton = itemView.findViewById<ImageButton>(R.id.btnRemoveMedicalCondition)
        var dosageDescriptionTextView: TextView = itemView.findViewById<TextView>(R.id.dosageDescriptionTextView)
        var medStartDateTextView: TextView = itemView.findViewById<TextView>(R.id.medStartDateTextView)

        /**
         * Rows are recycled, so both button visibilities are set on every bind rather than only
         * once. The click lambdas are also replaced each time, so they act on the record now bound
         * and not on a stale one.
         */
        fun initialize(item: MDL_PresentMedication, listener: ItemListener?) {
            if (mHasPermission) {
                editMedicationButton.visibility = View.VISIBLE
                removeMedicationButton.visibility = View.VISIBLE
            } else {
                editMedicationButton.visibility = View.GONE
                removeMedicationButton.visibility = View.GONE
            }

            val medication = item._Medication

            // A record with no medication object leaves the title blank.
            medicationTitleTextView.text = medication?._Description

            editMedicationButton.setOnClickListener {
                listener?.editNavigate(item)
            }

            removeMedicationButton.setOnClickListener {
                fragmentListener?.removeItemWithID(item)
            }

            dosageDescriptionTextView.text = item._Dosage

            medStartDateTextView.text = toDate(item._StartDate)
        }
    }
}
