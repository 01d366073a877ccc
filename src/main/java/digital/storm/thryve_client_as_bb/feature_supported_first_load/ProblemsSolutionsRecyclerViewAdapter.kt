/*
 * Backs the problem and solution list with a mutable list of cells that the rows edit in place.
 * Each row binds one cell: initialize fills its two EditTexts, and the text watchers write every
 * keystroke back into the cell at the row's current adapterPosition. addItem, addAll and the row's
 * remove button all change items and then refresh the whole list. validateItems scans that same
 * list, so the fragment reads user input straight from items.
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

import com.google.android.material.textfield.TextInputLayout

import digital.storm.thryve_client_as_bb.Models.MDL_ProblemsSolutionsCell
import digital.storm.thryve_client_as_bb.R

class ProblemsSolutionsRecyclerViewAdapter(items: MutableList<MDL_ProblemsSolutionsCell>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Readable from outside but only settable here, so callers holding this reference see every
     * edit and removal.
     */
    var items: MutableList<MDL_ProblemsSolutionsCell> = items
        private set

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_layout_problem_solution, parent, false)
        return ProblemSolutionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ProblemSolutionViewHolder)?.initialize(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns false at the first cell whose problem or solution is null or whitespace only, and
     * true for an empty list.
     */
    fun validateItems(): Boolean {
      items.forEach { cell ->
          if (cell._ProblemValue == null || cell._ProblemValue?.isBlank() == true || cell._ProblemValue?.isEmpty() == true) {
              return false
          }
          if (cell._SolutionsValue == null || cell._SolutionsValue?.isBlank() == true || cell._SolutionsValue?.isEmpty() == true) {
              return false
          }
      }
      return true
    }

    fun addItem(item: MDL_ProblemsSolutionsCell) {
        items.add(item)
        // Full refresh rather than an insert notification, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun addAll(list: List<MDL_ProblemsSolutionsCell>) {
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    inner class ProblemSolutionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var problemInputLayout: TextInputLayout = itemView.findViewById(R.id.textInputProblem)
        var problemEditText: EditText = itemView.findViewById(R.id.txtProblem)
        var solutionInputLayout: TextInputLayout = itemView.findViewById(R.id.textInputSolution)
        var solutionEditText: EditText = itemView.findViewById(R.id.txtSolution)
        var removeButton: ImageButton = itemView.findViewById(R.id.btnRemoveItem)


        /**
         * Writes into whichever cell sits at this holder's adapterPosition, so a rebound holder
         * updates its new cell.
         */
        private val problemTextWatcher = object: TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                items[adapterPosition]._ProblemValue = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
            }

        }

        private val solutionTextWatcher = object: TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                items[adapterPosition]._SolutionsValue = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {}

            override fun afterTextChanged(s: Editable) {

            }

        }

        fun initialize(item: MDL_ProblemsSolutionsCell) {
            // Detached before setText so that filling the field during binding doesn't fire
            // onTextChanged, then reattached for typing.
            problemEditText.removeTextChangedListener(problemTextWatcher)
            problemEditText.setText(item._ProblemValue)
            problemEditText.addTextChangedListener(problemTextWatcher)
            solutionEditText.removeTextChangedListener(solutionTextWatcher)
            solutionEditText.setText(item._SolutionsValue)
            solutionEditText.addTextChangedListener(solutionTextWatcher)
            removeButton.setOnClickListener {
                // Ignores taps while the holder has no adapter position, for example during the
                // refresh after a removal.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // Removing shifts later cells down one index; the full refresh rebinds rows so
                    // each watcher's position matches its cell again.
                    items.removeAt(position)
                    notifyDataSetChanged()
                }
            }
        }
    }


}
