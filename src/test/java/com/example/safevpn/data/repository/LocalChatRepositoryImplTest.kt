/*
 * Drives LocalChatRepositoryImpl over a file-backed Room AIChatDB built on the test application.
 * insertChatSession returns the row id, and messages are tied to a session through that id. Reads
 * come back as plain lists, as single rows, or as Flows whose first emission each check takes.
 */
package com.example.safevpn.data.repository

import androidx.room.Room
import com.example.safevpn.data.local.ai_chat.AIChatDB
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.chat_ai.Role
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalChatRepositoryImplTest {
    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AIChatDB::class.java, "ai_chat_db").build()
    private val repository = LocalChatRepositoryImpl(db.aiChatDao())

    @Test
    fun sessionAndItsMessagesAreSavedAndReadBack() = runBlocking {
        val id = repository.insertChatSession(ChatSession(timestamp = 10L, title = "Ports", date = "1 May"))
        repository.insertChatMessage(ChatMessage(sessionId = id, senderType = Role.ASSISTANT, messageText = "Use 443", timestamp = 12L))
        // The user's message is inserted after the assistant's but has the earlier timestamp (11
        // against 12), so the order checked below follows timestamps, not insertion order.
        repository.insertChatMessage(ChatMessage(sessionId = id, senderType = Role.USER, messageText = "Which port?", timestamp = 11L))

        // This read runs on Dispatchers.IO so it leaves the test's main thread; without
        // allowMainThreadQueries, Room rejects a blocking query made on the main thread.
        val history = withContext(Dispatchers.IO) { repository.getMessagesForSession(id) }
        assertEquals(listOf(Role.USER, Role.ASSISTANT), history.map { it.senderType })
        assertEquals("Ports", repository.getChatSession(id)?.title)
        // The relation's messages are sorted by timestamp before they are compared, so this check
        // holds whatever order the relation query returns.
        assertEquals(listOf("Which port?", "Use 443"), repository.getChatSessionWithMessages(id).first()!!.messages.sortedBy { it.timestamp }.map { it.messageText })
    }

    @Test
    fun upsertUpdatesTheSession_listIsNewestFirst_andDeleteRemovesIt() = runBlocking {
        val first = repository.insertChatSession(ChatSession(timestamp = 10L, title = "First", date = "1 May"))
        val second = repository.insertChatSession(ChatSession(timestamp = 20L, title = "Second", date = "2 May"))
        // Passing first as the id replaces that row instead of adding a third session. Its
        // timestamp of 30 is now the highest, so it leads the newest-first list.
        repository.insertChatSession(ChatSession(first, 30L, "First, renamed", "3 May"))

        assertEquals(listOf("First, renamed", "Second"), repository.getAllChatSessions().first().map { it.title })
        repository.deleteChatSession(first)
        assertNull(repository.getChatSession(first))
        // Only the second session is left, identified by the id its insert returned.
        assertEquals(listOf(second), repository.getAllChatSessions().first().map { it.sessionId })
        repository.deleteAllChatSessions()
        assertEquals(0, repository.getAllChatSessions().first().size)
    }
}
