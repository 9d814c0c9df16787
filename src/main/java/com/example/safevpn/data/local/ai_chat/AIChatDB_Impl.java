/*
 * Room database for the chat tables. Room asks createOpenDelegate for the schema steps:
 * createAllTables builds a new file and stamps its identity hash, onValidateSchema compares the
 * live tables with the expected columns, and onOpen starts change tracking. The invalidation
 * tracker watches both tables, so observed queries rerun after writes to either. The single
 * AIChatDao_Impl is made on first request and shared by all callers.
 */
package com.example.safevpn.data.local.ai_chat;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database with the tables ChatSession and ChatMessage, the columns that AIChatDao_Impl reads and
 * writes, and no migrations, auto-migration specs or type converters.
 */
public final class AIChatDB_Impl extends AIChatDB {
  /**
   * Volatile so the double-checked lock in aiChatDao hands other threads a fully built DAO.
   */
  private volatile AIChatDao _aIChatDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // Schema version 1. The first hash must equal the one written to room_master_table below.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "6017f385021b4f71e109be7ffb12cc6c", "46f6a6fd17ec1fc588e82d3148c3e9db") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every column here must match its TableInfo.Column in onValidateSchema (type, NOT NULL,
        // primary-key position), or the next open fails validation. AUTOINCREMENT keeps SQLite
        // from reusing the ids of deleted sessions.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ChatSession` (`sessionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `date` TEXT NOT NULL)");
        // sessionId is a plain INTEGER with no foreign key or index, which is why validation
        // expects empty foreign-key and index sets for this table.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ChatMessage` (`messageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `senderType` TEXT NOT NULL, `messageText` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // One row with key 42, replaced rather than duplicated if this runs again. Room reads the
        // stored hash back to tell whether the file matches this schema.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6017f385021b4f71e109be7ffb12cc6c')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the two entity tables are dropped, and room_master_table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ChatSession`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ChatMessage`");
      }

      // Nothing is seeded into a new database.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // The tracker needs the open connection to start watching ChatSession and ChatMessage
        // before observers are told of writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration step. No FTS tables are declared here.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // Each Column is (name, type, notNull, primary-key position, default, origin): position 1
        // marks the sole key column and 0 marks the rest.
        final Map<String, TableInfo.Column> _columnsChatSession = new HashMap<String, TableInfo.Column>(4);
        _columnsChatSession.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatSession.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatSession.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatSession.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoChatSession = new TableInfo("ChatSession", _columnsChatSession, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // This reads the table as it exists in the open file. equals compares columns, foreign
        // keys and indices.
        final TableInfo _existingChatSession = TableInfo.read(connection, "ChatSession");
        if (!_infoChatSession.equals(_existingChatSession)) {
          // The first mismatch ends validation, so ChatMessage is not checked when ChatSession
          // differs. The message shows the expected and found shapes side by side.
          return new RoomOpenDelegate.ValidationResult(false, "ChatSession(com.example.safevpn.data.model.chat_ai.ChatSession).\n"
                  + " Expected:\n" + _infoChatSession + "\n"
                  + " Found:\n" + _existingChatSession);
        }
        final Map<String, TableInfo.Column> _columnsChatMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsChatMessage.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("senderType", new TableInfo.Column("senderType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("messageText", new TableInfo.Column("messageText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoChatMessage = new TableInfo("ChatMessage", _columnsChatMessage, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingChatMessage = TableInfo.read(connection, "ChatMessage");
        if (!_infoChatMessage.equals(_existingChatMessage)) {
          return new RoomOpenDelegate.ValidationResult(false, "ChatMessage(com.example.safevpn.data.model.chat_ai.ChatMessage).\n"
                  + " Expected:\n" + _infoChatMessage + "\n"
                  + " Found:\n" + _existingChatMessage);
        }
        // Both tables matched, so the file is accepted without a message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Empties both tables. false tells Room there are no foreign keys to defer while deleting.
    performClear(false, "ChatSession", "ChatMessage");
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so only the two named tables are tracked.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatSession", "ChatMessage");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that each converter class AIChatDao_Impl lists was given to the builder.
    _typeConvertersMap.put(AIChatDao.class, AIChatDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs, so Room has none to instantiate.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations; any schema change must come with a manual migration or a destructive
    // rebuild.
    return new ArrayList<Migration>();
  }

  @Override
  public AIChatDao aiChatDao() {
    if (_aIChatDao != null) {
      return _aIChatDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two racing first calls still build one DAO.
        if(_aIChatDao == null) {
          _aIChatDao = new AIChatDao_Impl(this);
        }
        return _aIChatDao;
      }
    }
  }
}
