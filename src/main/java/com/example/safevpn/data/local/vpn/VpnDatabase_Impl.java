/*
 * Builds the Room database that holds one FavoriteServer table at schema version 1 and hands out
 * its DAO. Room calls the open delegate when the file opens. createAllTables runs on a fresh file,
 * onValidateSchema compares the live table with the expected columns, and onOpen starts
 * invalidation tracking. That tracker, which createInvalidationTracker sets up for FavoriteServer,
 * lets the Flow from VpnDao_Impl re-query after writes.
 */
package com.example.safevpn.data.local.vpn;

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

public final class VpnDatabase_Impl extends VpnDatabase {
  /**
   * volatile, so that a DAO published by one thread inside the lock is seen fully built by threads
   * on the unlocked fast path.
   */
  private volatile VpnDao _vpnDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // The version and identity hash given here must match the hash that createAllTables writes
    // into room_master_table; Room compares them on later opens to detect a changed schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "6fd479b1f291c6e9e92070ec7e11e693", "0c268bb84910822cd3609fff47204323") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `FavoriteServer` (`serverId` INTEGER PRIMARY KEY AUTOINCREMENT, `ipAddress` TEXT NOT NULL, `city` TEXT NOT NULL, `country` TEXT NOT NULL, `insertTime` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single master row holding the current hash even if creation runs
        // again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6fd479b1f291c6e9e92070ec7e11e693')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the entity table is dropped; room_master_table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FavoriteServer`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts the tracker that turns writes to FavoriteServer into Flow updates; without it the
        // favorites list would not refresh.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsFavoriteServer = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, type, not-null flag, primary-key position, default and origin.
        // serverId is the only nullable column and is key position 1; the rest are NOT NULL and
        // outside the key.
        _columnsFavoriteServer.put("serverId", new TableInfo.Column("serverId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteServer.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteServer.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteServer.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteServer.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFavoriteServer = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFavoriteServer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteServer = new TableInfo("FavoriteServer", _columnsFavoriteServer, _foreignKeysFavoriteServer, _indicesFavoriteServer);
        final TableInfo _existingFavoriteServer = TableInfo.read(connection, "FavoriteServer");
        // For example, a stored table with no country column reads back with four columns, so
        // equals fails and Room gets a failing result whose message shows both layouts.
        if (!_infoFavoriteServer.equals(_existingFavoriteServer)) {
          return new RoomOpenDelegate.ValidationResult(false, "FavoriteServer(com.example.safevpn.data.local.vpn.FavoriteServer).\n"
                  + " Expected:\n" + _infoFavoriteServer + "\n"
                  + " Found:\n" + _existingFavoriteServer);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // The false flag says the schema has no foreign keys; rows are deleted but the table is kept.
    performClear(false, "FavoriteServer");
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, FavoriteServer is the only tracked name, which matches the
    // table passed to createFlow in VpnDao_Impl.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FavoriteServer");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The single entry maps VpnDao to an empty list because it uses no converters.
    _typeConvertersMap.put(VpnDao.class, VpnDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Both auto-migration lookups return new empty collections, so no automatic migration is
    // defined.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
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
  public VpnDao getVpnDao() {
    // Double-checked locking: the unsynchronized read serves every call after the first, and the
    // second check inside the lock stops two racing threads from each building a VpnDao_Impl.
    if (_vpnDao != null) {
      return _vpnDao;
    } else {
      synchronized(this) {
        if(_vpnDao == null) {
          _vpnDao = new VpnDao_Impl(this);
        }
        return _vpnDao;
      }
    }
  }
}
