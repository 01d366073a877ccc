/*
 * Click handler that cancels its dialog, ignoring which button index was pressed.
 */
package digital.storm.thryve_client_as_bb.feature_supported_first_load

import android.content.DialogInterface

internal object MedicalConditionCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Unlike dismiss(), cancel() also runs any cancel listener set on the dialog.
        dialogInterface.cancel()
    }
}
