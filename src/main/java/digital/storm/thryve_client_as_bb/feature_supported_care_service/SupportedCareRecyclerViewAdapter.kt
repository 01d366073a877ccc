/*
 * Lists care types, each row with a title and a remove button. The remove button shows only when
 * hasPermission and isEdit are both true, and setIsEditable changes isEdit and rebinds every row
 * so the buttons follow. Removing a row deletes the item from the items list, tells the listener,
 * then refreshes the list. CareServiceListener is the callback contract that the two selection
 * dialogs also use to report added care types and services.
 */
package digital.storm.thryve_client_as_bb.feature_supported_care_service

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_CareType
import digital.storm.thryve_client_as_bb.Models.MDL_Medication
import digital.storm.thryve_client_as_bb.Models.MDL_Service
import digital.storm.thryve_client_as_bb.R

class SupportedCareRecyclerViewAdapter(internal var items: ArrayList<MDL_CareType>
                                       , private var listener: CareServiceListener?
                                       , private var hasPermission: Boolean
                                       , private var isEdit: Boolean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns the items field itself, so changes made by the caller and removals made here affect
     * the same list.
     */
    fun getItems(): ArrayList<MDL_CareType> {
        return items
    }

    /**
     * Replaces the reference without copying, so the adapter and the caller then share itemList.
     */
    fun addAll(itemList: ArrayList<MDL_CareType>) {
        items = itemList
        notifyDataSetChanged()
    }

    fun setIsEditable(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_layout_supported_care_service, parent, false)
        return SupportedCareListItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The as? cast yields null for any other holder type, and such a holder is left unbound.
        val supportedCareSerItemViewHolder = holder as? SupportedCareRecyclerViewAdapter.SupportedCareListItemViewHolder
        supportedCareSerItemViewHolder?.initialize(items[position], listener)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SupportedCareListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView: TextView
        var removeButton: ImageButton

        init {
            titleTextView = itemView.findViewById<View>(R.id.titleTextView) as TextView
            removeButton = itemView.findViewById<View>(R.id.removeButton) as ImageButton
        }

        /**
         * Runs on every bind, so visibility and the click listener are set again whenever a row is
         * reused. The click handler captures this row's item.
         */
        fun initialize(item: MDL_CareType, listener: CareServiceListener?) {
            titleTextView.text = item._CareType1

            // Visible only when both flags are true; every other combination hides the button.
            if (hasPermission) {
                if (isEdit) {
                    removeButton.visibility = View.VISIBLE
                } else {
                    removeButton.visibility = View.GONE
                }
            } else {
                removeButton.visibility = View.GONE
            }

            removeButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Removes the first element equal to item before the listener call, so the
                    // listener sees a list that no longer holds it. notifyDataSetChanged then
                    // rebinds all rows.
                    items.remove(item)

                    listener?.removeCareType(item)

                    notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * This adapter calls removeCareType, while the dialogs call addCareTypes and addServices.
     */
    interface CareServiceListener {
        fun addItem(medication: MDL_Medication)

        fun addCareTypes(careTypeList: ArrayList<MDL_CareType>)

        fun addServices(serviceList: ArrayList<MDL_Service>)

        fun removeCareType(careType: MDL_CareType)

        fun removeService(service: MDL_Service)

    }
}
