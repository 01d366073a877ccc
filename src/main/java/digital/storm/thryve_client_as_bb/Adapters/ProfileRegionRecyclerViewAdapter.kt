/*
 * Lists countries with their dial codes and hands the tapped entry back through
 * ProfileRegionListener. The listener also receives the flag last passed to setPhoneType. Holders
 * are inflated from one row layout and filled by initialize on bind.
 */
package digital.storm.thryve_client_as_bb.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_CountryPhoneCode
import digital.storm.thryve_client_as_bb.R

class ProfileRegionRecyclerViewAdapter(
    val items: ArrayList<MDL_CountryPhoneCode>,
    private var mListener: ProfileRegionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Starts false until setPhoneType is called, and is shared by every row's click handler.
     */
    private var isCell: Boolean = false

    fun setPhoneType(typeIsCell: Boolean) {
        this.isCell = typeIsCell
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_region,
            parent, false)
        return ProfileRegionListItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listItemViewHolder = holder as? ProfileRegionListItemViewHolder
        listItemViewHolder?.initialize(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ProfileRegionListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var regionNameTextView: TextView = itemView.findViewById(R.id.regionNameTextView)
        var regionCodeTextView: TextView = itemView.findViewById(R.id.regionCodeTextView)
        var lineViewTop: View = itemView.findViewById(R.id.lineViewTop)
        var contentLayout: ConstraintLayout = itemView.findViewById(R.id.contentLayout)

        fun initialize(item: MDL_CountryPhoneCode) {
            // Only the first row shows the top divider. Holders are recycled, so the else branch
            // must hide it again on other rows.
            if (adapterPosition == 0) {
                lineViewTop.visibility = View.VISIBLE
            } else {
                lineViewTop.visibility = View.GONE
            }
            regionNameTextView.text = item._Country._CountryName
            // A phone code of 44 shows as +44.
            regionCodeTextView.text = "+" + item._PhoneCode
            contentLayout.setOnClickListener{
                // isCell is read when the row is tapped, not when it was bound, so a later
                // setPhoneType call applies to rows already on screen.
                mListener.setRegion(item, isCell)
            }
        }
    }

    interface ProfileRegionListener {
        fun setRegion(item : MDL_CountryPhoneCode, isCell: Boolean)
    }
}
