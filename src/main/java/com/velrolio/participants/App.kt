/*
 * Keeps process-wide state in a companion object: the Application instance set in onCreate, the
 * last loaded event and a dialog flag. onAvailable shows its toast with that instance, so onCreate
 * must have run first.
 */
package com.velrolio.participants

import android.app.Application
import android.widget.Toast
import com.velrolio.participants.models.SaferEvent
import status.EventStatus
import status.parseEventStatus

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: App
        private var dialogShowing = false

        /** The event last loaded by EventSaferViewModel. */
        @Volatile
        var saferEvent: SaferEvent? = null

        fun isDialogShowing(showing: Boolean) {
            dialogShowing = showing
        }

        /**
         * A null event or status becomes "", which parses to null, so isOpen stays false until an
         * OPEN event is stored.
         */
        fun isOpen(): Boolean = parseEventStatus(saferEvent?.openingStatus ?: "") == EventStatus.OPEN

        fun onAvailable() {
            Toast.makeText(instance, "Le service Safer est disponible.", Toast.LENGTH_LONG).show()
        }
    }
}
