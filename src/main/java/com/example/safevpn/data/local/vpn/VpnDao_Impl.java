/*
 * Stores, removes and streams favorite VPN servers in the FavoriteServer table through a Room
 * database. Each public DAO method hands Room a lambda, and Room supplies a SQLiteConnection to
 * it. The lambda goes through a static run* wrapper to a worker that prepares, binds, steps and
 * closes one statement. Inserts and deletes run as suspending calls. The list read is wrapped in a
 * Flow keyed to the FavoriteServer table, so a committed write makes Room re-run the query and
 * emit a fresh list.
 */
package com.example.safevpn.data.local.vpn;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.coroutines.FlowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class VpnDao_Impl implements VpnDao {
  /**
   * Database that owns the connections; every DAO call runs through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so the SQL text and the binding
   * order stay together.
   */
  private final EntityInsertAdapter<FavoriteServer> __insertAdapterOfFavoriteServer;

  public VpnDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFavoriteServer = new EntityInsertAdapter<FavoriteServer>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes an entity whose serverId already exists overwrite that row instead of
        // failing. A null serverId binds NULL, which SQLite fills with a new autoincrement id. The
        // column order here fixes the bind indexes 1 to 5 used in bind.
        return "INSERT OR REPLACE INTO `FavoriteServer` (`serverId`,`ipAddress`,`city`,`country`,`insertTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FavoriteServer entity) {
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getServerId());
        }
        // The table declares ipAddress, city and country NOT NULL with no default, so a null bound
        // at index 2, 3 or 4 makes SQLite reject the insert.
        if (entity.getIpAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getIpAddress());
        }
        if (entity.getCity() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCity());
        }
        if (entity.getCountry() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCountry());
        }
        // insertTime is a primitive long, so it needs no null check; the list query sorts on it.
        statement.bindLong(5, entity.getInsertTime());
      }
    };
  }

  @Override
  public Object insertFavoriteServer(final FavoriteServer vpnData,
      final Continuation<? super Unit> $completion) {
    // The flags false, true ask Room for a writable connection inside a transaction; the call
    // suspends until the insert finishes.
    return DBUtil.performSuspending(__db, false, true,
        (_connection) -> VpnDao_Impl.runInsertFavoriteServer(this, vpnData, _connection), $completion);
  }

  @Override
  public Object removeFavoriteServer(final String ip, final String city,
      final Continuation<? super Unit> $completion) {
    // Deletes every row whose ipAddress and city both match, which may be several rows; no match
    // is not an error and leaves the table unchanged.
    return DBUtil.performSuspending(__db, false, true,
        (_connection) -> VpnDao_Impl.runRemoveFavoriteServer(ip, city, _connection), $completion);
  }

  @Override
  public Flow<List<FavoriteServer>> getFavoriteServers() {
    // The table array tells Room which writes re-trigger the query, so it must name every table
    // that queryFavoriteServers reads or the Flow would miss updates.
    return FlowUtil.createFlow(__db, false, new String[] {"FavoriteServer"},
        (_connection) -> VpnDao_Impl.runGetFavoriteServers(_connection));
  }

  public static Unit runInsertFavoriteServer(final VpnDao_Impl dao, final FavoriteServer vpnData,
      final SQLiteConnection _connection) {
    return dao.doInsertFavoriteServer(vpnData, _connection);
  }

  public static Unit runRemoveFavoriteServer(final String ip, final String city, final SQLiteConnection _connection) {
    return doRemoveFavoriteServer(ip, city, _connection);
  }

  public static List runGetFavoriteServers(final SQLiteConnection _connection) {
    return queryFavoriteServers(_connection);
  }

  /**
   * No type converters are needed; VpnDatabase_Impl reports this empty list for VpnDao.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private static List queryFavoriteServers(final SQLiteConnection _connection) {
    // Rows with an empty country are left out, and the rest come back with the highest insertTime
    // first. An empty table yields an empty list, never null.
    final String _sql = "SELECT * FROM FavoriteServer where country != '' ORDER BY insertTime DESC";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Each lookup throws if the SELECT * result lacks the named column, so a column mismatch
      // surfaces here rather than as a wrong value.
      final int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
      final int _columnIndexOfIpAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ipAddress");
      final int _columnIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "city");
      final int _columnIndexOfCountry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
      final int _columnIndexOfInsertTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "insertTime");
      final List<FavoriteServer> _result = new ArrayList<FavoriteServer>();
      while (_stmt.step()) {
        final Integer _tmpServerId;
        if (_stmt.isNull(_columnIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          // SQLite returns 64-bit integers, and the value is narrowed to int to fit the Integer
          // id.
          _tmpServerId = (int) (_stmt.getLong(_columnIndexOfServerId));
        }
        final String _tmpIpAddress;
        if (_stmt.isNull(_columnIndexOfIpAddress)) {
          _tmpIpAddress = null;
        } else {
          _tmpIpAddress = _stmt.getText(_columnIndexOfIpAddress);
        }
        final String _tmpCity;
        if (_stmt.isNull(_columnIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _stmt.getText(_columnIndexOfCity);
        }
        final String _tmpCountry;
        if (_stmt.isNull(_columnIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _stmt.getText(_columnIndexOfCountry);
        }
        final long _tmpInsertTime;
        // Read with no null check because the schema declares insertTime NOT NULL.
        _tmpInsertTime = _stmt.getLong(_columnIndexOfInsertTime);
        _result.add(new FavoriteServer(_tmpServerId, _tmpIpAddress, _tmpCity, _tmpCountry, _tmpInsertTime));
      }
      return _result;
    } finally {
      // Closing in finally releases the statement even when a column lookup or step throws.
      _stmt.close();
    }
  }

  private Unit doInsertFavoriteServer(final FavoriteServer vpnData, final SQLiteConnection _connection) {
    __insertAdapterOfFavoriteServer.insert(_connection,vpnData);
    return Unit.INSTANCE;
  }

  private static Unit doRemoveFavoriteServer(final String ip, final String city, final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM FavoriteServer WHERE ipAddress = ? AND city = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      // Binding NULL leaves the comparison ipAddress = NULL, which is never true in SQL, so a null
      // ip or city deletes nothing.
      if (ip == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, ip);
      }
      _argIndex = 2;
      if (city == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, city);
      }
      // A single step runs the DELETE, and the affected row count is not read.
      _stmt.step();
      return Unit.INSTANCE;
    } finally {
      _stmt.close();
    }
  }
}
