/*
 * Shows a list of menu cards in a RecyclerView and reports which card's button was tapped.
 * onCreateViewHolder inflates one card layout per holder, and onBindViewHolder fills it from the
 * item at that position. That button's click then passes the same item back through the lambda
 * given at construction.
 */
package digital.storm.thryve_client_as_bb.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.R

class BasicCardViewRecyclerAdapter(
    private var mList: List<BasicCardViewItem>, private val mListener: (BasicCardViewItem) -> Unit)
    : RecyclerView.Adapter<BasicCardViewRecyclerAdapter.ViewHolder>() {

    /**
     * Looks up the four child views once per inflated card, so rebinding while scrolling reuses
     * them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = view.findViewById(R.id.cardView)
        val textView: TextView = view.findViewById(R.id.titleTextView)
        val button: Button = view.findViewById(R.id.cardViewButton)
        val imageView: ImageView = view.findViewById(R.id.cardViewImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicCardViewRecyclerAdapter.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lrf_menu_card, parent, false))
    }

    override fun onBindViewHolder(holder: BasicCardViewRecyclerAdapter.ViewHolder, position: Int) {
        val ItemsViewModel = mList[position]
        holder.textView.text = ItemsViewModel.title
        holder.button.text = ItemsViewModel.buttonText
        holder.imageView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, ItemsViewModel.image))
        holder.button.setOnClickListener { mListener(ItemsViewModel) }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
