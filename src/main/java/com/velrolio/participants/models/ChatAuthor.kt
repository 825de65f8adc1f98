/*
 * Gson maps a chat author from JSON, reading key id into authorId and is_me into isMe.
 */
package com.velrolio.participants.models

import com.google.gson.annotations.SerializedName

data class ChatAuthor(
    @SerializedName("id")
    var authorId: String,

    @SerializedName("type")
    var type: String,

    @SerializedName("full_name")
    var fullName: String,

    @SerializedName("picture_url")
    var pictureUrl: String,

    @SerializedName("is_me")
    var isMe: Boolean,
)
