/*
 * Room database with one table, tbl_interactive_error, at schema version 2. createOpenHelper wraps
 * a RoomOpenHelper delegate that creates or drops the table, checks the on-disk columns against
 * the expected ones, and passes create, open and destructive-migration events to any registered
 * RoomDatabase callbacks. room_master_table stores an identity hash that RoomOpenHelper compares
 * with the hash it is given, so a schema change without a version bump is caught. The DAO is built
 * lazily and shared by all callers, and no auto-migrations or auto-migration specs are declared.
 */
package com.calrirex.mobile.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import dao.InteractiveErrorDao;
import dao.InteractiveErrorDao_Impl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile InteractiveErrorDao _interactiveErrorDao;

  @Override
  public androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only this table is tracked for invalidation; the empty shadow-table and view maps mean no
    // FTS tables or views are mapped.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_interactive_error");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {

      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The composite key allows one row per pair of code and exchangeCode, so the same code can
        // repeat across exchanges.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_interactive_error` (`code` INTEGER NOT NULL, `exchangeCode` INTEGER NOT NULL, `messageEn` TEXT NOT NULL, `messageHi` TEXT NOT NULL, PRIMARY KEY(`code`, `exchangeCode`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same one passed to RoomOpenHelper below, which compares the stored
        // value with it when the database opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0949219ea00ca4f89a994b1a82dff1b6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `tbl_interactive_error`");
        // Destructive migration drops the only data table and then lets each registered callback
        // react.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored before the invalidation tracker and callbacks run, so they work
        // against the open connection.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsTblInteractiveError = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, type, not-null flag, primary-key position (1 and 2 follow the
        // PRIMARY KEY order, 0 means not a key column), default value and how the column was
        // declared.
        _columnsTblInteractiveError.put("code", new TableInfo.Column("code", "INTEGER", true, 1, null, 1));
        _columnsTblInteractiveError.put("exchangeCode", new TableInfo.Column("exchangeCode", "INTEGER", true, 2, null, 1));
        _columnsTblInteractiveError.put("messageEn", new TableInfo.Column("messageEn", "TEXT", true, 0, null, 1));
        _columnsTblInteractiveError.put("messageHi", new TableInfo.Column("messageHi", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblInteractiveError = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblInteractiveError = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblInteractiveError = new TableInfo("tbl_interactive_error", _columnsTblInteractiveError, _foreignKeysTblInteractiveError, _indicesTblInteractiveError);
        final TableInfo _existingTblInteractiveError = TableInfo.read(db, "tbl_interactive_error");
        // Any difference in columns, keys or indices yields a failed result whose message shows
        // the expected and found table, and RoomOpenHelper reports it instead of opening.
        if (!_infoTblInteractiveError.equals(_existingTblInteractiveError)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_interactive_error(com.calrirex.mobile.db.InteractiveErrorEntry).\n"
                  + " Expected:\n" + _infoTblInteractiveError + "\n"
                  + " Found:\n" + _existingTblInteractiveError);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0949219ea00ca4f89a994b1a82dff1b6", "912ecbc434676b279a6b533fdff6617e");
    // The database file name and the factory both come from the Room configuration, so the
    // caller's builder settings decide storage.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list, so version changes rely on migrations given through the builder or on
    // destructive fallback.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room uses this map to check that the type converters the DAO needs have been supplied.
    _typeConvertersMap.put(InteractiveErrorDao.class, InteractiveErrorDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public InteractiveErrorDao getInteractiveErrorDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_interactiveErrorDao != null) {
      return _interactiveErrorDao;
    } else {
      synchronized(this) {
        if(_interactiveErrorDao == null) {
          _interactiveErrorDao = new InteractiveErrorDao_Impl(this);
        }
        return _interactiveErrorDao;
      }
    }
  }
}
