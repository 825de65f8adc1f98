package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The server id doubles as the Room primary key. description, latitude and longitude lack
 * SerializedName, so their property names must equal the JSON keys. message reads the key
 * exceptional_closing_message. startsAt and endsAt have no defaults.
 */
@Entity(tableName = "saferevent")
class SaferEvent (
    @PrimaryKey
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("picture_url")
    val picture_url: String? = null,

    val description: String? = null,

    @SerializedName("plan_url")
    val plan_url: String? = null,

    @SerializedName("event_type")
    val event_type: String? = null,

    @SerializedName("address_line1")
    val address_line1: String? = null,

    @SerializedName("address_line2")
    val address_line2: String? = null,

    @SerializedName("postal_code")
    val postal_code: String? = null,

    @SerializedName("city")
    val city: String? = null,

    val latitude: String? = null,

    val longitude: String? = null,

    @SerializedName("manager_phone")
    val manager_phone: String? = null,

    @SerializedName("starts_at")
    val startsAt: String,

    @SerializedName("ends_at")
    val endsAt: String,

    @SerializedName("opening_hours")
    val openingHours: OpeningHours? = null,

    @SerializedName("opening_status")
    val openingStatus: String? = null,

    @SerializedName("exceptional_closing_message")
    val message: String? = null
)
