/*
 * Implements MyParentDao over a Room database. Inserts bind an entity's fields into a prepared
 * INSERT, and both deletes reuse shared statements that are acquired and then released in finally
 * blocks. The two reads map columns by name into new MyParent objects. Every write runs in its own
 * transaction, which commits only when the statement finishes without throwing. Every call first
 * asserts that it is not inside a suspending transaction.
 */
package com.dralator.supernannypal.db;

import android.database.Cursor;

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
public final class MyParentDao_Impl implements MyParentDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<MyParent> __insertionAdapterOfMyParent;
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;
  private final SharedSQLiteStatement __preparedStmtOfRemoveByParentAzureId;

  public MyParentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyParent = new EntityInsertionAdapter<MyParent>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets an id of 0 become NULL, so SQLite assigns a new key; a nonzero id is
        // stored as given.
        return "INSERT OR ABORT INTO `MyParent` (`id`,`azureRegId`,`azureRegName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyParent value) {
        stmt.bindLong(1, value.id);
        // Null strings are bound as SQL NULL, because bindString cannot take null.
        if (value.azureRegId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.azureRegId);
        }
        if (value.azureRegName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.azureRegName);
        }
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from MyParent";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveByParentAzureId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single ? is bound to regId in removeByParentAzureId before the statement runs.
        final String _query = "delete from MyParent where azureRegId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MyParent myParent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyParent.insert(myParent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so later
    // calls can reuse it even if the delete fails.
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
  public void removeByParentAzureId(final String regId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByParentAzureId.acquire();
    int _argIndex = 1;
    // A null regId binds NULL, and azureRegId = NULL is never true in SQL, so no rows are deleted,
    // including rows whose azureRegId is NULL.
    if (regId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, regId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is handed back only once the
      // transaction is closed.
      __preparedStmtOfRemoveByParentAzureId.release(_stmt);
    }
  }

  @Override
  public List<MyParent> getAll() {
    final String _sql = "select * from MyParent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied, and null means the query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAzureRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "azureRegId");
      final int _cursorIndexOfAzureRegName = CursorUtil.getColumnIndexOrThrow(_cursor, "azureRegName");
      // Sized to the row count, so an empty table yields an empty list, never null.
      final List<MyParent> _result = new ArrayList<MyParent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyParent _item;
        _item = new MyParent();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.azureRegId = _cursor.getString(_cursorIndexOfAzureRegId);
        _item.azureRegName = _cursor.getString(_cursorIndexOfAzureRegName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MyParent getByRegId(final String regId) {
    final String _sql = "select * from MyParent where azureRegId=? limit 1";
    // Acquires a pooled query with one argument slot, and that slot is filled just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null regId matches no row, so this method then returns null.
    if (regId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAzureRegId = CursorUtil.getColumnIndexOrThrow(_cursor, "azureRegId");
      final int _cursorIndexOfAzureRegName = CursorUtil.getColumnIndexOrThrow(_cursor, "azureRegName");
      final MyParent _result;
      // Only the first row is read; if moveToFirst finds no row, the method returns null instead
      // of throwing.
      if(_cursor.moveToFirst()) {
        _result = new MyParent();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.azureRegId = _cursor.getString(_cursorIndexOfAzureRegId);
        _result.azureRegName = _cursor.getString(_cursorIndexOfAzureRegName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including when
      // getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }
}
