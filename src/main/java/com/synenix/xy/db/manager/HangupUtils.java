package com.synenix.xy.db.manager;

import com.synenix.xy.bean.HangupBean;
import com.synenix.xy.db.dao.HangupBeanDao;

public class HangupUtils {

    private static HangupBeanDao getDao() {
        return GreenDaoManager.getInstance().getDaoSession().getHangupBeanDao();
    }

    /**
     * True when the anchor has no hang-up on record or the last one is at least waitSeconds old.
     */
    public static boolean isGreaterThanRejectWaitTime(long now, String anchorId, int waitSeconds) {
        HangupBean bean = getDao().queryBuilder().where(HangupBeanDao.Properties.AnchorId.eq(anchorId)).limit(1).unique();
        return bean == null || now - bean.getCtime() >= waitSeconds * 1000L;
    }

    /**
     * Stores the hang-up time; realTime holds when the wait ends.
     */
    public static void insertOrReplace(long now, String anchorId, int waitSeconds) {
        getDao().insertOrReplace(new HangupBean(anchorId, now, String.valueOf(now + waitSeconds * 1000L)));
    }
}
