/*
 * greenDAO DAO that maps BlockBean to the BLOCK_BEAN table, which has an auto-increment _id key, a
 * unique non-null UID, nullable NAME and IMG, and a non-null TIME. Properties fixes each field's
 * column index, and createTable, bindValues, readKey and readEntity all rely on that order (0 id,
 * 1 uid, 2 name, 3 img, 4 time). Writes bind values by one-based statement position, while reads
 * take columns from a cursor starting at an offset. After an insert, updateKeyAfterInsert writes
 * the new row id back into the entity so later updates and deletes can find the row by key.
 */
package com.synenix.xy.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.synenix.xy.bean.BlockBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BlockBeanDao extends AbstractDao<BlockBean, Long> {

    public static final String TABLENAME = "BLOCK_BEAN";

    /**
     * Properties of entity BlockBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; the first argument is the column index that
         * the cursor and statement code rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }


    public BlockBeanDao(DaoConfig config) {
        super(config);
    }

    public BlockBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the "IF NOT EXISTS " prefix lets the call run against a database
        // that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is UNIQUE, so a plain insert of a second BlockBean with an existing uid fails with a
        // constraint violation unless the statement uses a replace conflict clause.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL UNIQUE ," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"IMG\" TEXT," + // 3: img
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlockBean entity) {
        // Bindings are cleared first so that a null name, img or id left unbound becomes SQL NULL
        // rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT column assigns a new key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters are one-based, so column index n binds at position n + 1; for
        // example uid, which is column 1, binds at 2.
        stmt.bindLong(2, entity.getUid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockBean entity) {
        // Same binding as the method above, for the platform SQLiteStatement; the two must stay in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, for example 0 for a plain
        // select on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BlockBean readEntity(Cursor cursor, int offset) {
        // uid and time are read without null checks because their columns are NOT NULL; the
        // nullable columns map SQL NULL to Java null.
        BlockBean entity = new BlockBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BlockBean entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BlockBean entity, long rowId) {
        // The insert's rowId, for example 7, becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BlockBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlockBean entity) {
        // An entity that has never been inserted still has a null id, so this returns false for
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated through the DAO.
        return true;
    }
    
}
