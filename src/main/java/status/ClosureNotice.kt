package status

import android.content.Context
import androidx.appcompat.app.AlertDialog

object ClosureNotice {
    fun showClosureNoticeDialog(context: Context) {
        val alertDialogBuilder = AlertDialog.Builder(context).create()
        alertDialogBuilder.setCanceledOnTouchOutside(false)
        alertDialogBuilder.setMessage("Le service Safer est actuellement fermé. \nA très bientôt !")
        alertDialogBuilder.setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, _ -> dialog.dismiss() }
        alertDialogBuilder.show()
    }
}
