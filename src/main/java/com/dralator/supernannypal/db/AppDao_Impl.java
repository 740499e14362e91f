/*
 * Implements AppDao over a Room database holding SNPApp rows. Write methods either hand an SNPApp
 * to an insert or update adapter, or bind arguments onto one of four reusable score statements,
 * and run each inside a transaction that commits only if the statement finishes without throwing.
 * Read methods run plain SQL through DBUtil.query, find each column's index by name, and copy
 * every cursor row into a new SNPApp; the cursor and query are released in finally. The database
 * and the six adapters and statements are built once in the constructor and shared by all calls.
 * Boolean fields are stored as integers 1 and 0.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AppDao_Impl implements AppDao {
  /**
   * Database every adapter and statement is compiled against; its transactions wrap each write
   * below.
   */
  private final RoomDatabase __db;

  /**
   * Inserts a whole SNPApp using the nine-column statement built in the constructor.
   */
  private final EntityInsertionAdapter<SNPApp> __insertionAdapterOfSNPApp;

  /**
   * Rewrites all columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<SNPApp> __updateAdapterOfSNPApp;

  /**
   * Each shared statement is compiled once and reused: acquire must be paired with release, which
   * the methods below do in finally so the next caller can get it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetScore;

  private final SharedSQLiteStatement __preparedStmtOfIncreaseScore;

  private final SharedSQLiteStatement __preparedStmtOfSetAllAppsCredit;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAppCredit;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSNPApp = new EntityInsertionAdapter<SNPApp>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL and any other id as given. OR ABORT makes a
        // constraint conflict abort this statement and surface as an exception, which rolls back
        // the insert transaction.
        return "INSERT OR ABORT INTO `SNPApp` (`id`,`name`,`packageName`,`score`,`calculateIdle`,`manifestCategory`,`googlePlayCategory`,`ageGroup`,`featchedFromSiteFinished`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SNPApp value) {
        // Bind positions 1 to 9 must follow the column order in createQuery; swapping two lines
        // would write values into the wrong columns.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        stmt.bindLong(4, value.score);
        // Flags are written as 1 for true and 0 for false; the readers below turn any nonzero
        // value back into true.
        final int _tmp = value.calculateIdle ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.manifestCategory == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.manifestCategory);
        }
        if (value.googlePlayCategory == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.googlePlayCategory);
        }
        if (value.ageGroup == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ageGroup);
        }
        final int _tmp_1 = value.featchedFromSiteFinished ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__updateAdapterOfSNPApp = new EntityDeletionOrUpdateAdapter<SNPApp>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is set from the entity and the row is chosen by id, so an
        // entity whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `SNPApp` SET `id` = ?,`name` = ?,`packageName` = ?,`score` = ?,`calculateIdle` = ?,`manifestCategory` = ?,`googlePlayCategory` = ?,`ageGroup` = ?,`featchedFromSiteFinished` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SNPApp value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        stmt.bindLong(4, value.score);
        final int _tmp = value.calculateIdle ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.manifestCategory == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.manifestCategory);
        }
        if (value.googlePlayCategory == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.googlePlayCategory);
        }
        if (value.ageGroup == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ageGroup);
        }
        final int _tmp_1 = value.featchedFromSiteFinished ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // Position 10 feeds the WHERE clause and gets the same id as position 1, so an update
        // never moves a row to a different id.
        stmt.bindLong(10, value.id);
      }
    };
    this.__preparedStmtOfSetScore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by packageName, so every row with that package gets the score, not just one.
        final String _query = "update SNPApp set score= ? where packageName= ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncreaseScore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The addition happens inside SQL, so reading and writing the score is one statement with
        // no gap between them; a negative credit lowers it, e.g. score 5 with credit -3 becomes 2.
        final String _query = "update SNPApp set score = score + ? where packageName= ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllAppsCredit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row in the table gets this score.
        final String _query = "update SNPApp set score = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAppCredit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches one row by id rather than by packageName.
        final String _query = "update SNPApp set score = ? where id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(SNPApp app) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
      // the transaction back.
      __insertionAdapterOfSNPApp.insert(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SNPApp app) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but the count is dropped, so callers cannot tell
      // whether the app existed.
      __updateAdapterOfSNPApp.handle(app);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setScore(String packageName, int score) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released only after the transaction ends, so no
    // other call can rebind it mid-use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetScore.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, score);
    _argIndex = 2;
    // A null packageName binds SQL NULL, and "packageName = NULL" is never true, so nothing is
    // updated.
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      // The returned count of affected rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetScore.release(_stmt);
    }
  }

  @Override
  public void increaseScore(String packageName, int credit) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, transaction and release steps as setScore, with the increment as the
    // first argument.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncreaseScore.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, credit);
    _argIndex = 2;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      // A package with no row leaves the table unchanged; the call does not insert one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncreaseScore.release(_stmt);
    }
  }

  @Override
  public void setAllAppsCredit(int score) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllAppsCredit.acquire();
    int _argIndex = 1;
    // The only placeholder is the new score; it applies to the whole table.
    _stmt.bindLong(_argIndex, score);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllAppsCredit.release(_stmt);
    }
  }

  @Override
  public void updateAppCredit(int id, int score) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppCredit.acquire();
    int _argIndex = 1;
    // The score is bound first and the id second to follow the placeholder order in the SQL, which
    // is the reverse of the parameter order.
    _stmt.bindLong(_argIndex, score);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAppCredit.release(_stmt);
    }
  }

  @Override
  public List<SNPApp> getAll() {
    // Sorted by name ascending; SQLite puts NULL names before all others.
    final String _sql = "select * from SNPApp order by name";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of select * does not matter; a missing
      // column throws instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCalculateIdle = CursorUtil.getColumnIndexOrThrow(_cursor, "calculateIdle");
      final int _cursorIndexOfManifestCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "manifestCategory");
      final int _cursorIndexOfGooglePlayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayCategory");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFeatchedFromSiteFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "featchedFromSiteFinished");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<SNPApp> _result = new ArrayList<SNPApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SNPApp _item;
        _item = new SNPApp();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.score = _cursor.getInt(_cursorIndexOfScore);
        final int _tmp;
        // A stored 0 maps to false and any other integer to true.
        _tmp = _cursor.getInt(_cursorIndexOfCalculateIdle);
        _item.calculateIdle = _tmp != 0;
        _item.manifestCategory = _cursor.getString(_cursorIndexOfManifestCategory);
        _item.googlePlayCategory = _cursor.getString(_cursorIndexOfGooglePlayCategory);
        _item.ageGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeatchedFromSiteFinished);
        _item.featchedFromSiteFinished = _tmp_1 != 0;
        _result.add(_item);
      }
      // Rows come back in the SQL order, which is by name.
      return _result;
    } finally {
      // Runs even if mapping a row throws, so the cursor is always closed and the pooled query
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllAppsName() {
    // Only the name column is selected, so it is read by position 0 with no name lookup.
    final String _sql = "select name from SNPApp order by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL name comes back as a null entry in the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SNPApp> getAllByPositiveScore() {
    // Strictly greater than zero: an app with score 0 is left out here and in
    // getAllByNegetiveScore, and only getAllByPositiveAndZeroScore returns it.
    final String _sql = "select * from SNPApp where score > 0 order by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCalculateIdle = CursorUtil.getColumnIndexOrThrow(_cursor, "calculateIdle");
      final int _cursorIndexOfManifestCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "manifestCategory");
      final int _cursorIndexOfGooglePlayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayCategory");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFeatchedFromSiteFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "featchedFromSiteFinished");
      final List<SNPApp> _result = new ArrayList<SNPApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SNPApp _item;
        _item = new SNPApp();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.score = _cursor.getInt(_cursorIndexOfScore);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCalculateIdle);
        _item.calculateIdle = _tmp != 0;
        _item.manifestCategory = _cursor.getString(_cursorIndexOfManifestCategory);
        _item.googlePlayCategory = _cursor.getString(_cursorIndexOfGooglePlayCategory);
        _item.ageGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeatchedFromSiteFinished);
        _item.featchedFromSiteFinished = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SNPApp> getAllByPositiveAndZeroScore() {
    // Includes score 0 and, unlike the other lists, sorts by score from highest to lowest; apps
    // with equal scores have no fixed order.
    final String _sql = "select * from SNPApp where score >= 0 order by score desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCalculateIdle = CursorUtil.getColumnIndexOrThrow(_cursor, "calculateIdle");
      final int _cursorIndexOfManifestCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "manifestCategory");
      final int _cursorIndexOfGooglePlayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayCategory");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFeatchedFromSiteFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "featchedFromSiteFinished");
      final List<SNPApp> _result = new ArrayList<SNPApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SNPApp _item;
        _item = new SNPApp();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.score = _cursor.getInt(_cursorIndexOfScore);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCalculateIdle);
        _item.calculateIdle = _tmp != 0;
        _item.manifestCategory = _cursor.getString(_cursorIndexOfManifestCategory);
        _item.googlePlayCategory = _cursor.getString(_cursorIndexOfGooglePlayCategory);
        _item.ageGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeatchedFromSiteFinished);
        _item.featchedFromSiteFinished = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SNPApp> getAllByNegetiveScore() {
    // Only scores below zero, ordered by name.
    final String _sql = "select * from SNPApp where score < 0 order by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCalculateIdle = CursorUtil.getColumnIndexOrThrow(_cursor, "calculateIdle");
      final int _cursorIndexOfManifestCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "manifestCategory");
      final int _cursorIndexOfGooglePlayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayCategory");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFeatchedFromSiteFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "featchedFromSiteFinished");
      final List<SNPApp> _result = new ArrayList<SNPApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SNPApp _item;
        _item = new SNPApp();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.score = _cursor.getInt(_cursorIndexOfScore);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCalculateIdle);
        _item.calculateIdle = _tmp != 0;
        _item.manifestCategory = _cursor.getString(_cursorIndexOfManifestCategory);
        _item.googlePlayCategory = _cursor.getString(_cursorIndexOfGooglePlayCategory);
        _item.ageGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeatchedFromSiteFinished);
        _item.featchedFromSiteFinished = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SNPApp getByPackageName(String packageName) {
    // limit 1 means that if several rows share a package, only one is returned, and the query does
    // not fix which one.
    final String _sql = "select * from SNPApp where packageName = ? limit  1";
    // One bind argument: the package name placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null packageName matches no row, so the method then returns null.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCalculateIdle = CursorUtil.getColumnIndexOrThrow(_cursor, "calculateIdle");
      final int _cursorIndexOfManifestCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "manifestCategory");
      final int _cursorIndexOfGooglePlayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayCategory");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFeatchedFromSiteFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "featchedFromSiteFinished");
      final SNPApp _result;
      // No matching row leaves the cursor empty and the result null, so callers must check for
      // null before use.
      if(_cursor.moveToFirst()) {
        _result = new SNPApp();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.score = _cursor.getInt(_cursorIndexOfScore);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCalculateIdle);
        _result.calculateIdle = _tmp != 0;
        _result.manifestCategory = _cursor.getString(_cursorIndexOfManifestCategory);
        _result.googlePlayCategory = _cursor.getString(_cursorIndexOfGooglePlayCategory);
        _result.ageGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeatchedFromSiteFinished);
        _result.featchedFromSiteFinished = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SNPApp> getByPackagesName(List<String> packagesName) {
    // The IN list needs one placeholder per element, so the SQL is built on each call and no
    // shared statement can be reused; e.g. three names give "in (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from SNPApp where packageName in (");
    // packagesName must not be null, since its size is read right away.
    final int _inputSize = packagesName.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The count of bind arguments is just the list size, because the query has no other
    // placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Values are bound in list order starting at index 1; a null element binds NULL, which matches
    // no row.
    for (String _item : packagesName) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCalculateIdle = CursorUtil.getColumnIndexOrThrow(_cursor, "calculateIdle");
      final int _cursorIndexOfManifestCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "manifestCategory");
      final int _cursorIndexOfGooglePlayCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayCategory");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfFeatchedFromSiteFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "featchedFromSiteFinished");
      // There is no ORDER BY, so rows need not follow the input list order, and a name listed
      // twice still returns each matching row only once.
      final List<SNPApp> _result = new ArrayList<SNPApp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SNPApp _item_1;
        _item_1 = new SNPApp();
        _item_1.id = _cursor.getInt(_cursorIndexOfId);
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item_1.score = _cursor.getInt(_cursorIndexOfScore);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCalculateIdle);
        _item_1.calculateIdle = _tmp != 0;
        _item_1.manifestCategory = _cursor.getString(_cursorIndexOfManifestCategory);
        _item_1.googlePlayCategory = _cursor.getString(_cursorIndexOfGooglePlayCategory);
        _item_1.ageGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeatchedFromSiteFinished);
        _item_1.featchedFromSiteFinished = _tmp_1 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
