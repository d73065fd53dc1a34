/*
 * Record of an anchor id, a long ctime and a realTime string. A DaoSession can be attached through
 * __setDaoSession.
 */
package com.synenix.xy.bean;

import com.synenix.xy.db.dao.DaoSession;

public class HangupBean {
    private String anchorId;
    private long ctime;
    private String realTime;
    /**
     * Transient, so Java serialization and Gson skip it.
     */
    private transient DaoSession daoSession;

    /**
     * The only constructor, so there is no no-arg way to build one.
     */
    public HangupBean(String anchorId, long ctime, String realTime) {
        this.anchorId = anchorId;
        this.ctime = ctime;
        this.realTime = realTime;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
