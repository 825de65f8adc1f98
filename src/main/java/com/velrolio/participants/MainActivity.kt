/*
 * On creation, reads the "event_id" extra from the launching intent, 0 when absent, and passes it,
 * this activity twice and an activity-scoped EventSaferViewModel to
 * SaferEventHolder.observeSaferEvent.
 */
package com.velrolio.participants

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.safer.event.SaferEventHolder
import viewmodel.EventSaferViewModel

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SaferEventHolder.observeSaferEvent(intent.getIntExtra("event_id", 0), this, this,
            ViewModelProvider(this)[EventSaferViewModel::class.java])
    }
}
