package com.calrirex.mobile.db;

import d4.m0_2;
import d4.n_2;
import d4.o0_2;

import dao.InteractiveErrorDao;
import dao.InteractiveErrorDao_Impl;

import j4.g_2;
import j4.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile InteractiveErrorDao _interactiveErrorDao;

  @Override
  public androidx.room.InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_interactive_error");
  }

  @Override
  public h_2 h(n_2 config) {
    final o0_2 _openCallback = new o0_2(config, new o0_2.a_2(2) {

      @Override
      public void a(g_2 db) {
        // The composite key means one row per pair of code and exchangeCode.
        db.A("CREATE TABLE IF NOT EXISTS `tbl_interactive_error` (`code` INTEGER NOT NULL, `exchangeCode` INTEGER NOT NULL, `messageEn` TEXT NOT NULL, `messageHi` TEXT NOT NULL, PRIMARY KEY(`code`, `exchangeCode`))");
        db.A("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to o0_2 below, or the two checks
        // disagree.
        db.A("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0949219ea00ca4f89a994b1a82dff1b6')");
      }

      @Override
      public void b(g_2 db) {
        // Drops the only table, so its rows are lost before the listeners run.
        db.A("DROP TABLE IF EXISTS `tbl_interactive_error`");
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((m0_2.b_2) AppDatabase_Impl.this.h.get(_i)).b(db);
          }
        }
      }

      @Override
      public void c(g_2 db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((m0_2.b_2) AppDatabase_Impl.this.h.get(_i)).a(db);
          }
        }
      }

      @Override
      public void d(g_2 db) {
        AppDatabase_Impl.this.a = db;
        AppDatabase_Impl.this.t(db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((m0_2.b_2) AppDatabase_Impl.this.h.get(_i)).c(db);
          }
        }
      }

      @Override
      public void e(g_2 db) {
      }

      @Override
      public void f(g_2 db) {
        g4.c_2.a(db);
      }

      @Override
      public o0_2.b_2 g(g_2 db) {
        // The expected schema must match the CREATE TABLE above column for column, since any
        // difference makes equals fail.
        final HashMap<String, g4.g_2.a_2> _columnsTblInteractiveError = new HashMap<String, g4.g_2.a_2>(4);
        _columnsTblInteractiveError.put("code", new g4.g_2.a_2("code", "INTEGER", true, 1, null, 1));
        _columnsTblInteractiveError.put("exchangeCode", new g4.g_2.a_2("exchangeCode", "INTEGER", true, 2, null, 1));
        _columnsTblInteractiveError.put("messageEn", new g4.g_2.a_2("messageEn", "TEXT", true, 0, null, 1));
        _columnsTblInteractiveError.put("messageHi", new g4.g_2.a_2("messageHi", "TEXT", true, 0, null, 1));
        final HashSet<g4.g_2.b_2> _foreignKeysTblInteractiveError = new HashSet<g4.g_2.b_2>(0);
        final HashSet<g4.g_2.d_2> _indicesTblInteractiveError = new HashSet<g4.g_2.d_2>(0);
        final g4.g_2 _infoTblInteractiveError = new g4.g_2("tbl_interactive_error", _columnsTblInteractiveError, _foreignKeysTblInteractiveError, _indicesTblInteractiveError);
        final g4.g_2 _existingTblInteractiveError = g4.g_2.a(db, "tbl_interactive_error");
        // On a mismatch the message lists the expected and the found schema side by side.
        if (!_infoTblInteractiveError.equals(_existingTblInteractiveError)) {
          return new o0_2.b_2(false, "tbl_interactive_error(com.calrirex.mobile.db.InteractiveErrorEntry).\n"
                  + " Expected:\n" + _infoTblInteractiveError + "\n"
                  + " Found:\n" + _existingTblInteractiveError);
        }
        return new o0_2.b_2(true, null);
      }
    }, "0949219ea00ca4f89a994b1a82dff1b6", "912ecbc434676b279a6b533fdff6617e");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<e4.b_2> j(
      Map<Class<? extends e4.a_2>, e4.a_2> autoMigrationSpecs) {
    // No auto-migrations, matching the empty spec set from n().
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends e4.a_2>> n() {
    final HashSet<Class<? extends e4.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends e4.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InteractiveErrorDao.class, InteractiveErrorDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public InteractiveErrorDao getInteractiveErrorDao() {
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
