/*
 * Gson maps a chat reply: its message list and two refresh rates, idle and active.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

data class ChatResponse(
    @SerializedName("refresh_rate_idle")
    var refreshRateIdle: Int,

    @SerializedName("refresh_rate")
    var refreshRate: Int,

    @SerializedName("messages")
    var messages: List<ChatMessage>
)
