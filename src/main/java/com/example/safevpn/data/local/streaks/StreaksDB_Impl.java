/*
 * Room database implementation for a single user_streaks table. Its open delegate creates, drops
 * and validates that table at schema version 1, and it records an identity hash in
 * room_master_table. Room calls createOpenDelegate and createInvalidationTracker while opening the
 * database. The invalidation tracker watches user_streaks, so observers of the DAO's queries hear
 * about writes. streaksDao lazily builds one StreaksDao_Impl and shares it across threads through
 * the volatile field and a lock on this instance.
 */
package com.example.safevpn.data.local.streaks;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class StreaksDB_Impl extends StreaksDB {
  // Stays null until the first streaksDao call; volatile lets the unlocked read see an instance
  // published by another thread.
  private volatile StreaksDao _streaksDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // The first hash string passed here is the same one written into room_master_table by
    // createAllTables, and Room compares the stored value against it when it opens an existing
    // file.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "8035974ada0d13e72443ee4ff13f21eb", "0a102cb3423689c26e2d50e443d70a14") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // day is the primary key, so the table holds at most one row per day, and all four columns
        // reject NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `user_streaks` (`day` INTEGER NOT NULL, `lastClaimedTime` INTEGER NOT NULL, `currentDate` TEXT NOT NULL, `rewardStatus` TEXT NOT NULL, PRIMARY KEY(`day`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one identity row, however often
        // table creation runs.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8035974ada0d13e72443ee4ff13f21eb')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        // Only user_streaks is dropped; the identity table is left alone.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `user_streaks`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Initialising the tracker on open is what lets table-change notifications reach flows
        // created on this database.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsUserStreaks = new HashMap<String, TableInfo.Column>(4);
        // The arguments are name, type, not-null, primary-key position, default value and origin;
        // day is the only column at key position 1, and the others use 0.
        _columnsUserStreaks.put("day", new TableInfo.Column("day", "INTEGER", true, 1, null, 1));
        _columnsUserStreaks.put("lastClaimedTime", new TableInfo.Column("lastClaimedTime", "INTEGER", true, 0, null, 1));
        _columnsUserStreaks.put("currentDate", new TableInfo.Column("currentDate", "TEXT", true, 0, null, 1));
        _columnsUserStreaks.put("rewardStatus", new TableInfo.Column("rewardStatus", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysUserStreaks = new HashSet(0);
        final HashSet _indicesUserStreaks = new HashSet(0);
        final TableInfo _infoUserStreaks = new TableInfo("user_streaks", _columnsUserStreaks, _foreignKeysUserStreaks, _indicesUserStreaks);
        // The table as it actually exists in the file; any mismatch in columns, keys or indices
        // returns an invalid result carrying both descriptions.
        final TableInfo _existingUserStreaks = TableInfo.read(db, "user_streaks");
        if (!_infoUserStreaks.equals(_existingUserStreaks)) {
          return new RoomOpenDelegate.ValidationResult(false, "user_streaks(com.example.safevpn.data.model.streaks.UserStreak).\n"
                  + " Expected:\n" + _infoUserStreaks + "\n"
                  + " Found:\n" + _existingUserStreaks);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, user_streaks is the only table whose changes are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_streaks");
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of user_streaks.
    performClear(false, "user_streaks");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO reports an empty list, so no type converters must be supplied when the database is
    // built.
    _typeConvertersMap.put(StreaksDao.class, StreaksDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because this schema declares no automatic migrations; the next method returns an
    // empty list for the same reason.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public StreaksDao streaksDao() {
    // Fast path: once the DAO exists it is returned without taking the lock.
    if (_streaksDao != null) {
      return _streaksDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock so that two threads racing past the first check still
        // create only one instance.
        if(_streaksDao == null) {
          _streaksDao = new StreaksDao_Impl(this);
        }
        return _streaksDao;
      }
    }
  }
}
