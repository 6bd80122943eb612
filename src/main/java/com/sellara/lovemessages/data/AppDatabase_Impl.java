/*
 * Concrete database behind AppDatabase. It builds the open helper from the given config, tracks
 * changes on the Message and DailyMessage tables, and declares no type converters, auto-migration
 * specs or auto-migrations. It hands out the two DAOs. Each DAO is created on its first request
 * and cached in a volatile field, so every later call on the same database returns that same
 * object.
 */
package com.sellara.lovemessages.data;

import android.content.Context;

import dao.DailyMessageDao;
import dao.MessageDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.SchemaMigration;

import persistence.ChangeTracker;
import persistence.DatabaseConfig;
import persistence.OpenHelperCallback;

import schema.SchemaDelegate;

import sqlite.DbOpenHelper;
import sqlite.DbOpenHelperConfig;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {

  // Cached DAO. It is volatile so that a thread reading a non-null value on the unlocked fast path
  // sees a fully built object.
  public volatile MessageDao _messageDao;

  public volatile DailyMessageDao _dailyMessageDao;

  @Override
  public final DbOpenHelper createOpenHelper(final DatabaseConfig config) {
    final OpenHelperCallback _openCallback = new OpenHelperCallback(config, new SchemaDelegate(this, 1, 1),
        "a80b7a8ae74f8e5fc5e1ed4c5fbb21fa", "ffa85b15be3b033023c16fd0253e6c3f");
    final Context context = config.context;
    final String name = config.name;
    final DbOpenHelperConfig helperConfig = new DbOpenHelperConfig(context, name, _openCallback, false, false);
    return config.openHelperFactory.create(helperConfig);
  }

  @Override
  public final ChangeTracker createInvalidationTracker() {
    // Both maps are empty: there are no shadow tables or views, so only the two table names passed
    // below are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new ChangeTracker(this, _shadowTablesMap, _viewTables, "Message","DailyMessage");
  }

  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap();
    // Each DAO maps to an empty list, so neither DAO asks for a type converter.
    _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
    _typeConvertersMap.put(DailyMessageDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final LinkedHashMap autoMigrationSpecs) {
    // An empty array wrapped as a list, so no automatic schema migrations run.
    return Arrays.asList(new SchemaMigration[0]);
  }

  @Override
  public final DailyMessageDao dailyMessageDao() {
    // Double-checked locking. The unlocked read serves the common case. The second null check
    // under the lock stops two threads that both saw null from building two DAOs.
    if (_dailyMessageDao != null) {
      return _dailyMessageDao;
    } else {
      synchronized(this) {
        if(_dailyMessageDao == null) {
          _dailyMessageDao = new DailyMessageDao(this);
        }
        return _dailyMessageDao;
      }
    }
  }

  @Override
  public final MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      // Same lazy, locked creation as dailyMessageDao, using this database's monitor.
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao(this);
        }
        return _messageDao;
      }
    }
  }
}
