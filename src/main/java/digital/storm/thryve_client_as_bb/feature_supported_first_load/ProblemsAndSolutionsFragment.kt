/*
 * Shows an editable list of problem and solution pairs and hands the entered rows to the hosting
 * activity. The newInstance factories store an edit flag in the arguments, and onCreate reads it
 * back. onViewCreated attaches an empty adapter to the RecyclerView. In edit mode it then loads
 * existing entries from the activity through FirstLoadActivityInterface, and the add button
 * appends blank rows. validate is called through FirstLoadFragmentInterface and reads the rows
 * back from the adapter. It then submits, stores the rows and submits, or shows a toast, so the
 * adapter's item list is the state all three paths share.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_ProblemsSolutionsCell
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientProblemsSolutions
import digital.storm.thryve_client_as_bb.R

/**
 * Bundle key for the edit flag, written by both newInstance factories and read in onCreate.
 */
private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [ProblemsAndSolutionsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProblemsAndSolutionsFragment :  Fragment(), FirstLoadFragmentInterface {

    /**
     * Stays null when the fragment has no arguments; existing data is loaded only when this is
     * exactly true.
     */
    private var isEdit: Boolean? = null
    /**
     * Filled only in edit mode, from the hosting activity, and read once to build the initial
     * rows.
     */
    private var mPatientProblemsSolutions: MDL_GetPatientProblemsSolutions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isEdit = it.getBoolean(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_problems_and_solutions, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set adapter for recyclerview
        requireView().findViewById<RecyclerView>(R.id.problemsAndSolutionsRecyclerView)
            ?.also {
                it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
                // Starts empty so the add button and validate always find an adapter of this type,
                // even when nothing was loaded.
                val adapter = ProblemsSolutionsRecyclerViewAdapter(mutableListOf())
                it.adapter = adapter
            }

        // Loaded entries become cells marked true, while the add button creates cells marked false
        // with empty text.
        if (isEdit == true) {
            // If the host activity doesn't implement FirstLoadActivityInterface, this is null and
            // the list stays empty.
            val flai = activity as? FirstLoadActivityInterface
            mPatientProblemsSolutions = flai?.getPatientProblemsSolutions()
            val problemSolutions: MutableList<MDL_ProblemsSolutionsCell> = mutableListOf()
            mPatientProblemsSolutions?.let { patientProblemsSolutions ->
                patientProblemsSolutions._List_PROBLEMSSOLUTIONS?.let { list ->
                    list.forEach { problem_solution ->
                        val cell = MDL_ProblemsSolutionsCell("L", problem_solution._SolutionDescription, problem_solution._ProblemDescription, true)
                        problemSolutions.add(cell)
                    }
                }
            }
            // Skips the adapter call when there is nothing to add, which avoids a needless full
            // refresh.
            if (problemSolutions.size > 0) {
                val adapter = requireView().findViewById<RecyclerView>(R.id.problemsAndSolutionsRecyclerView)?.adapter as? ProblemsSolutionsRecyclerViewAdapter
                adapter?.addAll(problemSolutions)
            }
        }

        // Set onclick listener on add item button
        requireView().findViewById<ImageButton>(R.id.btnAddItem).also { button ->
            button.setOnClickListener {
                val adapter = requireView().findViewById<RecyclerView>(R.id.problemsAndSolutionsRecyclerView)?.adapter as? ProblemsSolutionsRecyclerViewAdapter
                // Each tap appends one blank row and redraws the list; that row's text watchers
                // then write typed text into this cell.
                adapter?.addItem(MDL_ProblemsSolutionsCell("L", "", "", false))
            }
        }
    }


    /**
     * Needs the view to exist, because requireView throws before onCreateView or after the view is
     * destroyed.
     */
    override fun validate() {
        val adapter = requireView().findViewById<RecyclerView>(R.id.problemsAndSolutionsRecyclerView)?.adapter as? ProblemsSolutionsRecyclerViewAdapter
        val dataSet: MutableList<MDL_ProblemsSolutionsCell>? = adapter?.items
        // An empty or missing list submits without calling setProblemsAndSolutions, so the
        // activity is not handed any rows.
        if (dataSet.isNullOrEmpty()) {
            // If no problems were entered, allow to continue
            val flai = activity as? FirstLoadActivityInterface
            flai?.submit()
        } else {
            // If problems were entered, ensure each has a problem and a solution
            if ((requireView().findViewById<RecyclerView>(R.id.problemsAndSolutionsRecyclerView)?.adapter as? ProblemsSolutionsRecyclerViewAdapter)
                    ?.validateItems() != false) {
                // Continue
                val flai = activity as? FirstLoadActivityInterface
                // Hands over the adapter's own list object, the same one the row watchers keep
                // writing into.
                flai?.setProblemsAndSolutions(dataSet)
                flai?.submit()
            } else {
                // A problem or solution is missing
                Toast.makeText(context, "Please ensure all problems and solutions have been entered", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isEdit Whether existing problems and solutions are loaded for editing.
         * @return A new instance of fragment ProblemsAndSolutionsFragment.
         */
        @JvmStatic
        fun newInstance(isEdit: Boolean) =
            ProblemsAndSolutionsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, isEdit)
                }
            }


        /**
         * Same as newInstance(false): no existing entries are loaded.
         */
        @JvmStatic
        fun newInstance() =
            ProblemsAndSolutionsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, false)
                }
            }

    }
}
