package com.dralator.supernannypal.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the AppHistory table; each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppHistoryDao_Impl implements AppHistoryDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<AppHistory> __insertionAdapterOfAppHistory;
  private final EntityDeletionOrUpdateAdapter<AppHistory> __updateAdapterOfAppHistory;

  public AppHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppHistory = new EntityInsertionAdapter<AppHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif turns id 0 into NULL, so SQLite assigns the next id; any other id is inserted as
        // given, and one already present aborts.
        return "INSERT OR ABORT INTO `AppHistory` (`id`,`appId`,`currentDate`,`creditEarn`,`timeSpentInSeconds`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppHistory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.appId);
        if (value.currentDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.currentDate);
        }
        stmt.bindLong(4, value.creditEarn);
        stmt.bindLong(5, value.timeSpentInSeconds);
      }
    };
    this.__updateAdapterOfAppHistory = new EntityDeletionOrUpdateAdapter<AppHistory>(__db) {
      @Override
      public String createQuery() {
        // Matches by id; an id with no row changes nothing.
        return "UPDATE OR ABORT `AppHistory` SET `id` = ?,`appId` = ?,`currentDate` = ?,`creditEarn` = ?,`timeSpentInSeconds` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppHistory value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.appId);
        if (value.currentDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.currentDate);
        }
        stmt.bindLong(4, value.creditEarn);
        stmt.bindLong(5, value.timeSpentInSeconds);
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insert(final AppHistory appHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppHistory.insert(appHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AppHistory appHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAppHistory.handle(appHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppHistory getByAppIdAndDate(final int appId, final String cDate) {
    // Only the first match is returned, and null if none. A null cDate binds NULL, and "= NULL"
    // matches no row.
    final String _sql = "select * from AppHistory where appId = ? and currentDate = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appId);
    _argIndex = 2;
    if (cDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cDate);
    }
    final List<AppHistory> _list = __query(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public int getSumOfPositive(final String startDate, final String endDate) {
    // Dates are compared as text, so they must sort like the dates they stand for, such as a
    // fixed-width year-month-day. Both ends are inclusive; ifnull gives 0 when nothing matches.
    return __sum("select ifnull(sum(creditEarn), 0) from AppHistory where creditEarn > 0 and currentDate >= ? and currentDate <= ?", startDate, endDate);
  }

  @Override
  public int getSumOfNegative(final String startDate, final String endDate) {
    // Only negative amounts are summed, so the result is zero or less.
    return __sum("select ifnull(sum(creditEarn), 0) from AppHistory where creditEarn < 0 and currentDate >= ? and currentDate <= ?", startDate, endDate);
  }

  @Override
  public List<AppHistory> getAll() {
    final String _sql = "select * from AppHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __query(_statement);
  }

  @Override
  public List<AppHistory> getByDate(final String cDate) {
    final String _sql = "select * from AppHistory where currentDate = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (cDate == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, cDate);
    }
    return __query(_statement);
  }

  private int __sum(final String _sql, final String startDate, final String endDate) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // No row gives 0, although ifnull already makes the query return one row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the statement goes back to Room's pool.
      _statement.release();
    }
  }

  private List<AppHistory> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfCurrentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "currentDate");
      final int _cursorIndexOfCreditEarn = CursorUtil.getColumnIndexOrThrow(_cursor, "creditEarn");
      final int _cursorIndexOfTimeSpentInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSpentInSeconds");
      // Sized from the row count, so the list does not grow while filling.
      final List<AppHistory> _result = new ArrayList<AppHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppHistory _item;
        _item = new AppHistory();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.appId = _cursor.getInt(_cursorIndexOfAppId);
        // currentDate can be null; the column allows it.
        _item.currentDate = _cursor.getString(_cursorIndexOfCurrentDate);
        _item.creditEarn = _cursor.getInt(_cursorIndexOfCreditEarn);
        _item.timeSpentInSeconds = _cursor.getInt(_cursorIndexOfTimeSpentInSeconds);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
