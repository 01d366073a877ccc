/*
 * Shows services as a list of checkboxes and stores each checkbox state in the `_isSelected` flag
 * of the matching MDL_Service, so the dataset is the selection state. Binding copies the flag back
 * into the checkbox, so recycled rows stay correct. getSelectedItems filters the dataset by that
 * flag.
 */
package digital.storm.thryve_client_as_bb.feature_supported_care_service

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import digital.storm.thryve_client_as_bb.Models.MDL_Service
import digital.storm.thryve_client_as_bb.R

class ServiceDataAdapter(private val mDataset: ArrayList<MDL_Service>
                         , private val mListener: SupportedCareRecyclerViewAdapter.CareServiceListener
) : RecyclerView.Adapter<ServiceDataAdapter.ServiceViewHolder>() {

    inner class ServiceViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        var mCheckbox: CheckBox

        init {
            mCheckbox = v.findViewById<AppCompatCheckBox>(R.id.checkbox)
            mCheckbox.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Stores the checkbox state on the model at the row's current adapter position.
            // onBindViewHolder reads it back when the view is reused for another position.
            mDataset[adapterPosition]._isSelected = mCheckbox.isChecked
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ServiceViewHolder {
        val v = LayoutInflater
                .from(parent.context).inflate(R.layout.row_caretype_service_checkbox, parent, false)
        return ServiceViewHolder(v)
    }

    override fun onBindViewHolder(serviceViewHolder: ServiceViewHolder, i: Int) {
        serviceViewHolder.mCheckbox.text = mDataset[i]._Service1
        serviceViewHolder.mCheckbox.isChecked = mDataset[i]._isSelected
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    /**
     * Builds a new list of the selected elements themselves, in dataset order. The list is empty
     * when nothing is checked.
     */
    fun getSelectedItems(): ArrayList<MDL_Service> {
        val list: ArrayList<MDL_Service> = ArrayList()
        for (service in mDataset) {
            if (service._isSelected) {
                list.add(service)
            }
        }

        return list
    }
}
