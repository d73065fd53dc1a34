/*
 * Keeps one process-wide greenDAO stack: an open helper over the app's database file, a DaoMaster
 * built on its writable database, and a DaoSession from that master. init builds all three in that
 * order. closeHelper drops the helper and master, and closeDaoSession clears and drops the
 * session. getDaoSession then rebuilds only the layers that are missing. The three fields are
 * plain instance state shared by every caller of getInstance.
 */
package com.synenix.xy.db.manager;

import android.database.sqlite.SQLiteOpenHelper;

import com.synenix.xy.application.LokApp;
import com.synenix.xy.db.dao.DaoMaster;
import com.synenix.xy.db.dao.DaoSession;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * app管理类，初始化GreenDaoManager，DaoMaster
 */
public class GreenDaoManager {

    private MyOpenHelper  openHelper;
    private DaoMaster     daoMaster;
    private DaoSession    daoSession;

    public static GreenDaoManager getInstance() {
        return SingletonHolder.instance;
    }

    public void closeDaoSession() {
        if (daoSession != null) {
            // clear() empties the session's cached entities before the reference is dropped, so a
            // rebuilt session starts with no cached rows.
            daoSession.clear();
            daoSession = null;
        }
    }

    public void closeDataBase() {
        closeHelper();
        closeDaoSession();
    }

    public void closeHelper() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            // The master wraps the closed helper's database, so it is dropped too; otherwise
            // getDaoSession would open a session on a closed database.
            daoMaster = null;
        }
    }

    /**
     * Rebuilds whatever closeHelper or closeDaoSession released. Note that closeHelper also
     * resets daoMaster.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                if (openHelper == null) {
                    // init supplies the helper that the next line asks for a writable database.
                    GreenDaoManager.getInstance().init();
                }
                daoMaster = new DaoMaster(openHelper.getWritableDatabase());
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void init() {
        AppLog.i("greendaoinit", "===============================> stack: \n" + ApplicationUtil.getStack());
        openHelper = new MyOpenHelper(LokApp.getInstance(), "honeychat_arabic.db", null);
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public void setDebug(boolean isDebug) {
        // These are static greenDAO flags, so the switch turns SQL and bound-value logging on or
        // off for every query builder in the process.
        QueryBuilder.LOG_VALUES = isDebug;
        QueryBuilder.LOG_SQL = isDebug;
    }

    private GreenDaoManager() {}

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * runs once, so exactly one manager is created.
     */
    private static class SingletonHolder {
        private static final GreenDaoManager instance = new GreenDaoManager();
    }
}
