/*
 * Chat message that Gson parses and Room stores in chat_messages; the server id is the primary
 * key, and requestId may be null.
 */
package com.velrolio.participants.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "chat_messages")
data class ChatMessage(
    @PrimaryKey
    @SerializedName("id")
    val chatId: Long,

    @SerializedName("created_at")
    val createdAt: String,

    @SerializedName("help_request_id")
    val requestId: Long?,

    @SerializedName("message")
    val message: String,

    @SerializedName("author")
    val author: ChatAuthor
)
