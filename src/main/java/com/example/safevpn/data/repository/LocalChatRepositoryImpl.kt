/*
 * Wraps AIChatDao for chat sessions and their messages, forwarding each call unchanged. Suspending
 * methods perform single reads and writes, while the Flow-returning methods hand back the DAO's
 * streams for the caller to collect.
 */
package com.example.safevpn.data.repository

import com.example.safevpn.data.local.ai_chat.AIChatDao
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.chat_ai.ChatSessionWithMessages
import kotlinx.coroutines.flow.Flow

class LocalChatRepositoryImpl(private val aiChatDao: AIChatDao) {
    /**
     * Returns the Long produced by the DAO's insert unchanged.
     */
    suspend fun insertChatSession(session: ChatSession): Long {
        return aiChatDao.insertChatSession(session)
    }

    fun getAllChatSessions(): Flow<List<ChatSession>> {
        return aiChatDao.getAllChatSessions()
    }

    suspend fun getChatSession(sessionId: Long): ChatSession? {
        return aiChatDao.getChatSession(sessionId)
    }

    fun getChatSessionWithMessages(sessionId: Long): Flow<ChatSessionWithMessages?> {
        return aiChatDao.getChatSessionWithMessages(sessionId)
    }

    suspend fun insertChatMessage(message: ChatMessage) {
        aiChatDao.insertChatMessage(message)
    }

    /**
     * Unlike the other reads here, this is neither suspending nor a Flow, so the DAO query runs
     * synchronously on the calling thread.
     */
    fun getMessagesForSession(sessionId: Long): List<ChatMessage> {
        return aiChatDao.getMessagesForSession(sessionId)
    }

    suspend fun deleteChatSession(sessionId: Long) {
        aiChatDao.deleteChatSession(sessionId)
    }

    suspend fun deleteAllChatSessions() {
        aiChatDao.deleteAllChatSessions()
    }
}
