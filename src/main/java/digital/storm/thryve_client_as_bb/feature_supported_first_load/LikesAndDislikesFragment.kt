/*
 * Shows one step of a first-load flow where a patient lists likes and dislikes as two vertical
 * lists of text rows. newInstance stores an edit flag in the arguments, and onCreate reads it
 * back. onViewCreated gives each list its own empty adapter. When the flag is true, it then fills
 * the adapters from data the host activity returns. The add buttons append blank rows tagged "L"
 * or "D", and validate merges both adapters' rows and hands them to the activity. The activity is
 * reached only through a safe cast to FirstLoadActivityInterface, so if the host does not
 * implement it, those calls do nothing.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_LikesDislikesCell
import digital.storm.thryve_client_as_bb.Models.Result.MDL_GetPatientLikesDislikes
import digital.storm.thryve_client_as_bb.R

/**
 * Bundle key under which both newInstance overloads store the edit flag.
 */
private const val ARG_PARAM1 = "param1"

class LikesAndDislikesFragment : Fragment(), FirstLoadFragmentInterface {
    /**
     * Stays null if the fragment has no arguments; the isEdit == true check below then treats it
     * like false.
     */
    private var isEdit: Boolean? = null
    private var mPatientLikesDislikes: MDL_GetPatientLikesDislikes? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is absent from the bundle.
            isEdit = it.getBoolean(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        return inflater.inflate(R.layout.fragment_likes_and_dislikes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // A nullable cast, so if the view is missing this list simply gets no adapter, and the
        // later as? lookups on it do nothing.
        val rvLikes: RecyclerView? =
            requireView().findViewById<View>(R.id.likesRecyclerView) as RecyclerView?
        if (rvLikes != null) {
            rvLikes.layoutManager = LinearLayoutManager(
                rvLikes.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            // The host activity is passed to the adapter, or null when it does not implement the
            // interface.
            val adapter = BasicTextInputRecyclerViewAdapter(
                ArrayList<MDL_LikesDislikesCell>(),
                activity as? FirstLoadActivityInterface
            )

            rvLikes.adapter = adapter
        }
        val rvDislikes: RecyclerView? =
            requireView().findViewById<View>(R.id.dislikesRecyclerView) as RecyclerView?
        if (rvDislikes != null) {
            rvDislikes.layoutManager = LinearLayoutManager(
                rvDislikes.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            val adapter = BasicTextInputRecyclerViewAdapter(
                ArrayList<MDL_LikesDislikesCell>(),
                activity as? FirstLoadActivityInterface
            )
            rvDislikes.adapter = adapter
        }

        // In a new (non-edit) session both lists stay empty until the add buttons are tapped.
        if (isEdit == true) {
            mPatientLikesDislikes =
                (activity as? FirstLoadActivityInterface)?.getPatientLikesDislikes()
            val like_items = ArrayList<MDL_LikesDislikesCell>()
            val dislike_items = ArrayList<MDL_LikesDislikesCell>()
            if (mPatientLikesDislikes != null) {
                mPatientLikesDislikes?._List_LIKES?.let {
                    for (like in it) {
                        // Each stored like becomes a row tagged "L" holding its description, so
                        // two stored likes give two "L" rows; the dislikes below use "D".
                        like_items.add(MDL_LikesDislikesCell("L", like._Description))
                    }
                }
            }
            if (mPatientLikesDislikes != null) {
                mPatientLikesDislikes?._List_DISLIKES?.let {
                    for (dislike in it) {
                        dislike_items.add(MDL_LikesDislikesCell("D", dislike._Description))
                    }
                }
            }
            // setIsEditable(true) is called only for a list that received at least one row; an
            // empty list keeps whatever editable state the adapter starts with.
            if (like_items.size > 0) {
                (requireView().findViewById<RecyclerView>(R.id.likesRecyclerView)
                    ?.adapter as? BasicTextInputRecyclerViewAdapter)?.addAll(like_items)
                (requireView().findViewById<RecyclerView>(R.id.likesRecyclerView)
                    ?.adapter as? BasicTextInputRecyclerViewAdapter)?.setIsEditable(true)
            }
            if (dislike_items.size > 0) {
                (requireView().findViewById<RecyclerView>(R.id.dislikesRecyclerView)
                    ?.adapter as? BasicTextInputRecyclerViewAdapter)?.addAll(dislike_items)
                (requireView().findViewById<RecyclerView>(R.id.dislikesRecyclerView)
                    ?.adapter as? BasicTextInputRecyclerViewAdapter)?.setIsEditable(true)
            }
        }
        val addLikeButton = requireView().findViewById<ImageButton>(R.id.btnAddLike)
        // Sets the activity's next-button label to "NEXT", then appends a blank "L" row. Any
        // exception is printed and swallowed, so a failed tap leaves the list unchanged rather
        // than crashing.
        addLikeButton.setOnClickListener {
            try {
                (activity as? FirstLoadActivityInterface)?.setNextButtonText("NEXT")

                val likesRecyclerView = requireView().findViewById<RecyclerView>(R.id.likesRecyclerView)
                (likesRecyclerView?.adapter as? BasicTextInputRecyclerViewAdapter)?.addItem(
                    MDL_LikesDislikesCell(
                        "L",
                        ""
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val addDislikeButton = requireView().findViewById<ImageButton>(R.id.btnAddDislike)
        // Works like the like button, but appends a row tagged "D" to the dislikes list.
        addDislikeButton.setOnClickListener {
            try {
                (activity as? FirstLoadActivityInterface)?.setNextButtonText("NEXT")
                val dislikesRecyclerView =
                    requireView().findViewById<RecyclerView>(R.id.dislikesRecyclerView)
                if (dislikesRecyclerView != null) {
                    (dislikesRecyclerView.adapter as? BasicTextInputRecyclerViewAdapter)?.addItem(
                        MDL_LikesDislikesCell("D", "")
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Reads the adapters' items at call time, so rows added or edited since onViewCreated are
     * included. requireView throws if the view does not exist, so this must only be called while
     * the view is alive.
     */
    override fun validate() {
        val likesRecyclerView = requireView().findViewById<RecyclerView>(R.id.likesRecyclerView)
        val likes = (likesRecyclerView?.adapter as? BasicTextInputRecyclerViewAdapter)?.items
        val dislikesRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.dislikesRecyclerView)
        val dislikes = (dislikesRecyclerView?.adapter as? BasicTextInputRecyclerViewAdapter)?.items
        // Likes come first, then dislikes, and only the tag on each row tells them apart. For
        // example, two likes and one dislike give L, L, D.
        val likesAndDislikes = ArrayList<MDL_LikesDislikesCell>()
        if (likes != null) {
            likesAndDislikes.addAll(likes)
        }
        if (dislikes != null) {
            likesAndDislikes.addAll(dislikes)
        }
        // The activity gets the lists even when both are empty, so rows removed after an earlier
        // visit are not sent. nextStep is always called, so this step never blocks.
        (activity as? FirstLoadActivityInterface)?.setLikesAndDislikes(likesAndDislikes)
        (activity as? FirstLoadActivityInterface)?.nextStep()
    }

    companion object {
        @JvmStatic
        fun newInstance(isEdit: Boolean) =
            LikesAndDislikesFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, isEdit)
                }
            }

        /**
         * Same as newInstance(false): opens the step with both lists empty.
         */
        @JvmStatic
        fun newInstance() =
            LikesAndDislikesFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PARAM1, false)
                }
            }
    }
}
