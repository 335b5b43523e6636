/*
 * Implements ContentDatabase for Room. Its open helper's delegate creates, drops and validates the
 * ContentItem table, the invalidation tracker watches that table, clearAllTables wipes it, and
 * contentDao hands out one shared DAO. RoomOpenHelper calls createAllTables when the file is new
 * and onValidateSchema on an existing file. onOpen then stores the database and starts
 * invalidation tracking before any user callbacks run.
 */
package dev.prateek.watchanyshow.data.db.offlinePlayer;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.data.content.ContentDao;
import app.data.content.ContentDaoImpl;

@SuppressWarnings("unchecked")
public final class ContentDatabase_Impl extends ContentDatabase {

  /**
   * volatile lets the unlocked read in contentDao see a fully built instance.
   */
  public volatile ContentDao contentDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching @Database; a stored file with a different
    // version goes through migration.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a required text primary key, while name and url may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContentItem` (`id` TEXT NOT NULL, `content_name` TEXT, `content_url` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash goes into a single fixed row, which INSERT OR REPLACE keeps unique, so
        // a later open can compare it with the hash given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97572f94c3204964a2a5aef4362396eb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration: only ContentItem is dropped, and then every registered
        // callback is told.
        _db.execSQL("DROP TABLE IF EXISTS `ContentItem`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before tracking and callbacks, so both work against the open
        // handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape is id as not null with primary key position 1, the other two columns
        // nullable and outside the key, and no foreign keys or indices. Any difference from
        // TableInfo.read fails validation, for example an extra column or content_url made NOT
        // NULL, and the message shows both the expected and the found table.
        final HashMap<String, TableInfo.Column> _columnsContentItem = new HashMap<String, TableInfo.Column>(3);
        _columnsContentItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentItem.put("content_name", new TableInfo.Column("content_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContentItem.put("content_url", new TableInfo.Column("content_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContentItem = new TableInfo("ContentItem", _columnsContentItem, _foreignKeysContentItem, _indicesContentItem);
        final TableInfo _existingContentItem = TableInfo.read(_db, "ContentItem");
        if (! _infoContentItem.equals(_existingContentItem)) {
          return new RoomOpenHelper.ValidationResult(false, "ContentItem(dev.prateek.watchanyshow.data.db.offlinePlayer.ContentItem).\n"
                  + " Expected:\n" + _infoContentItem + "\n"
                  + " Found:\n" + _existingContentItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "97572f94c3204964a2a5aef4362396eb", "618fb3ca8f947aeff69766a82fa8c967");
    // The database name comes from the configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only ContentItem is
    // observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ContentItem");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are deleted inside a transaction, which is always ended in finally.
      _db.execSQL("DELETE FROM `ContentItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log, then vacuums only outside any enclosing transaction,
      // since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContentDao contentDao() {
    // Fast path without the lock; the second check inside the lock ensures that concurrent first
    // calls create only one ContentDaoImpl.
    if (contentDao != null) {
      return contentDao;
    } else {
      synchronized(this) {
        if(contentDao == null) {
          contentDao = new ContentDaoImpl(this);
        }
        return contentDao;
      }
    }
  }
}
