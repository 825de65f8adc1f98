/*
 * Start and end of one opening period, both strings defaulting to empty.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

class Opening (
    @SerializedName("start")
    val start: String = "",

    @SerializedName("end")
    val end: String = ""
)
