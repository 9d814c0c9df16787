/*
 * Declares chat storage access: suspend writes that add messages, upsert sessions or delete one or
 * all sessions, plus reads returning one session, a session's messages oldest first, or Flows of
 * sessions and of a session with its messages.
 */
package com.example.safevpn.data.local.ai_chat

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.chat_ai.ChatSessionWithMessages
import kotlinx.coroutines.flow.Flow

@Dao
interface AIChatDao {
    /**
     * A message that reuses an existing key replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChatMessage(message: ChatMessage)

    @Upsert
    suspend fun insertChatSession(session: ChatSession): Long

    @Query("DELETE FROM ChatSession")
    suspend fun deleteAllChatSessions()

    @Query("SELECT * FROM ChatSession ORDER BY timestamp DESC")
    fun getAllChatSessions(): Flow<List<ChatSession>>

    @Query("SELECT * FROM ChatSession WHERE sessionId = :sessionId")
    suspend fun getChatSession(sessionId: Long): ChatSession?

    @Query("SELECT * FROM ChatMessage WHERE sessionId = :sessionId ORDER BY timestamp ASC")
    fun getMessagesForSession(sessionId: Long): List<ChatMessage>

    /**
     * Transaction reads the session and its related messages in one consistent snapshot.
     */
    @Transaction
    @Query("SELECT * FROM ChatSession WHERE sessionId = :sessionId")
    fun getChatSessionWithMessages(sessionId: Long): Flow<ChatSessionWithMessages?>

    @Query("DELETE FROM ChatSession WHERE sessionId = :sessionId")
    suspend fun deleteChatSession(sessionId: Long)
}
