/*
 * Maps HangupBean objects to the db_hangup_table table, which has no primary key, so the key type
 * is Void and every key method reports that no key exists. The columns are ANCHOR_ID, CTIME and
 * REAL_TIME in that order, and bindValues, readEntity and the Properties ordinals all follow it.
 * When a session creates the DAO, attachEntity passes that session to each entity it attaches.
 */
package com.synenix.xy.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.synenix.xy.bean.HangupBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HangupBeanDao extends AbstractDao<HangupBean, Void> {

    /**
     * createTable and dropTable repeat this name as a literal, so renaming the table needs all
     * three to change.
     */
    public static final String TABLENAME = "db_hangup_table";

    /**
     * Properties of entity HangupBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property AnchorId = new Property(0, String.class, "anchorId", false, "ANCHOR_ID");
        public final static Property Ctime = new Property(1, long.class, "ctime", false, "CTIME");
        public final static Property RealTime = new Property(2, String.class, "realTime", false, "REAL_TIME");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument form it stays null, and
     * attachEntity then hands null to entities.
     */
    private DaoSession daoSession;


    public HangupBeanDao(DaoConfig config) {
        super(config);
    }
    
    public HangupBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ANCHOR_ID is UNIQUE, so a plain insert with an anchorId already in the table fails with
        // a constraint error, although SQLite lets several rows hold NULL there. CTIME is NOT NULL
        // because it backs a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"db_hangup_table\" (" + //
                "\"ANCHOR_ID\" TEXT UNIQUE ," + // 0: anchorId
                "\"CTIME\" INTEGER NOT NULL ," + // 1: ctime
                "\"REAL_TIME\" TEXT);"); // 2: realTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"db_hangup_table\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HangupBean entity) {
        // Clears earlier bindings so that a null anchorId or realTime is written as NULL rather
        // than a value left from a previous entity.
        stmt.clearBindings();
 
        String anchorId = entity.getAnchorId();
        if (anchorId != null) {
            stmt.bindString(1, anchorId);
        }
        stmt.bindLong(2, entity.getCtime());
 
        String realTime = entity.getRealTime();
        if (realTime != null) {
            stmt.bindString(3, realTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read; rows are found by querying their
        // columns.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public HangupBean readEntity(Cursor cursor, int offset) {
        // Reads the three columns in table order from offset; ctime is read without a null check
        // because its column is NOT NULL.
        HangupBean entity = new HangupBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // anchorId
            cursor.getLong(offset + 1), // ctime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // realTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HangupBean entity, int offset) {
        entity.setAnchorId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCtime(cursor.getLong(offset + 1));
        entity.setRealTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(HangupBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(HangupBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final void bindValues(SQLiteStatement stmt, HangupBean entity) {
        // Same binding as the DatabaseStatement overload above; the two must stay in step.
        stmt.clearBindings();
 
        String anchorId = entity.getAnchorId();
        if (anchorId != null) {
            stmt.bindString(1, anchorId);
        }
        stmt.bindLong(2, entity.getCtime());
 
        String realTime = entity.getRealTime();
        if (realTime != null) {
            stmt.bindString(3, realTime);
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HangupBean entity) {
        // Always false, so the base class treats every HangupBean as having no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(HangupBean entity) {
        super.attachEntity(entity);
        // Runs after the base attach step and gives the entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

}
