/*
 * Wraps per-day Hours entries; null when the JSON lacks an hours key.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

class OpeningHours {
    @SerializedName("hours")
    var hours: List<Hours>? = null

}
