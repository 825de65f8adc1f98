/*
 * Shows a modal availability dialog for an event fetched through a view model, alongside bitmap
 * helpers for status bar setup, masking, scaling and JPEG data URL encoding. observeSaferEvent
 * stores the LiveData from the view model in a companion field, and on each emission
 * showSaferEventDialog picks one of four messages: NOWATCH status, before the start time, after
 * the end time, or CLOSE status with opening hours. Each dialog calls App.isDialogShowing(false)
 * just before showing, and its OK handler calls App.isDialogShowing(true), then either
 * App.onAvailable() when App.isOpen() or the closure notice dialog. The bitmap helpers share no
 * state with the dialog code.
 */
package app.safer.event

import status.ClosureNotice
import status.EventStatus
import status.parseEventStatus
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Base64
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.velrolio.participants.App
import com.velrolio.participants.models.Opening
import com.velrolio.participants.models.SaferEvent
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import viewmodel.EventSaferViewModel

class SaferEventHolder {
    companion object {
        /**
         * Assigned only in observeSaferEvent; each call replaces the reference, while observers
         * registered earlier stay attached to the previous LiveData.
         */
        private lateinit var saferEvent: LiveData<SaferEvent>

        /**
         * Always makes the status bar transparent. With light, systemUiVisibility is assigned the
         * light-status-bar flag alone, replacing other visibility flags. With on the bits are
         * OR-ed in, otherwise masked out: flags 0b1010 with bits 0b0010 and on false gives 0b1000.
         */
        fun setWindowFlag(window: Window, bits: Int, light: Boolean = false, on: Boolean = false) {
            if(light) window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
            val winParams = window.attributes

            if (on) {
                winParams.flags = winParams.flags or bits
            } else {
                winParams.flags = winParams.flags and bits.inv()
            }
            // The flags were edited on the params object, so writing it back is what makes the
            // window apply them.
            window.attributes = winParams
        }

        /**
         * All four OK handlers have the same body. When open, the dialog is dismissed before
         * onAvailable runs; when closed, the closure notice is shown first and this dialog
         * dismissed after.
         */
        private fun onExceptionalClosureOk(context: Context, dialogInterface: DialogInterface, i: Int) {
            App.isDialogShowing(true);
            if (App.isOpen()) {
                dialogInterface.dismiss()
                App.onAvailable();
            }else{
                ClosureNotice.showClosureNoticeDialog(context)
                dialogInterface.dismiss();
            }
        }

        private fun onNotYetOpenOk(context: Context, dialogInterface: DialogInterface, i: Int) {
            App.isDialogShowing(true);
            if (App.isOpen()) {
                dialogInterface.dismiss()
                App.onAvailable();
            }else{
                ClosureNotice.showClosureNoticeDialog(context)
                dialogInterface.dismiss();
            }
        }



        private fun onEndedOk(context: Context, dialogInterface: DialogInterface, i: Int) {
            App.isDialogShowing(true);
            if (App.isOpen()) {
                dialogInterface.dismiss()
                App.onAvailable();
            }else{
                ClosureNotice.showClosureNoticeDialog(context)
                dialogInterface.dismiss();
            }
        }

        private fun onClosedHoursOk(context: Context, dialogInterface: DialogInterface, i: Int) {
            App.isDialogShowing(true);
            if (App.isOpen()) {
                dialogInterface.dismiss()
                App.onAvailable();
            }else{
                ClosureNotice.showClosureNoticeDialog(context);
                dialogInterface.dismiss()
            }
        }

        private fun showSaferEventDialog(context: Context, event: SaferEvent) {

            // The pattern needs milliseconds followed by zone text; LocalDateTime.parse drops the
            // zone, so the checks below compare the device's local clock against the wall-clock
            // time as written. A string that does not match makes parse throw
            // DateTimeParseException.
            val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSz");
            val startsAt = LocalDateTime.parse(event.startsAt, format);
            val endsAt = LocalDateTime.parse(event.endsAt, format);


            val openingStatus = parseEventStatus(event.openingStatus ?: "");

            // Branch order matters: NOWATCH wins over the dates, and the date checks run before
            // CLOSE, so a CLOSE event outside its date range gets the date message. If no branch
            // matches, no dialog is shown.
            if (openingStatus == EventStatus.NOWATCH) {

                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setCanceledOnTouchOutside(false)
                // A null event message falls back to the fixed text.
                alertDialog.setMessage(event.message ?: "Fermeture exceptionnelle du service Safer. \nA très bientôt !");

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, i ->
                    onExceptionalClosureOk(context, dialog, i)
                }
                // Cleared just before showing; the OK handler sets it back to true.
                App.isDialogShowing(false);
                alertDialog.show()

            } else if (LocalDateTime.now().isBefore(startsAt)) {

                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setMessage("Le service safer n'est pas actif actuellement.\nIl sera disponible le ${
                    startsAt.format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy")
                    )
                } à ${startsAt.format(DateTimeFormatter.ofPattern("HH:mm"))} et se termine le ${
                    endsAt.format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy")
                    )
                } à ${endsAt.format(DateTimeFormatter.ofPattern("HH:mm"))}.");

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, i ->
                    onNotYetOpenOk(context, dialog, i)
                }
                App.isDialogShowing(false);
                alertDialog.show()

            } else if (LocalDateTime.now().isAfter(endsAt)) {

                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setMessage("Le service safer a pris fin le ${
                    endsAt.format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy")
                    )
                } à ${endsAt.format(DateTimeFormatter.ofPattern("HH:mm"))}. \nA très bientôt !" );

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, i ->
                    onEndedOk(context, dialog, i)
                }
                App.isDialogShowing(false);
                alertDialog.show()

            } else if (openingStatus == EventStatus.CLOSE) {

                // Takes the first hours entry whose day equals today's DayOfWeek name, such as
                // "MONDAY", ignoring case. Unlike the fallback below, an "any" entry is not
                // matched here.
                var openingHourOfDay = event.openingHours?.hours?.filter {   it?.day.equals(LocalDateTime.now().dayOfWeek.toString(), ignoreCase = true)  }?.firstOrNull();

                val alertMessage =  if( openingHourOfDay != null ) {
                    // Each opening becomes "De<start> à <end>", with later ones on a new line:
                    // openings 09:00–12:00 and 14:00–18:00 give "De09:00 à 12:00\nDe14:00 à
                    // 18:00".
                    val openingHoursOfDay =  (openingHourOfDay.openings ?:listOf<Opening>()).mapIndexed{ i, open ->  "${if(i > 0 ) "\nDe" else "De"}${open?.start} à ${open?.end}" }.joinToString("");
                    "Le service safer n'est pas actif actuellement. \nLes horaires d'ouvertures:  ${openingHoursOfDay}";
                }else{
                    // First opening entry ("any" or matching weekday) within the next four days
                    val nextOpeningDayHours = (1..4).firstNotNullOfOrNull { daysAhead  ->

                        val day = LocalDateTime.now().plusDays(daysAhead.toLong()).dayOfWeek.toString();
                        // firstNotNullOfOrNull stops at the first day offset with a match, so an
                        // "any" entry is always found at one day ahead before any later weekday is
                        // checked.
                        event.openingHours?.hours?.filter {   it?.day.equals("any", ignoreCase = true) ||  it?.day.equals(day, ignoreCase = true) }?.firstOrNull();

                    }
                    // Here the first opening gets no prefix because the message template below
                    // supplies its leading "De"; later openings get " \nDe".
                    val openingHoursOfDay =  (nextOpeningDayHours?.openings ?:listOf<Opening>()).mapIndexed{ i, open ->  "${if(i > 0) " \nDe" else ""}${open?.start} à ${open?.end}" }.joinToString("");
                    // For a named day the text is built as "est" plus the raw day string from the
                    // data; for "any" it reads "est:" followed by a line break.
                    if(nextOpeningDayHours != null) "Le prochain service safer ${  if (nextOpeningDayHours.day != "any") "est" + nextOpeningDayHours.day + ": De" else "est: \nDe"  } ${openingHoursOfDay}. \nA très bientôt !"
                    else "Le service Safer est actuellement fermée";
                }
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.setMessage(alertMessage );

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, i ->
                    onClosedHoursOk(context, dialog, i)
                }
                App.isDialogShowing(false);
                alertDialog.show()
            }

        }

        /**
         * The original is scaled so it covers the whole mask, then drawn at the top-left, and the
         * overflow is cropped. For example, an original of 200x100 (ratio 2.0) against a 100x100
         * mask (ratio 1.0) is scaled to height 100, stays 200x100, and its right 100 pixels fall
         * outside the result.
         */
        fun maskBitmap(original: Bitmap, mask: Bitmap): Bitmap {


            val scaledOriginal = if ((original.width.toFloat() / original.height) > (mask.width.toFloat() / mask.height))
            {
                //mask is more tall
                //use scaleToHeight
                scaleToHeight(original, mask.height );
            } else {
                //mask is more wide
                //use scaleToWidth
                scaleToWidth(original, mask.width );
            }

            val resultBitmap = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888);
            val mCanvas = Canvas(resultBitmap );
            val mPaint = Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the already drawn original only where the mask has alpha, scaling its
            // alpha by the mask's, so transparent mask areas become transparent in the result.
            mPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mCanvas.drawBitmap(scaledOriginal, 0f, 0f, null);
            mCanvas.drawBitmap(mask, 0f, 0f, mPaint);
            mPaint.setXfermode(null);

            return resultBitmap;
        }

        fun scaleToWidth(b: Bitmap, width: Int): Bitmap {
            // Keeps the aspect ratio, truncating the other side: 400x300 to width 200 gives a
            // ratio of 0.5 and a height of 150.
            val ratio = width.toFloat() / b.width
            val newHeight = (b.height * ratio).toInt()
            return Bitmap.createScaledBitmap(b, width, newHeight, true)
        }

        fun scaleToHeight(b: Bitmap, height: Int): Bitmap {
            // Same as scaleToWidth with the axes swapped: 400x300 to height 150 gives a ratio of
            // 0.5 and a width of 200.
            val ratio = height.toFloat() / b.height
            val newWidth = (b.width * ratio).toInt()
            return Bitmap.createScaledBitmap(b, newWidth, height, true)
        }

        fun toBase64DataUrl(bm: Bitmap):String?{
            val byteArrayOutputStream = ByteArrayOutputStream()
            // JPEG at quality 20 out of 100 discards any alpha channel, so masked transparent
            // areas are not kept in the output.
            bm.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            // Base64.DEFAULT wraps its output with line breaks, and these are carried into the
            // returned data URL.
            return "data:image/jpeg;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT)
        }


        /**
         * Each call registers a new observer, and every emission, including the current value
         * delivered once the owner is active, opens another dialog.
         */
        fun observeSaferEvent(saferEventId: Int, lifecycleOwner: LifecycleOwner, context: Context, eventSaferViewModel: EventSaferViewModel) {

            saferEvent = eventSaferViewModel.getEvent(saferEventId);
            saferEvent.observe(lifecycleOwner, Observer {
                showSaferEventDialog(context, it);
            });
        }
    }


}
