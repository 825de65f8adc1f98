/*
 * Holds one token string read from JSON key token, empty until set.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

class Token {
    @SerializedName("token")
    var token: String = ""
}
