/*
 * Implements SearchDao with SQL against safe_search through a RoomDatabase. Each suspending method
 * passes a lambda to DBUtil.performSuspending, which runs it on a connection. The lambda calls a
 * private static helper that prepares a statement, binds arguments, steps it, maps rows into
 * SafeSearch objects and closes the statement in a finally block. getSearches instead returns a
 * Flow that reruns its query whenever safe_search changes. All inserts go through one
 * EntityInsertAdapter created in the constructor.
 */
package com.example.safevpn.data.local.search;

import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.example.safevpn.data.model.search.SafeSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
    // Database shared by every call. It supplies the connections and the invalidation tracking
    // used by getSearches.
    private final RoomDatabase __db;

    // Built once in the constructor and reused for every insert.
    private final EntityInsertAdapter<SafeSearch> __insertAdapterOfSafeSearch;

    public SearchDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfSafeSearch = new EntityInsertAdapter<SafeSearch>() {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE means a row whose id already exists is overwritten instead of causing
                // a conflict error. A null id gets a fresh key.
                return "INSERT OR REPLACE INTO `safe_search` (`id`,`name`,`url`,`position`,`timeStamp`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                    @NonNull final SafeSearch entity) {
                // Bind positions 1 to 5 follow the column order in createQuery. A null id is bound
                // as NULL so AUTOINCREMENT assigns the key.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                // A null name or url is bound as NULL, and the NOT NULL columns then make SQLite
                // reject the insert.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getUrl());
                }
                // position and timeStamp are primitives, so they are always bound as integers and
                // never as NULL.
                statement.bindLong(4, entity.getPosition());
                statement.bindLong(5, entity.getTimeStamp());
            }
        };
    }

    @Override
    public Object deleteSearch(final long timeStamp, final Continuation<? super Unit> $completion) {
        // Passed as a writable operation inside a transaction, unlike the read-only,
        // non-transactional reads below.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            // Deletes every row with this exact timestamp, whether that is zero, one or several
            // rows.
            final Unit _result = removeSearchByTimeStamp(timeStamp, _connection);
            return _result;
        }, $completion);
    }

    @Override
    public Object getAllSearches(final Continuation<? super List<SafeSearch>> $completion) {
        // Read-only and outside a transaction. It returns an empty list when the table has no
        // rows.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            final List<SafeSearch> _result = queryAllSearches(_connection);
            return _result;
        }, $completion);
    }

    @Override
    public Object getLatestSearch(final Continuation<? super SafeSearch> $completion) {
        // Resolves to null when the table is empty.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            final SafeSearch _result = queryLatestSearch(_connection);
            return _result;
        }, $completion);
    }

    @Override
    public Object getSearch(final long timeStamp, final Continuation<? super SafeSearch> $completion) {
        // If several rows share the timestamp, only the first row stepped is returned. If none
        // match, the result is null.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            final SafeSearch _result = querySearchByTimeStamp(timeStamp, _connection);
            return _result;
        }, $completion);
    }

    @Override
    public Flow<List<SafeSearch>> getSearches() {
        // The table name tells the invalidation tracker what to watch. Each change to safe_search
        // reruns querySearchList and emits a new list.
        return FlowUtil.createFlow(__db, false, new String[] {"safe_search"}, (_connection) -> {
            final List<SafeSearch> _result = querySearchList(_connection);
            return _result;
        });
    }

    @Override
    public Object insertSearch(final SafeSearch search,
            final Continuation<? super Unit> $completion) {
        // Fails fast before any database work is scheduled.
        if (search == null) {
            throw new NullPointerException();
        }
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            insertSearchWith(search, _connection);
            // Unit.INSTANCE is the result value a Kotlin suspend function returning Unit expects.
            return Unit.INSTANCE;
        }, $completion);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, and SearchDB_Impl reports this list for the DAO.
        return Collections.emptyList();
    }

    private Unit insertSearchWith(
            @NonNull final SafeSearch safeSearch, @NonNull final SQLiteConnection _connection) {
        // The adapter prepares the query from createQuery, binds the entity and executes the
        // statement.
        __insertAdapterOfSafeSearch.insert(_connection, safeSearch);
        return Unit.INSTANCE;
    }

    private static List querySearchList(final SQLiteConnection _connection) {
        // There is no ORDER BY, so rows arrive in whatever order SQLite returns them.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM safe_search");
        try {
            // Column indices are looked up by name once, before the loop. A missing column throws
            // instead of reading the wrong slot.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
            final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
            final List<SafeSearch> _result = new ArrayList<SafeSearch>();
            while (_stmt.step()) {
                final SafeSearch _item;
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpUrl;
                if (_stmt.isNull(_columnIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl);
                }
                final int _tmpPosition;
                // The long value is narrowed to int, which keeps only the low 32 bits. For
                // example, 4294967301 becomes 5.
                _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
                final long _tmpTimeStamp;
                _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
                // The constructor takes name, url, position and timestamp, and the id is set
                // afterwards through setId.
                _item = new SafeSearch(_tmpName,_tmpUrl,_tmpPosition,_tmpTimeStamp);
                final Integer _tmpId;
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null;
                } else {
                    // A stored NULL id stays a null Integer. Otherwise the value is narrowed to
                    // int like position.
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                }
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally releases the statement even when mapping throws partway through.
            _stmt.close();
        }
    }

    // Same query and row mapping as querySearchList. It serves the one-shot getAllSearches instead
    // of the Flow.
    private static List queryAllSearches(final SQLiteConnection _connection) {
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM safe_search");
        try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
            final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
            final List<SafeSearch> _result = new ArrayList<SafeSearch>();
            while (_stmt.step()) {
                final SafeSearch _item;
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpUrl;
                if (_stmt.isNull(_columnIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl);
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
            final SQLiteConnection _connection) {
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM safe_search WHERE timeStamp = ?");
        try {
            // Index 1 is the only placeholder in the WHERE clause.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, timeStamp);
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
            final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
            final SafeSearch _result;
            // Only one step is taken, so any later matching rows are ignored.
            if (_stmt.step()) {
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpUrl;
                if (_stmt.isNull(_columnIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl);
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

    private static SafeSearch queryLatestSearch(final SQLiteConnection _connection) {
        // The descending sort with LIMIT 1 picks the largest timeStamp. For example, with 100, 250
        // and 180, the row with 250 is returned.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM safe_search ORDER BY timeStamp DESC LIMIT 1");
        try {
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
            final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
            final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
            final SafeSearch _result;
            if (_stmt.step()) {
                final String _tmpName;
                if (_stmt.isNull(_columnIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _stmt.getText(_columnIndexOfName);
                }
                final String _tmpUrl;
                if (_stmt.isNull(_columnIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl);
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
            final SQLiteConnection _connection) {
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM safe_search WHERE timeStamp = ?");
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, timeStamp);
            // One step executes the delete. The number of affected rows is not read.
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }
}
