/*
 * Shows medication search results as rows, each with the medication's description and an add
 * button. onCreateViewHolder inflates a row layout and onBindViewHolder fills the holder for that
 * position from the items list. Tapping a row's button passes that row's medication to the
 * listener's addItem. MedListener declares the callbacks an adapter owner provides, and
 * MedFragmentListener is a single-method callback that it takes through getAddListener.
 */
package digital.storm.thryve_client_as_bb.feature_medication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_Medication
import digital.storm.thryve_client_as_bb.Models.MDL_MedicationCategory
import digital.storm.thryve_client_as_bb.R

/**
 * [RecyclerView.Adapter] that can display a [MDL_Medication]
 */
class MedSearchRecyclerViewAdapter(
    private var items: List<MDL_Medication>,
    private var listener: MedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Create [MedSearchListItemViewHolder] and inflate item layout
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_layout_search_med, parent, false)
        // Every row built here is a MedSearchListItemViewHolder, so the safe cast in
        // onBindViewHolder always succeeds for rows from this adapter.
        return MedSearchListItemViewHolder(view)
    }

    /**
     * pass data to [MedSearchListItemViewHolder]
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MedSearchListItemViewHolder)?.initialize(items[position], listener)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the list the adapter displays, so callers see the rows currently shown.
     */
    fun getItems(): List<MDL_Medication> = items

    /**
     * [MedSearchListItemViewHolder] item set values to view
     */
    inner class MedSearchListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var medicationTitleTextView: TextView = itemView.findViewById(R.id.medTitleTextView)
        var addMedicationButton: ImageButton = itemView.findViewById(R.id.addButton)

        /**
         * Runs on every bind, so a recycled row replaces its old click listener and adds the item
         * it now shows. With a null listener the button does nothing.
         */
        fun initialize(item: MDL_Medication, listener: MedListener?) {
            medicationTitleTextView.text = item._Description
            addMedicationButton.setOnClickListener {
                listener?.addItem(item)
            }
        }
    }

    interface MedFragmentListener {
        fun triggerUpload()
    }

    /**
     * [MedListener] interface for communication between adapter and Activity
     */
    interface MedListener {
        fun prepareRadioButtons(list: List<MDL_MedicationCategory>, radioGroup: RadioGroup)
        fun addItem(item: MDL_Medication)
        fun completedAdd()
        fun showHideProgress(option: Boolean)
        fun getAddListener(listener: MedFragmentListener)
        fun getSharedPrefs(prefName: String): Long
    }
}
