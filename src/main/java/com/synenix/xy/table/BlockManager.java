/*
 * Keeps a process-wide record of blocked user ids in a greenDAO table of BlockBean rows, with a
 * copy of the uids in an in-memory list for quick lookups. The singleton loads every stored uid
 * once, when it is created. Inserts and deletes write to the database first, then update the list.
 * Each successful change shows a toast and posts a BlockBean on the default EventBus. Any
 * exception is printed and shown as a failure toast instead.
 */
package com.synenix.xy.table;

import android.text.TextUtils;

import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.db.dao.BlockBeanDao;
import com.synenix.xy.db.manager.GreenDaoManager;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlockManager {
    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile BlockManager instance;
    private List<Integer> blockedIds;

    private BlockManager() {
        blockedIds = getAllIds();
    }

    public static BlockManager getInstance() {
        if (instance == null) {
            synchronized (BlockManager.class) {
                if (instance == null) instance = new BlockManager();
            }
        }
        return instance;
    }

    protected BlockBeanDao getDao() {
        return GreenDaoManager.getInstance().getDaoSession().getBlockBeanDao();
    }

    public long insterOrReplaceBlock(BlockBean bean) {
        long id = 0;
        try {
            id = getDao().insertOrReplace(bean);
            // insertOrReplace overwrites an existing row, so the contains check stops a re-blocked
            // uid from being listed twice.
            if (!blockedIds.contains(bean.getUid())) blockedIds.add(bean.getUid());
            ApplicationUtil.showToast(LokApp.getInstance(), R.string.block_success);
            EventBus.getDefault().post(bean);
        } catch (Exception ex) {
            ex.printStackTrace();
            ApplicationUtil.showToast(LokApp.getInstance(), R.string.block_fail);
        }
        return id;
    }

    public boolean isBlocked(String uid) {
        boolean result = false;
        try {
            // A non-numeric string such as "abc" makes parseInt throw, which is caught, so the
            // method returns false; a null or empty uid returns false before parsing.
            if (!TextUtils.isEmpty(uid) && blockedIds.contains(Integer.parseInt(uid))) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public boolean isBlocked(int uid) {
        boolean result = false;
        try {
            // A uid of 0 always reports not blocked, even when it is stored.
            if (uid != 0 && blockedIds.contains(uid)) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public void delete(int id) {
        try {
            getDao().queryBuilder().where(BlockBeanDao.Properties.Uid.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
            if (blockedIds.contains(id)) {
                // Integer.valueOf selects remove(Object); remove(int) would treat the id as a list
                // index.
                blockedIds.remove(Integer.valueOf(id));
            }
            ApplicationUtil.showToast(LokApp.getInstance(), R.string.block_remove_success);
            EventBus.getDefault().post(new BlockBean(id, "", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
            ApplicationUtil.showToast(LokApp.getInstance(), R.string.block_remove_fail);
        }
    }

    public List<BlockBean> getAllDatas() {
        try {
            // Rows come back newest first by Time. On error an empty list is returned, so the
            // constructor still gets a list.
            return getDao().queryBuilder().where(BlockBeanDao.Properties.Id.gt(0L)).orderDesc(BlockBeanDao.Properties.Time).list();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<Integer> getAllIds() {
        List<Integer> ids = new ArrayList<>();
        List<BlockBean> beans = getAllDatas();
        for (int i = 0; i < beans.size(); i++) {
            ids.add(beans.get(i).getUid());
        }
        return ids;
    }
}
