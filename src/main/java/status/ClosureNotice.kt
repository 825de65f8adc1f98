/*
 * Shows an alert saying the Safer service is closed. Tapping outside does not close it, and its
 * neutral OK button dismisses it.
 */
package status

import android.content.Context
import androidx.appcompat.app.AlertDialog

object ClosureNotice {
    fun showClosureNoticeDialog(context: Context) {
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setMessage("Le service Safer est actuellement fermé. \nA très bientôt !")
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, _ -> dialog.dismiss() }
        alertDialog.show()
    }
}
