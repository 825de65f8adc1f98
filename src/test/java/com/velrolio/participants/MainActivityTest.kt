/*
 * End-to-end Robolectric tests of MainActivity against the local HTTP stub. Each test serves an
 * event JSON under a fresh id, launches the activity and polls the main looper until a new dialog
 * appears. It then checks the dialog's French message or what its OK button leads to. One stub
 * server serves the whole class, started before all tests and stopped after them. Expected text is
 * built from the current time, so date windows and today's weekday are relative to the run.
 */
package com.velrolio.participants

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.SaferApiStub
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        /**
         * Set in startStub before any test runs.
         */
        private lateinit var stub: SaferApiStub
        private var lastId = 0
        private val now = LocalDateTime.now()
        /**
         * Matches the starts_at and ends_at form, with milliseconds and a literal Z; the local
         * time is written as is, without zone conversion.
         */
        private val json = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        private val date = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        private val time = DateTimeFormatter.ofPattern("HH:mm")
        /**
         * Two opening slots, 09:00 to 12:00 and 14:00 to 18:00, inserted into opening_hours
         * entries below.
         */
        private const val OPENINGS = """"openings":[{"start":"09:00","end":"12:00"},{"start":"14:00","end":"18:00"}]"""

        @BeforeClass @JvmStatic
        fun startStub() { stub = SaferApiStub() }

        @AfterClass @JvmStatic
        fun stopStub() = stub.stop()
    }

    /** Serves an event under a new id and launches MainActivity with it; the dialog that shows, if any. */
    private fun launch(status: String, startsAt: LocalDateTime = now.minusHours(1),
                       endsAt: LocalDateTime = now.plusHours(1), more: String = "", served: Boolean = true,
                       seconds: Int = 10): AlertDialog? {
        // Pre-increment gives 1 for the first launch; a new id per launch keeps an earlier test's
        // event from being served again.
        val id = ++lastId
        // With served false nothing is stored and the stub answers 404. The "more" text is
        // inserted just before the closing brace, so it must start with a comma.
        if (served) stub.events[id] = """{"id":$id,"starts_at":"${startsAt.format(json)}",""" +
            """"ends_at":"${endsAt.format(json)}","opening_status":"$status"$more}"""
        // Dialogs already shown are counted so that only one opened by this launch is returned.
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("event_id", id)).setup()
        val end = System.currentTimeMillis() + seconds * 1000
        // The request completes on another thread; sleeping and idling the main looper lets its
        // callback and the LiveData post run. The loop stops at the first new dialog or after the
        // time budget, e.g. seconds = 2 gives 2000 ms.
        while (ShadowDialog.getShownDialogs().size == shown && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(getMainLooper()).idle()
        }
        // Gives the newest dialog opened since the launch, or null if none; a dialog that is not
        // an AlertDialog would throw ClassCastException here.
        return ShadowDialog.getShownDialogs().drop(shown).lastOrNull() as AlertDialog?
    }

    /**
     * Throws if the dialog is null or has no message view.
     */
    private fun AlertDialog?.message() = this!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun nowatchShowsTheClosingMessageOrTheDefault() {
        // Both "nowatch" and "NOWATCH" take the no-watch path, and exceptional_closing_message
        // replaces the default text when present.
        assertEquals("Fermé ce soir", launch("nowatch", more = ""","exceptional_closing_message":"Fermé ce soir"""").message())
        assertEquals("Fermeture exceptionnelle du service Safer. \nA très bientôt !", launch("NOWATCH").message())
    }

    @Test
    fun datesOutsideTheWindowShowNotYetOpenOrEnded() {
        // The window starts tomorrow and ends the day after, so now falls before it.
        val (starts, ends) = now.plusDays(1) to now.plusDays(2)
        assertEquals("Le service safer n'est pas actif actuellement.\nIl sera disponible le ${starts.format(date)} à " +
            "${starts.format(time)} et se termine le ${ends.format(date)} à ${ends.format(time)}.",
            launch("open", starts, ends).message())
        // The window runs from two days ago to yesterday, so it has ended.
        val ended = now.minusDays(1)
        assertEquals("Le service safer a pris fin le ${ended.format(date)} à ${ended.format(time)}. \nA très bientôt !",
            launch("open", now.minusDays(2), ended).message())
    }

    @Test
    fun closedEventShowsTodaysOpeningsTheNextOrNone() {
        // The weekday name, lowercased as in "monday", matches today, so the message lists today's
        // slots.
        val today = ""","opening_hours":{"hours":[{"day":"${now.dayOfWeek.name.lowercase()}",$OPENINGS}]}"""
        assertEquals("Le service safer n'est pas actif actuellement. \nLes horaires d'ouvertures:  " +
            "De09:00 à 12:00\nDe14:00 à 18:00", launch("close", more = today).message())
        // "any" never equals a weekday name, so the next-service message is shown instead.
        val any = ""","opening_hours":{"hours":[{"day":"any",$OPENINGS}]}"""
        assertEquals("Le prochain service safer est: \nDe 09:00 à 12:00 \nDe14:00 à 18:00. \nA très bientôt !",
            launch("close", more = any).message())
        // With no opening_hours, a closed event gets the plain closed text.
        assertEquals("Le service Safer est actuellement fermée", launch("close").message())
    }

    @Test
    fun openEventInItsWindowAndUnknownIdShowNoDialog() {
        // An open event inside its window and an id that gets a 404 both show no dialog; the
        // 2-second budget keeps these waits for null short.
        assertNull(launch("open", seconds = 2))
        assertNull(launch("close", served = false, seconds = 2))
    }

    @Test
    fun okOnClosedEventOpensTheClosureNotice() {
        val dialog = launch("close")!!
        // OK on the closed-event dialog dismisses it and opens ClosureNotice's message as the
        // latest dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        shadowOf(getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals("Le service Safer est actuellement fermé. \nA très bientôt !",
            (ShadowDialog.getLatestDialog() as AlertDialog).message())
    }

    @Test
    fun okWhenOpenDismissesAndSaysTheServiceIsAvailable() {
        // The status is open but the window is in the future, so a not-yet-open dialog still
        // shows. Its OK then shows App.onAvailable's toast instead of the closure notice.
        val dialog = launch("open", now.plusDays(1), now.plusDays(2))!!
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        shadowOf(getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // The latest dialog is still this one, so no closure notice was opened.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertEquals("Le service Safer est disponible.", ShadowToast.getTextOfLatestToast())
    }
}
