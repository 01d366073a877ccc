/*
 * Dialog that shows a caller-supplied RecyclerView adapter as a vertical list and, on Add, passes
 * the checked care types to the listener. onCreate wires up the list and both buttons, and Dialog
 * runs it on the first show, before any click can arrive. The adapter is loosely typed, so Add
 * collects selections only when it is a CareTypeDataAdapter.
 */
package digital.storm.thryve_client_as_bb.feature_supported_care_service

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.R

class CareTypeListViewDialog(
        var activity: Activity
        , internal var adapter: RecyclerView.Adapter<*>
        , private val mListener: SupportedCareRecyclerViewAdapter.CareServiceListener) :
        Dialog(activity), android.view.View.OnClickListener {


    var dialog: Dialog? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    internal var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.caretype_custom_dialog_layout)
        recyclerView = findViewById(R.id.caretype_recyclerview)
        mLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.adapter = adapter
        val btnClose = findViewById<Button>(R.id.cancel)
        btnClose.setOnClickListener(this)
        val btnAdd = findViewById<Button>(R.id.add)
        btnAdd.setOnClickListener(this)
    }

    /**
     * Both buttons reach this handler and are told apart by view id. Add reports the selection
     * before the dialog closes, and Cancel closes without calling the listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.add -> {
                val careTypes = if (adapter is CareTypeDataAdapter) {
                    (adapter as CareTypeDataAdapter).getSelectedItems()
                } else {
                    // Any other adapter type gives an empty list, so addCareTypes is still called,
                    // but with no items.
                    ArrayList()
                }

                mListener.addCareTypes(careTypes)
                dismiss()
            }

            R.id.cancel -> {
                dismiss()
            }
        }
        dismiss()
    }

}
