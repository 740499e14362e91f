/*
 * Implements ChildScheduleDao over a Room database, storing ChildSchedule rows with an id, two
 * long values, and two int break values. Inserts and updates go through prepared statement
 * adapters, removeAll runs one reusable delete statement, and getAll reads every row back into new
 * objects. Each write runs in its own transaction, which commits only when the statement finishes
 * without throwing. Reads look up columns by name, so the table's column order does not matter.
 */
package com.dralator.supernannypal.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChildScheduleDao_Impl implements ChildScheduleDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<ChildSchedule> __insertionAdapterOfChildSchedule;
  private final EntityDeletionOrUpdateAdapter<ChildSchedule> __updateAdapterOfChildSchedule;
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public ChildScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChildSchedule = new EntityInsertionAdapter<ChildSchedule>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new key; an object with id 0
        // gets the next key, while id 7 is written as 7. OR ABORT makes a constraint violation
        // fail this statement and undo its changes.
        return "INSERT OR ABORT INTO `ChildSchedule` (`id`,`wdFrom1`,`wdTo1`,`breakSeconds`,`breakEveryNSeconds`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChildSchedule value) {
        // Bind positions 1 to 5 follow the column list in createQuery, so a new column must be
        // added to both in the same order.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.wdFrom1);
        stmt.bindLong(3, value.wdTo1);
        stmt.bindLong(4, value.breakSeconds);
        stmt.bindLong(5, value.breakEveryNSeconds);
      }
    };
    this.__updateAdapterOfChildSchedule = new EntityDeletionOrUpdateAdapter<ChildSchedule>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id, and the row is matched by the id held in the
        // object; if no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `ChildSchedule` SET `id` = ?,`wdFrom1` = ?,`wdTo1` = ?,`breakSeconds` = ?,`breakEveryNSeconds` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChildSchedule value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.wdFrom1);
        stmt.bindLong(3, value.wdTo1);
        stmt.bindLong(4, value.breakSeconds);
        stmt.bindLong(5, value.breakEveryNSeconds);
        // The sixth parameter is the WHERE id, which is the same value bound to the SET id at
        // position 1.
        stmt.bindLong(6, value.id);
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every ChildSchedule row is deleted.
        final String _query = "delete from ChildSchedule";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChildSchedule childSchedule) {
    // Room check that fails if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // transaction back.
      __insertionAdapterOfChildSchedule.insert(childSchedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChildSchedule childSchedule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were updated, and that count is dropped here.
      __updateAdapterOfChildSchedule.handle(childSchedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in the finally
    // block, so later calls can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public List<ChildSchedule> getAll() {
    final String _sql = "select * from ChildSchedule";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and null means the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result has no column with this name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWdFrom1 = CursorUtil.getColumnIndexOrThrow(_cursor, "wdFrom1");
      final int _cursorIndexOfWdTo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "wdTo1");
      final int _cursorIndexOfBreakSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "breakSeconds");
      final int _cursorIndexOfBreakEveryNSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "breakEveryNSeconds");
      // Sized to the row count, so an empty table returns an empty list, never null.
      final List<ChildSchedule> _result = new ArrayList<ChildSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChildSchedule _item;
        _item = new ChildSchedule();
        // id and the two break values are read as int, and wdFrom1 and wdTo1 as long, to match the
        // field types.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.wdFrom1 = _cursor.getLong(_cursorIndexOfWdFrom1);
        _item.wdTo1 = _cursor.getLong(_cursorIndexOfWdTo1);
        _item.breakSeconds = _cursor.getInt(_cursorIndexOfBreakSeconds);
        _item.breakEveryNSeconds = _cursor.getInt(_cursorIndexOfBreakEveryNSeconds);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }
}
