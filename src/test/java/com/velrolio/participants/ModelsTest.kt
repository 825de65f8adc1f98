/*
 * Plain JVM tests of the data classes, compared by equality. DataResult's factory methods set the
 * expected status, leaving data or message null where they are omitted. Gson maps snake_case JSON
 * keys such as refresh_rate_idle and help_request_id onto the chat, token and response models.
 */
package com.velrolio.participants

import com.google.gson.Gson
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.data.DataResult.Status
import com.velrolio.participants.models.ApiResponse
import com.velrolio.participants.models.ChatAuthor
import com.velrolio.participants.models.ChatMessage
import com.velrolio.participants.models.ChatResponse
import com.velrolio.participants.models.Token
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelsTest {
    @Test
    fun dataResultFactoriesGiveTheirStatus() {
        assertEquals(DataResult(Status.SUCCESS, 1, "ok"), DataResult.success(1, "ok"))
        // The explicit <Int> is needed because error carries no data for the type to be inferred
        // from.
        assertEquals(DataResult<Int>(Status.ERROR, null, "ko"), DataResult.error<Int>("ko"))
        assertEquals(DataResult<Int>(Status.LOADING, null, null), DataResult.loading<Int>())
    }

    @Test
    fun modelsReadTheirJsonKeys() {
        val gson = Gson()
        val chat = gson.fromJson("""{"refresh_rate_idle":30,"refresh_rate":5,"messages":[{"id":7,
            "created_at":"2026-12-16T10:00:00.000Z","help_request_id":3,"message":"Bonjour","author":{"id":"a1",
            "type":"safer","full_name":"Ana","picture_url":"a.png","is_me":true}}]}""", ChatResponse::class.java)
        // Comparing the whole nested structure means every field, down to the author's is_me flag,
        // must be read from its key; created_at stays a string.
        assertEquals(ChatResponse(30, 5, listOf(ChatMessage(7, "2026-12-16T10:00:00.000Z", 3, "Bonjour",
            ChatAuthor("a1", "safer", "Ana", "a.png", true)))), chat)
        assertEquals("t0k", gson.fromJson("""{"token":"t0k"}""", Token::class.java).token)
        assertTrue(gson.fromJson("""{"success":true}""", ApiResponse::class.java).success)
    }
}
