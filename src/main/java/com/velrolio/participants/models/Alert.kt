/*
 * Mutable record of one alert: sender contact, start time, request status and a nullable
 * SaferZone.
 */
package com.velrolio.participants.models

import java.util.Date

data class Alert(
    var id: Int,
    var username: String,
    var phone: String,
    var profileImage: String,
    var startedAt: Date,
    var hasMapLocation: Boolean,
    var saferZone: SaferZone?,
    var requestedFor: String,
    var request_status: String
)
