/*
 * Implements a Room database with two tables, serverData and installedApp, and hands out their
 * DAO. createOpenHelper builds a RoomOpenHelper whose delegate creates or drops the tables, passes
 * lifecycle events to any registered callbacks, and checks the stored schema against the expected
 * columns, nullability and indices before use. The open callback stores the database handle and
 * starts invalidation tracking for the two tables named in createInvalidationTracker. getDao
 * lazily builds one ServerAppDao_Impl that every caller then shares.
 */
package com.valtavo.securevpn.db;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import dao.ServerAppDao;
import dao.ServerAppDao_Impl;

public final class DataBase_Impl extends DataBase {
  /**
   * Volatile so that a thread reading a non-null reference outside the lock in getDao sees a fully
   * built instance.
   */
  public volatile ServerAppDao_Impl _serverAppDao;

  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
    // Only these two tables are watched for changes, and no shadow tables or views map onto them,
    // so both maps stay empty. A table added to the schema but not listed here would never notify
    // observers.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "serverData", "installedApp");
  }

  @Override
  @NonNull
  public final SupportSQLiteOpenHelper createOpenHelper(
      @NonNull final DatabaseConfiguration configuration) {
    // The 3 given to Delegate is the schema version, so a database stored at another version goes
    // through the migration path instead of plain open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // countryIP is nullable yet carries a unique index below; SQLite lets such an index hold
        // many NULLs, so only non-null IPs must be distinct, and inserting an existing IP fails
        // unless the caller's conflict strategy handles it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `serverData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countryName` TEXT, `countryFlag` TEXT NOT NULL, `countryIP` TEXT, `countryOVPNFileUri` TEXT NOT NULL, `countryOVPNFile` TEXT, `serverSession` TEXT NOT NULL, `serverDays` TEXT NOT NULL, `serverUser` TEXT NOT NULL, `serverSpeed` TEXT NOT NULL, `serverPings` TEXT NOT NULL, `serverData` TEXT NOT NULL, `startServerTime` TEXT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_serverData_countryIP` ON `serverData` (`countryIP`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `installedApp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT NOT NULL, `appPackageName` TEXT NOT NULL, `isSelected` INTEGER NOT NULL)");
        // The identity hash written here is compared by RoomOpenHelper on later opens, and it must
        // equal the first hash passed to the RoomOpenHelper constructor below. INSERT OR REPLACE
        // keeps a single row at the fixed id.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bbccb7986451101a5ca1b1478ead386e')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // All rows in both data tables are lost. room_master_table is not dropped, and the
        // callbacks hear of the loss only after both drops finish.
        db.execSQL("DROP TABLE IF EXISTS `serverData`");
        db.execSQL("DROP TABLE IF EXISTS `installedApp`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored before tracker setup and callbacks so that both can already use the
        // open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after migration steps to remove any FTS sync triggers they left behind.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The capacity of 13 equals the number of columns in the serverData CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsServerData = new HashMap<String, TableInfo.Column>(13);
        // Position 1 makes id the only primary-key column, while 0 on the others means not in the
        // key. The boolean is notNull and must mirror the CREATE statement: countryName is false
        // because it was created without NOT NULL.
        _columnsServerData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("countryFlag", new TableInfo.Column("countryFlag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("countryIP", new TableInfo.Column("countryIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("countryOVPNFileUri", new TableInfo.Column("countryOVPNFileUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("countryOVPNFile", new TableInfo.Column("countryOVPNFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("serverSession", new TableInfo.Column("serverSession", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("serverDays", new TableInfo.Column("serverDays", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("serverUser", new TableInfo.Column("serverUser", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("serverSpeed", new TableInfo.Column("serverSpeed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("serverPings", new TableInfo.Column("serverPings", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("serverData", new TableInfo.Column("serverData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServerData.put("startServerTime", new TableInfo.Column("startServerTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServerData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServerData = new HashSet<TableInfo.Index>(1);
        // The index must match the CREATE INDEX statement in name, uniqueness, column and
        // ascending order, or validation fails.
        _indicesServerData.add(new TableInfo.Index("index_serverData_countryIP", true, Arrays.asList("countryIP"), Arrays.asList("ASC")));
        final TableInfo _infoServerData = new TableInfo("serverData", _columnsServerData, _foreignKeysServerData, _indicesServerData);
        // TableInfo.read loads the schema as it actually exists on disk, and equals compares
        // columns, foreign keys and indices. On a mismatch, the result carries the expected and
        // found descriptions. serverData is checked first, so its failure returns before
        // installedApp is examined.
        final TableInfo _existingServerData = TableInfo.read(db, "serverData");
        if (!_infoServerData.equals(_existingServerData)) {
          return new RoomOpenHelper.ValidationResult(false, "serverData(com.valtavo.securevpn.db.ServerData).\n"
                  + " Expected:\n" + _infoServerData + "\n"
                  + " Found:\n" + _existingServerData);
        }
        final HashMap<String, TableInfo.Column> _columnsInstalledApp = new HashMap<String, TableInfo.Column>(4);
        _columnsInstalledApp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledApp.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstalledApp.put("appPackageName", new TableInfo.Column("appPackageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isSelected is an INTEGER because SQLite has no boolean column type.
        _columnsInstalledApp.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstalledApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstalledApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstalledApp = new TableInfo("installedApp", _columnsInstalledApp, _foreignKeysInstalledApp, _indicesInstalledApp);
        final TableInfo _existingInstalledApp = TableInfo.read(db, "installedApp");
        if (!_infoInstalledApp.equals(_existingInstalledApp)) {
          return new RoomOpenHelper.ValidationResult(false, "installedApp(com.valtavo.securevpn.db.InstalledApp).\n"
                  + " Expected:\n" + _infoInstalledApp + "\n"
                  + " Found:\n" + _existingInstalledApp);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bbccb7986451101a5ca1b1478ead386e", "d10a1485a0aff7283c3bdf94e4cc7983");
    // RoomOpenHelper is set as the callback, so the helper from the configured factory calls the
    // delegate above when it creates, upgrades or opens the named database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The empty list means no automatic migration steps are added.
    return Arrays.asList();
  }

  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No AutoMigrationSpec classes are required, which matches the empty migration list above.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // ServerAppDao is registered with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(ServerAppDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final ServerAppDao getDao() {
    // This fast path reads the volatile field without locking once the DAO exists.
    if (_serverAppDao != null) {
      return _serverAppDao;
    } else {
      synchronized(this) {
        // The check is repeated under the lock so that two threads that both saw null above still
        // create only one instance.
        if(_serverAppDao == null) {
          _serverAppDao = new ServerAppDao_Impl(this);
        }
        return _serverAppDao;
      }
    }
  }
}
