/*
 * One day's opening-hours entry; openings stays null when the JSON omits it.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

class Hours {
    @SerializedName("day")
    var day: String = ""

    @SerializedName("openings")
    var openings: List<Opening>? = null

}
