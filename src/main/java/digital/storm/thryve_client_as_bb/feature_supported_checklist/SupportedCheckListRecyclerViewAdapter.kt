/*
 * Renders checklist entries, each with a selection switch, a question title, an answer type,
 * option values and a mandatory switch inside a collapsible section. The switch listeners write
 * straight into each item's `_isSelected` and `_isMandatory`, so `items` itself holds the user's
 * choices. `getSelectedItems` and `validateHasMandatory` later read those choices back. Both
 * switches are visible only when `hasPermission` and `isEdit` are true. The mandatory section
 * shows for selected items in edit mode.
 */
package digital.storm.thryve_client_as_bb.feature_supported_checklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_ChecklistOption
import digital.storm.thryve_client_as_bb.Models.MDL_PatientChecklist_v2
import digital.storm.thryve_client_as_bb.R

class SupportedCheckListRecyclerViewAdapter(
    var items: ArrayList<MDL_PatientChecklist_v2>,
    private var hasPermission: Boolean,
    private var isEdit: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SupportedCheckListItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_layout_check_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SupportedCheckListItemViewHolder -> {
                holder.initialize(items[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addAll(itemList: ArrayList<MDL_PatientChecklist_v2>, isEdit: Boolean) {
        // Appends to the current list instead of replacing it, so passing the same entries twice
        // shows them twice. `setItems` replaces the list instead.
        this.items.addAll(itemList)
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    fun setItems(itemList: ArrayList<MDL_PatientChecklist_v2>, isEdit: Boolean) {
        this.items = itemList
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    /**
     * True when any selected item is marked mandatory. An empty list gives false.
     */
    fun validateHasMandatory(): Boolean {
        var isMandatorySelected = false
        if (items.size > 0) {
            for (item in items)
                if (item._isSelected && item._isMandatory)
                    isMandatorySelected = true
        }
        return isMandatorySelected
    }

    /**
     * Returns a new list holding the same item objects in their original order. The list is empty
     * when nothing is selected.
     */
    fun getSelectedItems(): ArrayList<MDL_PatientChecklist_v2> {
        val selectedItems = ArrayList<MDL_PatientChecklist_v2>()

        for (item in items)
            if (item._isSelected)
                selectedItems.add(item)
        return selectedItems
    }

    fun setIsEditable(editable: Boolean) {
        this.isEdit = editable
        notifyDataSetChanged()
    }

    interface CheckListServiceListener

    inner class SupportedCheckListItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var switchCheckListItem: SwitchCompat = itemView.findViewById(R.id.switchCheckListItem)
        var checkListTitleTextView: TextView = itemView.findViewById(R.id.checkListTitleTextView)
        var switchMandatory: SwitchCompat = itemView.findViewById(R.id.switchMandatory)
        var mandatoryTextView: TextView = itemView.findViewById(R.id.mandatoryTextView)
        var checkListTypeTextView: TextView = itemView.findViewById(R.id.checkListTypeTextView)
        var checkListTypesTextView: TextView = itemView.findViewById(R.id.checkListTypesTextView)
        var mandatoryLayout: ConstraintLayout = itemView.findViewById(R.id.mandatoryLayout)

        fun initialize(item: MDL_PatientChecklist_v2) {
            // The listeners are attached before the `isChecked` assignments below. A recycled
            // holder's old listener would otherwise write this item's values into the previously
            // bound item.
            switchCheckListItem.setOnCheckedChangeListener { buttonView, isChecked ->
                item._isSelected = isChecked
                // When the user toggles the switch, this shows or hides the mandatory section
                // directly, without consulting `isEdit`.
                if (isChecked) {
                    mandatoryLayout.visibility = View.VISIBLE
                } else {
                    mandatoryLayout.visibility = View.GONE
                }
            }

            switchMandatory.setOnCheckedChangeListener { buttonView, isChecked ->
                item._isMandatory = isChecked
            }

            // This assignment fires the listener just attached. The listener writes the same value
            // back and sets the visibility, which the block below then overrides.
            switchCheckListItem.isChecked = item._isSelected
            checkListTitleTextView.text = item._ChecklistQuestion._Question

            // Runs after the switch is set, so its result is final: visible only when the item is
            // selected and the list is editable.
            if (item._isSelected) {
                if (isEdit)
                    mandatoryLayout.visibility = View.VISIBLE
                else
                    mandatoryLayout.visibility = View.GONE
            } else
                mandatoryLayout.visibility = View.GONE

            // Fires the mandatory listener, which stores the value it already holds.
            switchMandatory.isChecked = item._isMandatory
            checkListTypeTextView.text = item._ChecklistQuestion._AnswerType

            // Joins the option values with newlines; for example, options "Yes" and "No" give
            // "Yes\nNo". A null or empty option list hides the view and leaves its text empty.
            var selectedOption: String = ""
            var selectedOptions: ArrayList<MDL_ChecklistOption>? = item._Options
            if (selectedOptions != null && selectedOptions.size > 0) {
                checkListTypesTextView.visibility = View.VISIBLE
                for (option in selectedOptions)
                    if (selectedOption.isEmpty())
                        selectedOption = option._OptionValue
                    else
                        selectedOption += "\n" + option._OptionValue
            } else
                checkListTypesTextView.visibility = View.GONE

            checkListTypesTextView.text = selectedOption

            // The switches are shown only when both flags are true. Otherwise the row is
            // read-only.
            if (hasPermission) {
                if (isEdit) {
                    switchCheckListItem.visibility = View.VISIBLE
                    switchMandatory.visibility = View.VISIBLE
                } else {
                    switchCheckListItem.visibility = View.GONE
                    switchMandatory.visibility = View.GONE
                }
            } else {
                switchCheckListItem.visibility = View.GONE
                switchMandatory.visibility = View.GONE
            }
        }
    }
}
