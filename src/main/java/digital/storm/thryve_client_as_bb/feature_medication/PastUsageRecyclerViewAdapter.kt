package digital.storm.thryve_client_as_bb.feature_medication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_PresentMedication
import digital.storm.thryve_client_as_bb.R

import java.text.SimpleDateFormat
import java.util.Date

/**
 * [RecyclerView.Adapter] that can display a [MDL_PresentMedication].
 */
class PastUsageRecyclerViewAdapter(
    private var items: MutableList<MDL_PresentMedication>,
    private var listener: ItemListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Create [PresentUsageListItemViewHolder] and inflate item layout
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_layout_past_medication_item, parent, false)
        return PresentUsageListItemViewHolder(view)
    }

    /**
     * pass data to [PresentUsageListItemViewHolder]
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? PresentUsageListItemViewHolder)?.initialize(items[position], listener)
    }

    override fun getItemCount(): Int = items.size

    /**
     * fun getItems publicly exposes global items
     */
    fun getItems(): List<MDL_PresentMedication> = items

    /**
     * removeItemWithId method is used to remove the last item with the given id from items list
     */
    fun removeItemWithId(id: Long) {
        // Each element maps to its index or null, and the last non-null wins. For IDs [5, 7, 5],
        // removing 5 drops index 2 only. With no match the list is unchanged.
        val index = items.mapIndexed { i, e -> if (e._PatientMedicationID == id) i else null }
            .findLast { it != null }

        if (index != null) {
            // Only the backing list changes here; no notify call is made.
            items.removeAt(index)
        }
    }

    /**
     * addItem method is used to add item in items list
     */
    fun addItem(cell: MDL_PresentMedication) {
        // Appends at the end without checking for an existing ID.
        items.add(cell)
    }

    /**
     * hasItemWithId method is used to check id is exist
     */
    fun hasItemWithId(id: Long): Boolean {
        // True when at least one item has this ID; duplicates are not counted.
        return items.find { it._PatientMedicationID == id } != null
    }

    /**
     * [PresentUsageListItemViewHolder] item set values to view
     */
    inner class PresentUsageListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var medicationTitleTextView: TextView =
            itemView.findViewById(R.id.medicationTitleTextView)
        var dosageDescriptionTextView: TextView =
            itemView.findViewById(R.id.dosageDescriptionTextView)
        var medStartDateTextView: TextView = itemView.findViewById(R.id.medStartDateTextView)
        var medEndDateTextView: TextView = itemView.findViewById(R.id.medEndDateTextView)

        fun initialize(item: MDL_PresentMedication, listener: ItemListener?) {
            val med = item._Medication
            medicationTitleTextView.text = med?._Description
            dosageDescriptionTextView.text = item._Dosage
            // Both dates must be non-null, or !! throws before toDate runs. A non-null but
            // unparseable date shows as an empty string.
            medStartDateTextView.text = toDate(item._StartDate!!)
            medEndDateTextView.text = toDate(item._EndDate!!)
        }
    }

    /**
     * toDate method converts a yyyy-MM-dd date string to dd MMM yyyy, or "" if it can't be parsed
     */
    fun toDate(dateString: String): String {
        return try {
            // Uses the default locale, so the month abbreviation in the output follows the device
            // language. A default SimpleDateFormat is lenient, so out-of-range fields roll over
            // instead of failing.
            val parser = SimpleDateFormat("yyyy-MM-dd")
            val formatter = SimpleDateFormat("dd MMM yyyy")
            val date: Date = parser.parse(dateString)
            formatter.format(date)
        } catch (e: Exception) {
            // Any parse failure, including a null result, yields an empty string instead of
            // propagating.
            e.printStackTrace()
            ""
        }
    }

    interface ItemListener {
        fun removeItemWithID(id: Long)
    }
}
