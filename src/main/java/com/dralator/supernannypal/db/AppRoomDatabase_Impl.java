package com.dralator.supernannypal.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of schema version 1. The tables made here must match the entity classes,
 * because onValidateSchema checks the opened database against the same definitions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  // Each DAO is made once, on first use, under the lock; volatile makes it visible to other
  // threads.
  private volatile AppDao _appDao;

  private volatile AppHistoryDao _appHistoryDao;

  private volatile ChildScheduleDao _childScheduleDao;

  private volatile MyParentDao _myParentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) must equal version = 1 in @Database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // featchedFromSiteFinished is named as in the entity; renaming it is a schema change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SNPApp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `packageName` TEXT, `score` INTEGER NOT NULL, `calculateIdle` INTEGER NOT NULL, `manifestCategory` TEXT, `googlePlayCategory` TEXT, `ageGroup` TEXT, `featchedFromSiteFinished` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appId` INTEGER NOT NULL, `currentDate` TEXT, `creditEarn` INTEGER NOT NULL, `timeSpentInSeconds` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChildSchedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wdFrom1` INTEGER NOT NULL, `wdTo1` INTEGER NOT NULL, `breakSeconds` INTEGER NOT NULL, `breakEveryNSeconds` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyParent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `azureRegId` TEXT, `azureRegName` TEXT)");
        // Room keeps the identity hash in row 42 of this table and compares it on open to detect a
        // schema that does not match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the identity hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0e6a6f1f4c2e9d7a3b8c4e2d1f07')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SNPApp`");
        _db.execSQL("DROP TABLE IF EXISTS `AppHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `ChildSchedule`");
        _db.execSQL("DROP TABLE IF EXISTS `MyParent`");
        // Runs on a destructive migration; callbacks are told after all four tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is set up and before callbacks
        // run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 9 for the 9 columns of the CREATE TABLE above.
        final HashMap<String, TableInfo.Column> _columnsSNPApp = new HashMap<String, TableInfo.Column>(9);
        // Primary key position 1 for id and 0 elsewhere; notNull is true just where the column is
        // NOT NULL.
        _columnsSNPApp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNPApp.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNPApp.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNPApp.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNPApp.put("calculateIdle", new TableInfo.Column("calculateIdle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNPApp.put("manifestCategory", new TableInfo.Column("manifestCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNPApp.put("googlePlayCategory", new TableInfo.Column("googlePlayCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNPApp.put("ageGroup", new TableInfo.Column("ageGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSNPApp.put("featchedFromSiteFinished", new TableInfo.Column("featchedFromSiteFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSNPApp = new TableInfo("SNPApp", _columnsSNPApp, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSNPApp = TableInfo.read(_db, "SNPApp");
        // Any difference in columns, types, nullability, keys or indexes fails the open, with the
        // expected and found tables in the message.
        if (! _infoSNPApp.equals(_existingSNPApp)) {
          return new RoomOpenHelper.ValidationResult(false, "SNPApp(com.dralator.supernannypal.db.SNPApp).\n"
                  + " Expected:\n" + _infoSNPApp + "\n"
                  + " Found:\n" + _existingSNPApp);
        }
        final HashMap<String, TableInfo.Column> _columnsAppHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsAppHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppHistory.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppHistory.put("currentDate", new TableInfo.Column("currentDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppHistory.put("creditEarn", new TableInfo.Column("creditEarn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppHistory.put("timeSpentInSeconds", new TableInfo.Column("timeSpentInSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAppHistory = new TableInfo("AppHistory", _columnsAppHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAppHistory = TableInfo.read(_db, "AppHistory");
        if (! _infoAppHistory.equals(_existingAppHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "AppHistory(com.dralator.supernannypal.db.AppHistory).\n"
                  + " Expected:\n" + _infoAppHistory + "\n"
                  + " Found:\n" + _existingAppHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsChildSchedule = new HashMap<String, TableInfo.Column>(5);
        _columnsChildSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildSchedule.put("wdFrom1", new TableInfo.Column("wdFrom1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildSchedule.put("wdTo1", new TableInfo.Column("wdTo1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildSchedule.put("breakSeconds", new TableInfo.Column("breakSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildSchedule.put("breakEveryNSeconds", new TableInfo.Column("breakEveryNSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoChildSchedule = new TableInfo("ChildSchedule", _columnsChildSchedule, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingChildSchedule = TableInfo.read(_db, "ChildSchedule");
        if (! _infoChildSchedule.equals(_existingChildSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "ChildSchedule(com.dralator.supernannypal.db.ChildSchedule).\n"
                  + " Expected:\n" + _infoChildSchedule + "\n"
                  + " Found:\n" + _existingChildSchedule);
        }
        final HashMap<String, TableInfo.Column> _columnsMyParent = new HashMap<String, TableInfo.Column>(3);
        _columnsMyParent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyParent.put("azureRegId", new TableInfo.Column("azureRegId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyParent.put("azureRegName", new TableInfo.Column("azureRegName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoMyParent = new TableInfo("MyParent", _columnsMyParent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingMyParent = TableInfo.read(_db, "MyParent");
        if (! _infoMyParent.equals(_existingMyParent)) {
          return new RoomOpenHelper.ValidationResult(false, "MyParent(com.dralator.supernannypal.db.MyParent).\n"
                  + " Expected:\n" + _infoMyParent + "\n"
                  + " Found:\n" + _existingMyParent);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f0e6a6f1f4c2e9d7a3b8c4e2d1f07", "9c0e7a1d3b5f2a4c6e8d0b1a3c5e7f92");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tables listed here are the ones observers are notified about when they change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SNPApp","AppHistory","ChildSchedule","MyParent");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread, although queries there are allowed by the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either all of them apply or none does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SNPApp`");
      _db.execSQL("DELETE FROM `AppHistory`");
      _db.execSQL("DELETE FROM `ChildSchedule`");
      _db.execSQL("DELETE FROM `MyParent`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, even when the deletes failed; VACUUM cannot run
      // inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No type converters: every field is stored as a plain SQLite type.
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  @Override
  public AppDao appDao() {
    // Once the DAO is made, it is returned without taking the lock.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }

  @Override
  public AppHistoryDao appHistoryDao() {
    if (_appHistoryDao != null) {
      return _appHistoryDao;
    } else {
      synchronized(this) {
        if(_appHistoryDao == null) {
          _appHistoryDao = new AppHistoryDao_Impl(this);
        }
        return _appHistoryDao;
      }
    }
  }

  @Override
  public ChildScheduleDao childScheduleDao() {
    if (_childScheduleDao != null) {
      return _childScheduleDao;
    } else {
      synchronized(this) {
        if(_childScheduleDao == null) {
          _childScheduleDao = new ChildScheduleDao_Impl(this);
        }
        return _childScheduleDao;
      }
    }
  }

  @Override
  public MyParentDao myParentDao() {
    if (_myParentDao != null) {
      return _myParentDao;
    } else {
      synchronized(this) {
        if(_myParentDao == null) {
          _myParentDao = new MyParentDao_Impl(this);
        }
        return _myParentDao;
      }
    }
  }
}
