package com.example.safevpn.data.local.search;

import coroutines.Continuation2;

import sqlite.ScopeMarker;
import sqlite.Statement;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.bumptech.glide.d_2;
import com.example.safevpn.data.model.search.SafeSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import statementutil.AnalyticsLogger;
import flow.FlowCollector;

import dbutil.ContextUtils;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
    private final RoomDatabase __db;

    private final EntityInsertAdapter<SafeSearch> __insertAdapterOfSafeSearch;

    public SearchDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfSafeSearch = new EntityInsertAdapter<SafeSearch>() {
            @Override
            @NonNull
            public String createQuery() {
                // REPLACE overwrites the row whose id matches. A null id gets a fresh id from
                // AUTOINCREMENT. timeStamp has no unique constraint, so two searches with one
                // timeStamp are both kept.
                return "INSERT OR REPLACE INTO `safe_search` (`id`,`name`,`url`,`position`,`timeStamp`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final Statement statement,
                    @NonNull final SafeSearch entity) {
                // Binding NULL lets SQLite assign the next AUTOINCREMENT id instead of reusing a
                // given one.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                // name and url are NOT NULL columns, so binding NULL here makes the insert fail
                // with a constraint error rather than store an empty value.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUrl());
                }
                // position is widened from int, and timeStamp is stored as a 64-bit integer
                // without conversion.
                statement.bindLong(4, entity.getPosition());
                statement.bindLong(5, entity.getTimeStamp());
            }
        };
    }

    @Override
    public Object deleteSearch(final long timeStamp, final Continuation2<? super Unit> $completion) {
        return ContextUtils.executeSuspending($completion, __db, (_connection) -> {
            final Unit _result = removeSearchByTimeStamp(timeStamp, _connection);
            return _result;
        }, false, true);
    }

    @Override
    public Object getAllSearches(final Continuation2<? super List<SafeSearch>> $completion) {
        return ContextUtils.executeSuspending($completion, __db, (_connection) -> {
            final List<SafeSearch> _result = queryAllSearches(_connection);
            return _result;
        }, true, false);
    }

    @Override
    public Object getLatestSearch(final Continuation2<? super SafeSearch> $completion) {
        return ContextUtils.executeSuspending($completion, __db, (_connection) -> {
            final SafeSearch _result = queryLatestSearch(_connection);
            return _result;
        }, true, false);
    }

    @Override
    public Object getSearch(final long timeStamp, final Continuation2<? super SafeSearch> $completion) {
        return ContextUtils.executeSuspending($completion, __db, (_connection) -> {
            final SafeSearch _result = querySearchByTimeStamp(timeStamp, _connection);
            return _result;
        }, true, false);
    }

    @Override
    public FlowCollector getSearches() {
        return d_2.c(__db, false, new String[] {"safe_search"}, (_connection) -> {
            final List<SafeSearch> _result = querySearchList(_connection);
            return _result;
        });
    }

    @Override
    public Object insertSearch(final SafeSearch search,
            final Continuation2<? super Unit> $completion) {
        // A null search fails at once on the calling thread, before any database work is
        // scheduled.
        if (search == null) {
            throw new NullPointerException();
        }
        return ContextUtils.executeSuspending($completion, __db, (_connection) -> {
            insertSearchWith(search, _connection);
            return Unit.INSTANCE;
        }, false, true);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private Unit insertSearchWith(
            @NonNull final SafeSearch safeSearch, @NonNull final ScopeMarker _connection) {
        __insertAdapterOfSafeSearch.insert(_connection, safeSearch);
        return Unit.INSTANCE;
    }

    // Without ORDER BY, SQLite gives no row order. Callers needing an order must sort the list
    // themselves.
    private static List querySearchList(final ScopeMarker _connection) {
        final Statement _stmt = _connection.compileStatement("SELECT * FROM safe_search");
        try {
            // Indexes are looked up by name once, before the loop, so the physical column order of
            // the table does not matter.
            final int _columnIndexOfId = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfUrl = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfPosition = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "position");
            final int _columnIndexOfTimeStamp = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "timeStamp");
            final List<SafeSearch> _result = new ArrayList<SafeSearch>();
            while (_stmt.step()) {
                final SafeSearch _item;
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getString(_columnIndexOfName);
                }
                final String _tmpUrl;
                if (_stmt.isNull(_columnIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _stmt.getString(_columnIndexOfUrl);
                }
                final int _tmpPosition;
                // The stored 64-bit value is cut to int. For example, 4294967301 (2^32 + 5) comes
                // back as 5.
                _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
                final long _tmpTimeStamp;
                _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
                _item = new SafeSearch(_tmpName,_tmpUrl,_tmpPosition,_tmpTimeStamp);
                // id is set after construction because the SafeSearch constructor takes no id. A
                // value over Integer.MAX_VALUE would wrap when cast.
                final Integer _tmpId;
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                }
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the statement even when reading a row throws.
            _stmt.close();
        }
    }

    // Same query and mapping as querySearchList, so a change to one must be made to both.
    private static List queryAllSearches(final ScopeMarker _connection) {
        final Statement _stmt = _connection.compileStatement("SELECT * FROM safe_search");
        try {
            final int _columnIndexOfId = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfUrl = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfPosition = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "position");
            final int _columnIndexOfTimeStamp = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "timeStamp");
            final List<SafeSearch> _result = new ArrayList<SafeSearch>();
            while (_stmt.step()) {
                final SafeSearch _item;
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getString(_columnIndexOfName);
                }
                final String _tmpUrl;
                if (_stmt.isNull(_columnIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _stmt.getString(_columnIndexOfUrl);
                }
                final int _tmpPosition;
                _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
                final long _tmpTimeStamp;
                _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
                _item = new SafeSearch(_tmpName,_tmpUrl,_tmpPosition,_tmpTimeStamp);
                final Integer _tmpId;
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                }
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static SafeSearch querySearchByTimeStamp(final long timeStamp,
            final ScopeMarker _connection) {
        // timeStamp is not unique. When several rows match, only the first one stepped is
        // returned, and which one that is is unspecified.
        final Statement _stmt = _connection.compileStatement("SELECT * FROM safe_search WHERE timeStamp = ?");
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, timeStamp);
            final int _columnIndexOfId = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfUrl = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfPosition = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "position");
            final int _columnIndexOfTimeStamp = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "timeStamp");
            final SafeSearch _result;
            // No matching row gives null, not an exception.
            if (_stmt.step()) {
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getString(_columnIndexOfName);
                }
                final String _tmpUrl;
                if (_stmt.isNull(_columnIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _stmt.getString(_columnIndexOfUrl);
                }
                final int _tmpPosition;
                _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
                final long _tmpTimeStamp;
                _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
                _result = new SafeSearch(_tmpName,_tmpUrl,_tmpPosition,_tmpTimeStamp);
                final Integer _tmpId;
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                }
                _result.setId(_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static SafeSearch queryLatestSearch(final ScopeMarker _connection) {
        // An empty table gives null. Rows tied on the highest timeStamp may come back in any
        // order.
        final Statement _stmt = _connection.compileStatement("SELECT * FROM safe_search ORDER BY timeStamp DESC LIMIT 1");
        try {
            final int _columnIndexOfId = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfUrl = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfPosition = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "position");
            final int _columnIndexOfTimeStamp = AnalyticsLogger.getColumnIndexOrThrow(_stmt, "timeStamp");
            final SafeSearch _result;
            if (_stmt.step()) {
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getString(_columnIndexOfName);
                }
                final String _tmpUrl;
                if (_stmt.isNull(_columnIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _stmt.getString(_columnIndexOfUrl);
                }
                final int _tmpPosition;
                _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
                final long _tmpTimeStamp;
                _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
                _result = new SafeSearch(_tmpName,_tmpUrl,_tmpPosition,_tmpTimeStamp);
                final Integer _tmpId;
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                }
                _result.setId(_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static Unit removeSearchByTimeStamp(final long timeStamp,
            final ScopeMarker _connection) {
        // Removes every row with this timeStamp, not just one. No match leaves the table
        // unchanged.
        final Statement _stmt = _connection.compileStatement("DELETE FROM safe_search WHERE timeStamp = ?");
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, timeStamp);
            // One step runs the DELETE. Its result is not checked, so the number of rows removed
            // is not reported.
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }
}
