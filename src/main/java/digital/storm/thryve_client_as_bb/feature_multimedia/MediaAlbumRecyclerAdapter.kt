/*
 * Binds media items to grid tiles. Each tile shows a thumbnail decoded from Base64 and, for
 * videos, a play badge. The list is read by reference on every bind, and a tap on a thumbnail
 * hands the bound item to MediaAlbumListener, which MediaAlbumActivity implements.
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

class MediaAlbumRecyclerAdapter(private var mList: ArrayList<MDL_Media_V2>, private val mListener: MediaAlbumListener, private val mContext: Context)
    : RecyclerView.Adapter<MediaAlbumRecyclerAdapter.ViewHolder>() {

    interface MediaAlbumListener {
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

        // Turns the Base64 text into raw image bytes, which Glide then decodes into a bitmap for
        // the tile.
        val decodedString = Base64.decode(item._Thumbnail, Base64.DEFAULT)
        Glide.with(mContext)
                .asBitmap()
                .load(decodedString)
                .into(holder.imageView)

        // Both branches set the visibility because view holders are recycled. Otherwise a photo
        // could keep a badge left over from an earlier video.
        if (item._MediaType == "video") {
            holder.playImageView.visibility = View.VISIBLE
        } else {
            holder.playImageView.visibility = View.GONE
        }

        // A new listener is set on each bind and captures this item, so a recycled holder forwards
        // the item it currently shows.
        holder.imageView.setOnClickListener {
            mListener.navigate(item)
        }
    }

    override fun getItemCount() = mList.size
}
