/*
 * Shows a list of country phone codes, one row per item with the country name and its code
 * prefixed by "+", and reports a tapped row to a RegionSelectionListener. onCreateViewHolder
 * inflates row_region into a RegionListItemViewHolder. onBindViewHolder passes the item at that
 * position to initialize, which fills in the text, shows the top divider only on the first row and
 * attaches the click handler.
 */
package digital.storm.thryve_client_as_bb.feature_contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_CountryPhoneCode
import digital.storm.thryve_client_as_bb.R

class RegionRecyclerViewAdapter(val items: ArrayList<MDL_CountryPhoneCode>,
                                private var mListener: RegionSelectionListener)
                                : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_region, parent, false)
        return RegionListItemViewHolder(v)
    }

    /**
     * Because of the safe cast, a holder of any other type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RegionListItemViewHolder)?.initialize(items[position])
    }

    override fun getItemCount() = items.size

    inner class RegionListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var regionNameTextView: TextView = itemView.findViewById(R.id.regionNameTextView)
        var regionCodeTextView: TextView = itemView.findViewById(R.id.regionCodeTextView)
        var lineViewTop: View = itemView.findViewById(R.id.lineViewTop)
        var contentLayout: ConstraintLayout = itemView.findViewById(R.id.contentLayout)

        fun initialize(item : MDL_CountryPhoneCode) {

            // Both branches set visibility because holders are recycled; a holder that showed the
            // line at position 0 would otherwise keep it when rebound further down.
            if (adapterPosition == 0) {
                lineViewTop.visibility = View.VISIBLE
            }
            else {
                lineViewTop.visibility = View.GONE
            }

            regionNameTextView.text = item._Country._CountryName //COUNTRY NAME
            // For example, a phone code of 44 displays as "+44".
            regionCodeTextView.text = "+" + item._PhoneCode //PHONE CODE

            // The click handler is replaced on each bind, so a recycled row reports the item it
            // currently shows.
            contentLayout.setOnClickListener {
                // Notify the listener of the selected region
                mListener.setRegion(item)
            }
        }
    }

    /**
     * Implemented by the caller to receive the MDL_CountryPhoneCode of the tapped row.
     */
    interface RegionSelectionListener {
        fun setRegion(item: MDL_CountryPhoneCode)
    }
}
