/*
 * Declares the Room database that holds the ChatSession and ChatMessage tables at schema version
 * 1. It provides AIChatDao and names its file with DB_NAME.
 */
package com.example.safevpn.data.local.ai_chat

import androidx.room.Database
import androidx.room.RoomDatabase
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession

@Database(
    entities = [ChatSession::class, ChatMessage::class],
    version = 1,
    exportSchema = false
)
abstract class AIChatDB : RoomDatabase() {
    abstract fun aiChatDao(): AIChatDao

    companion object {
        const val DB_NAME = "ai_chat_db"
    }
}
