/*
 * Shows a list of services, one row each with the service's `_Service1` text and a remove button.
 * The button is visible only when `hasPermission` and `isEdit` are both true. Tapping it removes
 * that entry from `items`, reports it to the listener and redraws the whole list. `addAll` and
 * `setIsEditable` change the adapter's state and also redraw everything.
 */
package digital.storm.thryve_client_as_bb.feature_supported_care_service

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_Service
import digital.storm.thryve_client_as_bb.R

class SupportedServiceRecyclerViewAdapter(
    var items: ArrayList<MDL_Service>,
    private var listener: SupportedCareRecyclerViewAdapter.CareServiceListener?,
    private var hasPermission: Boolean,
    private var isEdit: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SupportedServiceListItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_layout_supported_care_service, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SupportedServiceListItemViewHolder -> {
                // Only `SupportedServiceListItemViewHolder` is ever created, so this branch
                // handles every row.
                holder.initialize(items[position], listener)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setIsEditable(editable: Boolean) {
        isEdit = editable
        notifyDataSetChanged()
    }

    fun addAll(itemList: ArrayList<MDL_Service>) {
        // Assigns the caller's list by reference. Later removals through the row button therefore
        // also change the list the caller passed in.
        items = itemList
        notifyDataSetChanged()
    }

    inner class SupportedServiceListItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        var removeButton: ImageButton = itemView.findViewById(R.id.removeButton)

        fun initialize(item: MDL_Service, listener: SupportedCareRecyclerViewAdapter.CareServiceListener?) {
            titleTextView.text = item._Service1

            // The nested check hides the button in three of the four flag combinations. It shows
            // only when both flags are true.
            if (hasPermission) {
                if (isEdit) {
                    removeButton.visibility = View.VISIBLE
                } else {
                    removeButton.visibility = View.GONE
                }
            } else {
                removeButton.visibility = View.GONE
            }

            // The click handler is set again on every bind, so a recycled row removes the item it
            // currently shows. `remove` drops the first element equal to `item`, and then the
            // listener hears of it.
            removeButton.setOnClickListener {
                items.remove(item)
                listener?.removeService(item)
                notifyDataSetChanged()
            }
        }
    }
}
