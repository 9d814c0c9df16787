/*
 * Implements StreaksDao on top of a RoomDatabase. It maps rows of user_streaks to UserStreak
 * objects and back, and it offers one query as a Flow that re-runs when the table changes. The
 * other reads and the writes are suspending calls run through DBUtil.performSuspending.
 * RewardStatus is stored as the text of its enum name, and the two private switch helpers convert
 * it in each direction for every typed read and insert. Each call prepares its own statement on
 * the connection Room supplies and closes it in a finally block, so a failing row still releases
 * the statement.
 */
package com.example.safevpn.data.local.streaks;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.example.safevpn.data.model.streaks.RewardStatus;
import com.example.safevpn.data.model.streaks.UserStreak;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StreaksDao_Impl implements StreaksDao {
  // The database every query and write runs against; it is also the source of change notifications
  // for the flow.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so inserting a streak whose day already exists overwrites that
  // row instead of failing.
  private final EntityInsertAdapter<UserStreak> __insertAdapterOfUserStreak;

  public StreaksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserStreak = new EntityInsertAdapter<UserStreak>() {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_streaks` (`day`,`lastClaimedTime`,`currentDate`,`rewardStatus`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UserStreak entity) {
        // Bind positions 1 to 4 follow the column order in createQuery; reordering either one
        // without the other would put values in the wrong columns.
        statement.bindLong(1, entity.getDay());
        statement.bindLong(2, entity.getLastClaimedTime());
        if (entity.getCurrentDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCurrentDate());
        }
        // The status is written as its name, for example READY becomes the text READY, which is
        // what the reverse helper expects to read back.
        statement.bindText(4, __RewardStatus_enumToString(entity.getRewardStatus()));
      }
    };
  }

  @Override
  public Flow<List<UserStreak>> getAllStreaks() {
    final String _sql = "SELECT * FROM user_streaks";
    // The flow is tied to user_streaks, so each write to that table makes it run this block again
    // and emit a fresh list.
    return FlowUtil.createFlow(__db, false, new String[] {"user_streaks"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved by name once per query instead of per row, and a missing
        // column throws before any row is read.
        final int _columnIndexOfDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "day");
        final int _columnIndexOfLastClaimedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastClaimedTime");
        final int _columnIndexOfCurrentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentDate");
        final int _columnIndexOfRewardStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rewardStatus");
        final List<UserStreak> _result = new ArrayList<UserStreak>();
        while (_stmt.step()) {
          final UserStreak _item;
          final int _tmpDay;
          // day is stored as a 64-bit INTEGER and narrowed to int here, matching the UserStreak
          // constructor.
          _tmpDay = (int) (_stmt.getLong(_columnIndexOfDay));
          final long _tmpLastClaimedTime;
          _tmpLastClaimedTime = _stmt.getLong(_columnIndexOfLastClaimedTime);
          final String _tmpCurrentDate;
          if (_stmt.isNull(_columnIndexOfCurrentDate)) {
            _tmpCurrentDate = null;
          } else {
            _tmpCurrentDate = _stmt.getText(_columnIndexOfCurrentDate);
          }
          final RewardStatus _tmpRewardStatus;
          final String _tmp;
          _tmp = _stmt.getText(_columnIndexOfRewardStatus);
          // Text that matches none of the four enum names throws IllegalArgumentException, which
          // fails the whole query instead of skipping the row.
          _tmpRewardStatus = __RewardStatus_stringToEnum(_tmp);
          _item = new UserStreak(_tmpDay,_tmpLastClaimedTime,_tmpCurrentDate,_tmpRewardStatus);
          _result.add(_item);
        }
        // An empty table yields an empty list, not null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getStreaks(final Continuation<? super List<UserStreak>> $completion) {
    final String _sql = "SELECT * FROM user_streaks";
    // Reads pass true then false and writes pass false then true, so reads run read-only and
    // outside a transaction while inserts and updates run inside one.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _statement = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDay = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "day");
        final int _columnIndexOfLastClaimedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "lastClaimedTime");
        final int _columnIndexOfCurrentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "currentDate");
        final int _columnIndexOfRewardStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "rewardStatus");
        final List<UserStreak> _result = new ArrayList<UserStreak>();
        while (_statement.step()) {
          final UserStreak _item;
          final int _tmpDay;
          _tmpDay = (int) (_statement.getLong(_columnIndexOfDay));
          final long _tmpLastClaimedTime;
          _tmpLastClaimedTime = _statement.getLong(_columnIndexOfLastClaimedTime);
          final String _tmpCurrentDate;
          if (_statement.isNull(_columnIndexOfCurrentDate)) {
            _tmpCurrentDate = null;
          } else {
            _tmpCurrentDate = _statement.getText(_columnIndexOfCurrentDate);
          }
          final RewardStatus _tmpRewardStatus;
          final String _tmp;
          _tmp = _statement.getText(_columnIndexOfRewardStatus);
          _tmpRewardStatus = __RewardStatus_stringToEnum(_tmp);
          _item = new UserStreak(_tmpDay,_tmpLastClaimedTime,_tmpCurrentDate,_tmpRewardStatus);
          _result.add(_item);
        }
        return _result;
      } finally {
        _statement.close();
      }
    }, $completion);
  }

  @Override
  public Object getStreaksById(final int id, final Continuation<? super UserStreak> $completion) {
    final String _sql = "SELECT * FROM user_streaks WHERE day = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _statement = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is bound to the day column, the primary key, so at most one row can match.
        _statement.bindLong(_argIndex, id);
        final int _columnIndexOfDay = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "day");
        final int _columnIndexOfLastClaimedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "lastClaimedTime");
        final int _columnIndexOfCurrentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "currentDate");
        final int _columnIndexOfRewardStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_statement, "rewardStatus");
        final UserStreak _result;
        // Only one step is taken; when no row has that day, the result is null.
        if (_statement.step()) {
          final int _tmpDay;
          _tmpDay = (int) (_statement.getLong(_columnIndexOfDay));
          final long _tmpLastClaimedTime;
          _tmpLastClaimedTime = _statement.getLong(_columnIndexOfLastClaimedTime);
          final String _tmpCurrentDate;
          if (_statement.isNull(_columnIndexOfCurrentDate)) {
            _tmpCurrentDate = null;
          } else {
            _tmpCurrentDate = _statement.getText(_columnIndexOfCurrentDate);
          }
          final RewardStatus _tmpRewardStatus;
          final String _tmp;
          _tmp = _statement.getText(_columnIndexOfRewardStatus);
          _tmpRewardStatus = __RewardStatus_stringToEnum(_tmp);
          _result = new UserStreak(_tmpDay,_tmpLastClaimedTime,_tmpCurrentDate,_tmpRewardStatus);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _statement.close();
      }
    }, $completion);
  }

  @Override
  public Object insertStreaks(final List<UserStreak> streak,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The whole list goes through the adapter inside one write transaction, with existing days
      // replaced row by row.
      __insertAdapterOfUserStreak.insert(_connection, streak);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object updateRewardStatus(final int id, final String status,
      final long lastClaimedTime, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The status is a plain string that skips the enum helper, so it must be one of TOMORROW,
      // NONE, READY or CLAIMED, or later typed reads of that row will throw.
      final String _sql = "UPDATE user_streaks SET rewardStatus = ?, lastClaimedtime= ? WHERE day = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, status);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, lastClaimedTime);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        // A single step runs the update; if no row has that day, nothing changes and no error is
        // raised.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  private String __RewardStatus_enumToString(@NonNull final RewardStatus _value) {
    switch (_value) {
      case TOMORROW: return "TOMORROW";
      case NONE: return "NONE";
      case READY: return "READY";
      case CLAIMED: return "CLAIMED";
      // Reached only if RewardStatus gains a constant that this switch does not list.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // The match is exact and case-sensitive; for example, the text ready would fall to the default
  // branch and throw.
  private RewardStatus __RewardStatus_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "TOMORROW": return RewardStatus.TOMORROW;
      case "NONE": return RewardStatus.NONE;
      case "READY": return RewardStatus.READY;
      case "CLAIMED": return RewardStatus.CLAIMED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because this DAO converts enums with its own helpers and needs no
    // registered converters.
    return Collections.emptyList();
  }
}
