/*
 * Shows a list of like/dislike cells as editable text rows, each with a remove button. The adapter
 * holds the same list object the caller passed in. Typing and removing rows change that list
 * directly, so the caller sees the edits without any copy step. When `isEdit` is true, any typed
 * change or removal tells the listener to label the next button "NEXT".
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_LikesDislikesCell
import digital.storm.thryve_client_as_bb.R

class BasicTextInputRecyclerViewAdapter(items: MutableList<MDL_LikesDislikesCell>, listener: FirstLoadActivityInterface?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced in `init` by the constructor's list, so this starting empty list is never shown.
     */
    var items = mutableListOf<MDL_LikesDislikesCell>()
        private set
    private var listener: FirstLoadActivityInterface? = null
    /**
     * Can be set directly or through `setIsEditable`; both write the same flag.
     */
    var isEdit: Boolean = false

    init {
        this.items = items
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_layout_removable_edit_text, parent, false)
        // Every row uses the same layout, so `viewType` is ignored.
        return BasicEditTextViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BasicEditTextViewHolder -> {
                // Holders of any other type are left unbound, though `onCreateViewHolder` only
                // makes this one.
                holder.initialize(items.get(position))
            }
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    inner class BasicEditTextViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var itemEditText: EditText = itemView.findViewById(R.id.txtItem)
        var removeButton: ImageButton = itemView.findViewById(R.id.btnRemoveItem)

        /**
         * One watcher per holder, so it can be detached and reattached on each bind without piling
         * up listeners.
         */
        private val textWatcher: TextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Writes the typed text into the item at the holder's current position, not the
                // item it was first bound to.
                items.get(adapterPosition)._Value = s.toString()
                if (isEdit) {
                    listener?.setNextButtonText("NEXT")
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun afterTextChanged(s: Editable) {
            }
        }

        fun initialize(item: MDL_LikesDislikesCell) {
            // Only the exact value "L" gets the like hint; every other cell type, including null,
            // gets the dislike hint.
            if (item._CellType == "L") {
                itemEditText.setHint(itemView.context.getResources().getString(R.string.like))
            }
            else {
                itemEditText.setHint(itemView.context.getResources().getString(R.string.dislike))
            }

            // Detach the watcher while setting the text so binding doesn't write back into the item
            itemEditText.removeTextChangedListener(textWatcher)
            itemEditText.setText(item._Value)
            itemEditText.addTextChangedListener(textWatcher)
            removeButton.setOnClickListener {
                // Once a row is removed or rebinding, its position can be `NO_POSITION`, so late
                // clicks are ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                items.removeAt(adapterPosition)
                // A full refresh rebinds all rows, because every row after the removed one shifts
                // up by one position.
                notifyDataSetChanged()
                if (isEdit) {
                    listener?.setNextButtonText("NEXT")
                }
            }
        }

    }

    /**
     * Appends to the end and redraws the whole list; any exception is printed and swallowed.
     */
    fun addItem(item: MDL_LikesDislikesCell) {
        try {
            items.add(item)
            notifyDataSetChanged()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setIsEditable(edit: Boolean) {
        isEdit = edit
    }

    /**
     * Same as `addItem`, but appends several cells in order with a single refresh.
     */
    fun addAll(item: List<MDL_LikesDislikesCell>) {
        try {
            items.addAll(item)
            notifyDataSetChanged()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
