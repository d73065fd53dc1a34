/*
 * Opens the app's greenDAO database and handles schema version changes. On upgrade,
 * MigrationHelper.migrate receives the four DAO classes whose tables it migrates. It calls back
 * into DaoMaster whenever it needs every table dropped or created.
 */
package com.synenix.xy.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.synenix.xy.db.dao.BlockBeanDao;
import com.synenix.xy.db.dao.ChatMessageDao;
import com.synenix.xy.db.dao.ChatTargetDao;
import com.synenix.xy.db.dao.DaoMaster;
import com.synenix.xy.db.dao.HangupBeanDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // Likewise ifExists is chosen by MigrationHelper, letting the drop skip tables
                // that are already gone.
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, ChatTargetDao.class, ChatMessageDao.class, BlockBeanDao.class, HangupBeanDao.class);
    }

}
