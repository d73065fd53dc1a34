/*
 * Owns the schema for four DAOs: it creates or drops all of their tables, registers each DAO class
 * against one Database, and hands out DaoSession objects built from the resulting configuration
 * map. The nested open helpers tie the SQLite file to SCHEMA_VERSION. OpenHelper creates every
 * table on a fresh database, and DevOpenHelper handles a version change by dropping all tables and
 * recreating them empty.
 */
package com.synenix.xy.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the open helper run onUpgrade on existing databases; with
     * DevOpenHelper, that deletes every table's rows.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BlockBeanDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
        HangupBeanDao.createTable(db, ifNotExists);
        ChatTargetDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BlockBeanDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
        HangupBeanDao.dropTable(db, ifExists);
        ChatTargetDao.dropTable(db, ifExists);
    }
    

    /**
     * Opens or creates the named database through DevOpenHelper, so a SCHEMA_VERSION change
     * empties all tables, and returns a session with the default Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession looks up must be registered here; otherwise daoConfigMap.get
        // returns null in DaoSession's constructor and the clone call there fails.
        registerDaoClass(BlockBeanDao.class);
        registerDaoClass(ChatMessageDao.class);
        registerDaoClass(HangupBeanDao.class);
        registerDaoClass(ChatTargetDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session scope, each session caches loaded entities by key, so repeated loads of the
        // same row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so that a missing table does not stop the upgrade, then
            // onCreate builds the current schema; oldVersion is only logged, and all stored rows
            // are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
