/*
 * Turns media items into row_layout_multimedia tiles: a Base64 thumbnail loaded through Glide,
 * plus a play badge when the type is "video". The item list is read again for each position, and a
 * tap on a thumbnail passes that exact item to the RecentMultimediaListener given at construction.
 * Counts and binding come straight from mList, so its current contents decide what is shown.
 */
package digital.storm.thryve_client_as_bb.feature_multimedia

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import digital.storm.thryve_client_as_bb.Models.MDL_Media_V2
import digital.storm.thryve_client_as_bb.R

import java.util.ArrayList

class RecentMultimediaRecyclerAdapter(private var mList: ArrayList<MDL_Media_V2>, private val mListener: RecentMultimediaListener, private val mContext: Context)
    : RecyclerView.Adapter<RecentMultimediaRecyclerAdapter.ViewHolder>() {

    interface RecentMultimediaListener {
        fun navigate(media: MDL_Media_V2)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView = view.findViewById<ImageView>(R.id.multimediaImageView)
        val playImageView = view.findViewById<ImageView>(R.id.playImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_layout_multimedia, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]

        // Base64 is decoded into bytes up front because Glide is given a byte array here, not a
        // URL or a file.
        val decodedString = Base64.decode(item._Thumbnail, Base64.DEFAULT)
        Glide.with(mContext)
                .asBitmap()
                .load(decodedString)
                .into(holder.imageView)

        // The badge is set in both directions because a reused holder keeps whatever visibility
        // its previous item set.
        if (item._MediaType == "video") {
            holder.playImageView.visibility = View.VISIBLE
        } else {
            holder.playImageView.visibility = View.GONE
        }

        // The click handler is replaced on every bind. Each tap therefore reports the item bound
        // last, never an earlier one from before recycling.
        holder.imageView.setOnClickListener {
            mListener.navigate(item)
        }
    }

    override fun getItemCount() = mList.size
}
