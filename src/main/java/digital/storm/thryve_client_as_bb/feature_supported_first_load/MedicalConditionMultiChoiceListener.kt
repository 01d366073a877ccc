package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.content.DialogInterface

/**
 * No action needed, because the dialog itself writes each tick into the array.
 */
internal object MedicalConditionMultiChoiceListener : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialogInterface: DialogInterface, position: Int, isChecked: Boolean) {
        // The dialog updates the passed checked array itself.
    }
}
