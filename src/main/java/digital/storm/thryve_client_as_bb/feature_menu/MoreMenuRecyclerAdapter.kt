package digital.storm.thryve_client_as_bb.feature_menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.R

/**
 * Each label in mList is both the row text and the key passed to navigate.
 */
class MoreMenuRecyclerAdapter(private var mList: List<String>,private val mListener: MoreMenuListener) :
    RecyclerView.Adapter<MoreMenuRecyclerAdapter.ViewHolder>() {

    interface MoreMenuListener{
        fun navigate(menu: String)
    }

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        // inflates the row_layout_more_menu view
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_layout_more_menu, parent, false)
        return ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: ViewHolder,
                                  position: Int) {

        val model = mList[position]

        // Both branches set visibility because holders are recycled. Otherwise a row reused from
        // "Profile" would keep its top line.
        if(model.equals("Profile")){
            holder.lineViewTop.visibility = View.VISIBLE

        }
        else
            holder.lineViewTop.visibility = View.GONE
        holder.titleTextView.text = model

        // The listener is set again on every bind, so a recycled holder reports its current label,
        // not an old one.
        holder.contentLayout.setOnClickListener {
            mListener.navigate(model)
        }
    }
    // return the number of the items in the list
    override fun getItemCount(): Int {
        return mList.size
    }
    // Holds the views of a menu row
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        val titleTextView: TextView = view.findViewById(R.id.titleTextView)
        val lineViewTop: View = view.findViewById(R.id.lineViewTop)
        val lineViewBottom: View = view.findViewById(R.id.lineViewBottom)
        val contentLayout: ConstraintLayout = view.findViewById(R.id.contentLayout)
    }
}
