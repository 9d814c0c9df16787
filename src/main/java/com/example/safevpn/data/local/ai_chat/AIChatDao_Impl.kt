/*
 * Implements AIChatDao with SQLite statements on the RoomDatabase connection. Writes go through
 * two adapters built once in init: an INSERT OR REPLACE for messages and an insert-then-update
 * upsert for sessions, each run in a write transaction. Reads prepare a statement, look up column
 * indexes by name, map each row to an entity and close the statement in finally. Flow reads use
 * createFlow, which reruns the query when a listed table changes. The session-with-messages read
 * loads the session first, then fills message lists keyed by sessionId through a batched IN query.
 */
package com.example.safevpn.data.local.ai_chat

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.chat_ai.ChatSessionWithMessages
import com.example.safevpn.data.model.chat_ai.Role
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class AIChatDao_Impl(
  private val __db: RoomDatabase,
) : AIChatDao {
  /**
   * Every insertChatMessage call shares this adapter; init builds it once because its SQL and
   * binding never change.
   */
  private val __insertAdapterOfChatMessage: EntityInsertAdapter<ChatMessage>

  /**
   * Tries the INSERT adapter first and runs the UPDATE adapter when the insert hits a uniqueness
   * conflict on the key.
   */
  private val __upsertAdapterOfChatSession: EntityUpsertAdapter<ChatSession>

  init {
    this.__insertAdapterOfChatMessage = object : EntityInsertAdapter<ChatMessage>() {
      // nullif turns an id of 0 into NULL so SQLite assigns a new key; any other id is stored as
      // given, and OR REPLACE overwrites an existing row with that id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ChatMessage` (`messageId`,`sessionId`,`senderType`,`messageText`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)"

      // Binding slots 1 to 5 follow the column list in createQuery; reordering one without the
      // other stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ChatMessage) {
        statement.bindLong(1, entity.messageId)
        statement.bindLong(2, entity.sessionId)
        statement.bindText(3, __Role_enumToString(entity.senderType))
        val _tmpMessageText: String? = entity.messageText
        if (_tmpMessageText == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMessageText)
        }
        statement.bindLong(5, entity.timestamp)
      }
    }
    this.__upsertAdapterOfChatSession = EntityUpsertAdapter<ChatSession>(object :
        EntityInsertAdapter<ChatSession>() {
      // Plain INSERT without OR REPLACE, so a duplicate sessionId raises the constraint error that
      // sends the upsert to the UPDATE below; an id of 0 still becomes NULL for a fresh key.
      protected override fun createQuery(): String =
          "INSERT INTO `ChatSession` (`sessionId`,`timestamp`,`title`,`date`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatSession) {
        statement.bindLong(1, entity.sessionId)
        statement.bindLong(2, entity.timestamp)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTitle)
        }
        val _tmpDate: String? = entity.date
        if (_tmpDate == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDate)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<ChatSession>() {
      // The session id is both written and used as the WHERE key, so the update changes the
      // timestamp, title and date of the row with that same id.
      protected override fun createQuery(): String =
          "UPDATE `ChatSession` SET `sessionId` = ?,`timestamp` = ?,`title` = ?,`date` = ? WHERE `sessionId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ChatSession) {
        statement.bindLong(1, entity.sessionId)
        statement.bindLong(2, entity.timestamp)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTitle)
        }
        val _tmpDate: String? = entity.date
        if (_tmpDate == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDate)
        }
        statement.bindLong(5, entity.sessionId)
      }
    })
  }

  public override suspend fun insertChatMessage(message: ChatMessage) {
    // Arguments read as not read-only and in a transaction, so the insert runs on the write
    // connection.
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfChatMessage.insert(_connection, message)
    }
  }

  /**
   * Returns the id reported by the upsert adapter; for a new session that is the row id SQLite
   * assigned, e.g. sending sessionId 0 into a table whose largest key is 7 normally yields 8.
   */
  public override suspend fun insertChatSession(session: ChatSession): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfChatSession.upsertAndReturnId(_connection, session)
    _result
  }

  public override suspend fun deleteAllChatSessions() {
    val _sql: String = "DELETE FROM ChatSession"
    // The statement is closed in finally, so a failing step does not leave it open.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteChatSession(sessionId: Long) {
    val _sql: String = "DELETE FROM ChatSession WHERE sessionId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, sessionId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllChatSessions(): Flow<List<ChatSession>> {
    val _sql: String = "SELECT * FROM ChatSession ORDER BY timestamp DESC"
    // false means no transaction for this single SELECT; the Flow queries again whenever
    // ChatSession changes, so message inserts alone do not make it emit.
    return createFlow(__db, false, arrayOf("ChatSession")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once before the loop; a missing column throws here instead
        // of reading wrong data.
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _result: MutableList<ChatSession> = mutableListOf()
        // Each step advances one row, already sorted newest first by timestamp; an empty table
        // yields an empty list.
        while (_stmt.step()) {
          val _item: ChatSession
          val _tmpSessionId: Long
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDate: String?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate)
          }
          _item = ChatSession(_tmpSessionId,_tmpTimestamp,_tmpTitle!!,_tmpDate!!)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getChatSession(sessionId: Long): ChatSession? {
    val _sql: String = "SELECT * FROM ChatSession WHERE sessionId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, sessionId)
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _result: ChatSession?
        if (_stmt.step()) {
          val _tmpSessionId: Long
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDate: String?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate)
          }
          _result = ChatSession(_tmpSessionId,_tmpTimestamp,_tmpTitle!!,_tmpDate!!)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getChatSessionWithMessages(sessionId: Long): Flow<ChatSessionWithMessages?> {
    val _sql: String = "SELECT * FROM ChatSession WHERE sessionId = ?"
    // Runs in a transaction so the session row and its messages come from one snapshot, and the
    // Flow reruns when either table changes, e.g. after insertChatMessage.
    return createFlow(__db, true, arrayOf("ChatMessage", "ChatSession")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, sessionId)
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        // Maps each sessionId to the list its messages are appended to; LongSparseArray keeps its
        // keys sorted and unique.
        val _collectionMessages: LongSparseArray<ArrayList<ChatMessage>> =
            LongSparseArray<ArrayList<ChatMessage>>()
        // The first pass only collects keys, putting an empty list per session so a session with
        // no messages still maps to a list.
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfSessionId)
          if (!_collectionMessages.containsKey(_tmpKey)) {
            _collectionMessages.put(_tmpKey, ArrayList<ChatMessage>())
          }
        }
        // Rewinds the statement so the second pass below reads the same rows again, this time to
        // build the entity.
        _stmt.reset()
        // Fills the lists in _collectionMessages in place before any result object is built.
        __fetchRelationshipChatMessageAscomExampleSafevpnDataModelChatAiChatMessage(_connection,
            _collectionMessages)
        val _result: ChatSessionWithMessages?
        if (_stmt.step()) {
          val _tmpSession: ChatSession
          val _tmpSessionId: Long
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDate: String?
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate)
          }
          _tmpSession = ChatSession(_tmpSessionId,_tmpTimestamp,_tmpTitle!!,_tmpDate!!)
          val _tmpMessagesCollection: ArrayList<ChatMessage>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfSessionId)
          // Cannot be null here: the first pass put a list for every sessionId this statement
          // returns.
          _tmpMessagesCollection = checkNotNull(_collectionMessages.get(_tmpKey_1))
          _result = ChatSessionWithMessages(_tmpSession,_tmpMessagesCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getMessagesForSession(sessionId: Long): List<ChatMessage> {
    val _sql: String = "SELECT * FROM ChatMessage WHERE sessionId = ? ORDER BY timestamp ASC"
    // Blocking, not suspending: the calling thread waits for the read-only query to finish.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, sessionId)
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfSenderType: Int = getColumnIndexOrThrow(_stmt, "senderType")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<ChatMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessage
          val _tmpMessageId: Long
          _tmpMessageId = _stmt.getLong(_columnIndexOfMessageId)
          val _tmpSessionId: Long
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId)
          val _tmpSenderType: Role
          // Text outside the known role names throws IllegalArgumentException and stops the whole
          // read.
          _tmpSenderType = __Role_stringToEnum(_stmt.getText(_columnIndexOfSenderType))
          val _tmpMessageText: String?
          if (_stmt.isNull(_columnIndexOfMessageText)) {
            _tmpMessageText = null
          } else {
            _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = ChatMessage(_tmpMessageId,_tmpSessionId,_tmpSenderType,_tmpMessageText!!,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when must cover every Role constant, so a new constant fails to compile until it gets its
   * text here.
   */
  private fun __Role_enumToString(_value: Role): String = when (_value) {
    Role.USER -> "USER"
    Role.ASSISTANT -> "ASSISTANT"
  }

  /**
   * Exact, case-sensitive match of the stored text; e.g. "user" in lowercase is rejected.
   */
  private fun __Role_stringToEnum(_value: String): Role = when (_value) {
    "USER" -> Role.USER
    "ASSISTANT" -> Role.ASSISTANT
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Appends every ChatMessage whose sessionId is a key of _map to that key's list; keys with no
   * messages keep their empty list.
   */
  private fun __fetchRelationshipChatMessageAscomExampleSafevpnDataModelChatAiChatMessage(
      _connection: SQLiteConnection, _map: LongSparseArray<ArrayList<ChatMessage>>) {
    // No keys means no query, which also avoids building an empty IN () clause.
    if (_map.isEmpty()) {
      return
    }
    // 999 keeps each IN list within SQLite's long-standing default limit of 999 bound parameters.
    if (_map.size() > 999) {
      // Splits the keys into batches of at most 999 bound parameters
      val _tmpMap: LongSparseArray<ArrayList<ChatMessage>> = LongSparseArray<ArrayList<ChatMessage>>(999)
      var _count: Int = 0
      var _mapIndex: Int = 0
      val _limit: Int = _map.size()
      while (_mapIndex < _limit) {
        _tmpMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
        _mapIndex++
        _count++
        if (_count == 999) {
          __fetchRelationshipChatMessageAscomExampleSafevpnDataModelChatAiChatMessage(_connection, _tmpMap)
          // Clearing is safe because the lists are shared with _map, so the messages already added
          // stay reachable there.
          _tmpMap.clear()
          _count = 0
        }
      }
      if (_count > 0) {
        __fetchRelationshipChatMessageAscomExampleSafevpnDataModelChatAiChatMessage(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `messageId`,`sessionId`,`senderType`,`messageText`,`timestamp` FROM `ChatMessage` WHERE `sessionId` IN (")
    val _inputSize: Int = _map.size()
    // Adds one ? per key, comma separated, e.g. three keys give ?,?,?.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "sessionId")
      // Without a sessionId column no row could be matched to a list, so the lists are left as
      // they are.
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed indexes work because the SELECT above names the five columns explicitly in this
      // order.
      val _columnIndexOfMessageId: Int = 0
      val _columnIndexOfSessionId: Int = 1
      val _columnIndexOfSenderType: Int = 2
      val _columnIndexOfMessageText: Int = 3
      val _columnIndexOfTimestamp: Int = 4
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: ArrayList<ChatMessage>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: ChatMessage
          val _tmpMessageId: Long
          _tmpMessageId = _stmt.getLong(_columnIndexOfMessageId)
          val _tmpSessionId: Long
          _tmpSessionId = _stmt.getLong(_columnIndexOfSessionId)
          val _tmpSenderType: Role
          _tmpSenderType = __Role_stringToEnum(_stmt.getText(_columnIndexOfSenderType))
          val _tmpMessageText: String?
          if (_stmt.isNull(_columnIndexOfMessageText)) {
            _tmpMessageText = null
          } else {
            _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item_1 = ChatMessage(_tmpMessageId,_tmpSessionId,_tmpSenderType,_tmpMessageText!!,_tmpTimestamp)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empty because Role is converted by the private functions above, so no type converter class is
   * needed.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
