/*
 * Shows supporters as rows with a name and a circular photo, and forwards row taps to a listener.
 * The activity creates it empty and assigns items later; the setter redraws all rows. Each bound
 * row either decodes a Base64 profile image into bytes for Glide or loads a default drawable when
 * the image is null or empty.
 */
package digital.storm.thryve_client_as_bb.feature_supporters.find

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import digital.storm.thryve_client_as_bb.Models.MDL_Supporter
import digital.storm.thryve_client_as_bb.R

/**
 * mContext is used for Glide loads; mListener may be null, and then row taps do nothing.
 */
class FindSupporterRecyclerViewAdapter(
    items: List<MDL_Supporter>,
    private val mListener: FindSupporterListener?,
    private var mContext: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing the list triggers a full data-set change with no diffing, so every visible row
     * rebinds.
     */
    var items: List<MDL_Supporter> = items
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_layout_find_supporter, parent, false)
        return FindSupporterListItemViewHolder(view)
    }

    /**
     * onCreateViewHolder always returns FindSupporterListItemViewHolder, so the safe cast here
     * always matches.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FindSupporterListItemViewHolder)?.initialize(items[position], mListener)
    }

    override fun getItemCount(): Int = items.size

    inner class FindSupporterListItemViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var nameTextView: TextView = item.findViewById(R.id.supporterNameTextView)
        var imageView: CircleImageView = item.findViewById(R.id.supporterImageView)
        var contentLayout: ConstraintLayout = item.findViewById(R.id.contentLayout)

        fun initialize(item: MDL_Supporter, action: FindSupporterListener?) {
            nameTextView.text = item._Fullname

            // A null or empty image string falls through to the default supporter icon.
            if (item._ProfileImage != null && !item._ProfileImage.isEmpty()) {
                // Decoded to raw bytes so Glide can load them as a bitmap.
                val imageBytes =
                    Base64.decode(item?._ProfileImage, Base64.DEFAULT)
                val profilePicture =
                    Glide.with(mContext)
                        .asBitmap()
                        .load(imageBytes)
                        .into(imageView)
            } else {
                // Loading the default also replaces any photo left in a recycled row.
                val profilePicture =
                    Glide.with(mContext).load(R.drawable.ic_supporter).into(imageView)
            }
            // Reassigned on every bind so a recycled row opens the supporter it currently shows.
            contentLayout.setOnClickListener {
                action?.navigate(item)
            }
        }
    }

    /**
     * FindSupporterActivity implements this to open the selected supporter's detail screen.
     */
    interface FindSupporterListener {
        fun navigate(item: MDL_Supporter)
    }
}
