/*
 * Implements the Room database for Database at schema version 2. It creates the Event and
 * Definition tables and checks on open that existing tables have exactly the expected columns. It
 * also forwards create, open and destructive-migration events to registered callbacks, and hands
 * out one lazily built DAO of each type. Room.databaseBuilder in Storage produces an instance of
 * this class. Both DAO getters lock on this object when they first build a DAO.
 */
package com.ralsalix.android.storage.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralsalix.android.storage.definition.DefinitionDao;
import com.ralsalix.android.storage.definition.DefinitionDao_Impl;
import com.ralsalix.android.storage.event.EventDao;
import com.ralsalix.android.storage.event.EventDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // volatile so that the unlocked fast path in the DAO getters sees a fully built DAO published by
  // another thread.
  private volatile EventDao _eventDao;

  private volatile DefinitionDao _definitionDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 2. RoomOpenHelper compares the hash stored in room_master_table with the two
    // strings passed after this delegate and refuses to open the database if neither matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The composite key allows one row per definition ID and behaviour code, the same pair
        // mergeEvents in Storage matches on. timestamps is a nullable TEXT column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`def_id` TEXT NOT NULL, `behaviour_code` TEXT NOT NULL, `timestamps` TEXT, PRIMARY KEY(`def_id`, `behaviour_code`))");
        // Only def_id is the key. revision and debug_enabled are NOT NULL integers; the other
        // columns are nullable TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Definition` (`def_id` TEXT NOT NULL, `uuid` TEXT, `code` TEXT, `revision` INTEGER NOT NULL, `type` TEXT, `debug_enabled` INTEGER NOT NULL, `status` TEXT, `behaviours` TEXT, `behaviour_operators` TEXT, `last_modified_date` TEXT, PRIMARY KEY(`def_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash at creation so later opens can check it. Any change here must
        // match the hash passed to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6bdc66c00eee0a7b3f55fd20925112fe')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Called on a destructive migration, which Storage allows. The tables are dropped before
        // the callbacks are told, and createAllTables then rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS `Event`");
        db.execSQL("DROP TABLE IF EXISTS `Definition`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle and invalidation tracker are set up before user callbacks run, so those
        // callbacks can already query through Room.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected Event schema. Each Column gives name, type, NOT NULL flag and position in the
        // primary key, so def_id is key column 1 and behaviour_code is column 2, while timestamps
        // (0) is not in the key.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(3);
        _columnsEvent.put("def_id", new TableInfo.Column("def_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("behaviour_code", new TableInfo.Column("behaviour_code", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEvent.put("timestamps", new TableInfo.Column("timestamps", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(db, "Event");
        // A mismatch makes Room fail the open with this expected-versus-found message, so any edit
        // to createAllTables must be mirrored in these maps.
        if (!_infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "Event(com.ralsalix.android.storage.event.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // The same check for Definition's ten columns, where only def_id has a key position.
        final HashMap<String, TableInfo.Column> _columnsDefinition = new HashMap<String, TableInfo.Column>(10);
        _columnsDefinition.put("def_id", new TableInfo.Column("def_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("debug_enabled", new TableInfo.Column("debug_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("behaviours", new TableInfo.Column("behaviours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("behaviour_operators", new TableInfo.Column("behaviour_operators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefinition.put("last_modified_date", new TableInfo.Column("last_modified_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDefinition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDefinition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDefinition = new TableInfo("Definition", _columnsDefinition, _foreignKeysDefinition, _indicesDefinition);
        final TableInfo _existingDefinition = TableInfo.read(db, "Definition");
        if (!_infoDefinition.equals(_existingDefinition)) {
          return new RoomOpenHelper.ValidationResult(false, "Definition(com.ralsalix.android.storage.definition.Definition).\n"
                  + " Expected:\n" + _infoDefinition + "\n"
                  + " Found:\n" + _existingDefinition);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6bdc66c00eee0a7b3f55fd20925112fe", "25b7375086fa45299b45ae17aa049fcc");
    // The open helper uses the database name and factory from the builder config, with the
    // callback above driving creation, upgrade and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are observed, so writes to either notify Room's invalidation observers. No views
    // or shadow tables are registered.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Event","Definition");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. Both tables are emptied in one transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Event`");
      _db.execSQL("DELETE FROM `Definition`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the log, and VACUUM reclaims
      // file space. VACUUM runs only outside any enclosing transaction because SQLite forbids it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // There are no automatic migrations, so with Storage's destructive fallback a version bump
    // clears the tables.
    return Arrays.asList();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converters its implementation reports as required.
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DefinitionDao.class, DefinitionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public EventDao EventDao() {
    // Double-checked locking: the unlocked read serves the common case, and the recheck under the
    // lock ensures concurrent first calls still create just one EventDao_Impl.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public DefinitionDao DefinitionDao() {
    // The same double-checked creation for the definition DAO, locking on the same object as
    // EventDao().
    if (_definitionDao != null) {
      return _definitionDao;
    } else {
      synchronized(this) {
        if(_definitionDao == null) {
          _definitionDao = new DefinitionDao_Impl(this);
        }
        return _definitionDao;
      }
    }
  }
}
