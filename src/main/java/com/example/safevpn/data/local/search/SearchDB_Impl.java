/*
 * Sets up a Room database on the androidx.sqlite connection API that holds a single table,
 * safe_search. createOpenDelegate gives Room the schema version, two identity hashes and callbacks
 * to create, drop, validate and open that table. onOpen starts the invalidation tracker that
 * createInvalidationTracker builds for the same table, and clearAllTables empties it. searchDao
 * lazily builds one SearchDao_Impl bound to this database and returns that same object on every
 * later call.
 */
package com.example.safevpn.data.local.search;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDB_Impl extends SearchDB {
    // Volatile so that the unlocked first read in searchDao sees a fully constructed instance once
    // another thread has written it under the lock.
    private volatile SearchDao _searchDao;

    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        // Schema version 1. The first hash string is the value createAllTables writes into
        // room_master_table, so the two literals must stay identical.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "11502e5a66358724703734077dc2d3d7", "5b0f76172868d2182903bbbfee87f0da") {
            @Override
            public void createAllTables(
                    @NonNull final SQLiteConnection _db) {
                // id is nullable with AUTOINCREMENT, so an insert with a null id gets a new key
                // from SQLite. The other four columns reject NULL.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `safe_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `position` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL)");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash, and INSERT OR REPLACE keeps it a single row
                // if this runs again.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11502e5a66358724703734077dc2d3d7')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection _db) {
                // Drops only safe_search and leaves room_master_table in place.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `safe_search`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection _db) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection _db) {
                // Lets Room watch safe_search for writes, which the DAO's Flow query depends on to
                // re-emit.
                SearchDB_Impl.this.internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection _db) {
                // Removes any full-text-search sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection _db) {
            }

            @Override
            @NonNull
            public ValidationResult onValidateSchema(
                    @NonNull final SQLiteConnection _db) {
                // Expected schema, column by column. Only id is nullable and has primary-key
                // position 1; the other columns are NOT NULL with position 0.
                final HashMap<String, Column> _columnsSafeSearch = new HashMap<String, Column>(5);
                _columnsSafeSearch.put("id", new Column("id", "INTEGER", false, 1, null, 1));
                _columnsSafeSearch.put("name", new Column("name", "TEXT", true, 0, null, 1));
                _columnsSafeSearch.put("url", new Column("url", "TEXT", true, 0, null, 1));
                _columnsSafeSearch.put("position", new Column("position", "INTEGER", true, 0, null, 1));
                _columnsSafeSearch.put("timeStamp", new Column("timeStamp", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysSafeSearch = new HashSet(0);
                final HashSet _indicesSafeSearch = new HashSet(0);
                final TableInfo _infoSafeSearch = new TableInfo("safe_search", _columnsSafeSearch, _foreignKeysSafeSearch, _indicesSafeSearch);
                final TableInfo _existingSafeSearch = TableInfo.read(_db, "safe_search");
                // Any difference in columns, types, nullability, keys or indices fails validation,
                // and the message shows both the expected and the found table.
                if (!_infoSafeSearch.equals(_existingSafeSearch)) {
                    return new ValidationResult(false, "safe_search(com.example.safevpn.data.model.search.SafeSearch).\n"
                            + " Expected:\n" + _infoSafeSearch + "\n"
                            + " Found:\n" + _existingSafeSearch);
                }
                return new ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        super.performClear(false, "safe_search");
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // With no shadow tables and no views, safe_search is the only table observed.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "safe_search");
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so the list is empty and no specs are required.
        return new ArrayList<Migration>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO declares no type converters, so its entry maps to an empty list.
        _typeConvertersMap.put(SearchDao.class, SearchDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public SearchDao searchDao() {
        // Double-checked locking: the fast path skips the lock, and the second check inside the
        // lock stops two racing threads from each building a DAO.
        if (_searchDao != null) {
            return _searchDao;
        } else {
            synchronized(this) {
                if(_searchDao == null) {
                    _searchDao = new SearchDao_Impl(this);
                }
                return _searchDao;
            }
        }
    }
}
