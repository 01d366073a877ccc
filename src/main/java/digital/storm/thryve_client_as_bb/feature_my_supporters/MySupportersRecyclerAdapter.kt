/*
 * Binds supporter records into cards for the grid built by MySupportersActivity, showing each
 * supporter's full name, a VIEW button, and either a decoded profile image or a default picture.
 * The activity passes in its list, itself as MySupportersListener, and a context that Glide uses
 * for loading. A button tap hands the item's _SupporterID back through navigate.
 */
package digital.storm.thryve_client_as_bb.feature_my_supporters

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import digital.storm.thryve_client_as_bb.Models.MDL_SupporterPatients
import digital.storm.thryve_client_as_bb.R

class MySupportersRecyclerAdapter(
    private var mList: ArrayList<MDL_SupporterPatients>,
    private val mListener: MySupportersListener,
    private val mContext: Context
) : RecyclerView.Adapter<MySupportersRecyclerAdapter.ViewHolder>() {

    /**
     * Looks up the card's views once per inflated card so that onBindViewHolder can reuse them
     * each time the holder is recycled.
     */
    class ViewHolder constructor(view: View) :
        RecyclerView.ViewHolder(view) {

        val cardView: CardView
        val textView: TextView
        val button: Button
        val imageView: ImageView
        val imageViewDefault: ImageView

        init {
            cardView = view.findViewById<View>(R.id.cardView) as CardView
            textView = view.findViewById<View>(R.id.titleTextView) as TextView
            button = view.findViewById<View>(R.id.cardViewButton) as Button
            imageView = view.findViewById<View>(R.id.cardViewImage) as ImageView
            imageViewDefault = view.findViewById<View>(R.id.cardViewDefaultImage) as ImageView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mysupporters_menu_card, parent, false)

        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        // Each item must have a non-null _Supporter; the name is first name, a space, then
        // surname, so "Ann" and "Lee" give "Ann Lee".
        holder.textView.text = item._Supporter!!._FirstName + " " + item._Supporter!!._Surname

        holder.button.text = "VIEW"

        // Both visibilities are set in each branch because a recycled holder may still carry the
        // other state from an earlier item; INVISIBLE keeps the hidden view's space in the layout.
        if (item._Supporter!!._ProfileImage == null || item._Supporter!!._ProfileImage!!.isEmpty()) {
            holder.imageViewDefault.visibility = View.VISIBLE
            holder.imageView.visibility = View.INVISIBLE
        } else {
            holder.imageViewDefault.visibility = View.INVISIBLE
            holder.imageView.visibility = View.VISIBLE

            // _ProfileImage holds Base64 text; the decoded bytes are handed to Glide as a bitmap
            // source and loaded into the image view asynchronously.
            val decodedString = Base64.decode(item._Supporter!!._ProfileImage, Base64.DEFAULT)
            Glide.with(mContext).asBitmap()
                .load(decodedString).into(holder.imageView)
        }

        // Set on every bind so that a recycled button reports the item now at this position rather
        // than an earlier one.
        holder.button.setOnClickListener { mListener.navigate(item._SupporterID) }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Implemented by MySupportersActivity to open the selected supporter's details.
     */
    interface MySupportersListener {
        fun navigate(supporterID: Long)
    }
}
