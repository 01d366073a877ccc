/*
 * Lists notification preference rows, each a switch with a title. Switch changes are written
 * straight into the preference objects in items. Holders are inflated from one row layout, and on
 * bind initialize ties the switch to that row's item, so edited values stay in the list the caller
 * passed in.
 */
package digital.storm.thryve_client_as_bb.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_ClientNotificationPreference
import digital.storm.thryve_client_as_bb.R

class NotificationPreferencesRecyclerAdapter(
    val items: ArrayList<MDL_ClientNotificationPreference>
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_layout_notification_preference,
            parent, false)
        return NotificationPreferencesItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // as? yields null for any other holder type, and the bind is then skipped.
        val listItemViewHolder = holder as? NotificationPreferencesItemViewHolder
        listItemViewHolder?.initialize(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class NotificationPreferencesItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var switchNotificationItem: SwitchCompat = itemView.findViewById(R.id.switchNotificationItem)
        var titleTextView: TextView = itemView.findViewById(R.id.titleTextView)

        fun initialize(item: MDL_ClientNotificationPreference) {
            // The listener is replaced before isChecked is set, because a recycled switch still
            // holds the previous row's listener. Setting isChecked then reports to the new item,
            // which just gets its own value back.
            switchNotificationItem.setOnCheckedChangeListener { _, isCheck ->
                item._isReceive = isCheck
            }
            switchNotificationItem.isChecked = item._isReceive
            titleTextView.text = item._ClientNotificationType._Notification
        }
    }
}
