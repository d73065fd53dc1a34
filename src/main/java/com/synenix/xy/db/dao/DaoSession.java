/*
 * Holds one DAO per entity type for a single session. The constructor copies each DAO's
 * configuration out of the map built by DaoMaster, gives the copy its own identity scope of the
 * requested type, builds the DAO on it and registers the DAO under its entity class. Because the
 * configurations are copies, entity caches belong to one session, and clear empties them without
 * touching the database.
 */
package com.synenix.xy.db.dao;

import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.HangupBean;
import com.synenix.xy.db.entity.ChatTarget;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig blockBeanDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig hangupBeanDaoConfig;
    private final DaoConfig chatTargetDaoConfig;

    private final BlockBeanDao blockBeanDao;
    private final ChatMessageDao chatMessageDao;
    private final HangupBeanDao hangupBeanDao;
    private final ChatTargetDao chatTargetDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone keeps this session's identity scope from being shared with other sessions built
        // from the same map; a DAO class missing from the map makes get return null and the call
        // throws here.
        blockBeanDaoConfig = daoConfigMap.get(BlockBeanDao.class).clone();
        blockBeanDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        hangupBeanDaoConfig = daoConfigMap.get(HangupBeanDao.class).clone();
        hangupBeanDaoConfig.initIdentityScope(type);

        chatTargetDaoConfig = daoConfigMap.get(ChatTargetDao.class).clone();
        chatTargetDaoConfig.initIdentityScope(type);

        blockBeanDao = new BlockBeanDao(blockBeanDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        hangupBeanDao = new HangupBeanDao(hangupBeanDaoConfig, this);
        chatTargetDao = new ChatTargetDao(chatTargetDaoConfig, this);

        // Registering by entity class lets the session's generic entity methods find the right DAO
        // for a given object.
        registerDao(BlockBean.class, blockBeanDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(HangupBean.class, hangupBeanDao);
        registerDao(ChatTarget.class, chatTargetDao);
    }
    
    public void clear() {
        // Only the in-memory caches are emptied; later loads read the rows from the database
        // again.
        blockBeanDaoConfig.clearIdentityScope();
        chatMessageDaoConfig.clearIdentityScope();
        hangupBeanDaoConfig.clearIdentityScope();
        chatTargetDaoConfig.clearIdentityScope();
    }

    public BlockBeanDao getBlockBeanDao() {
        return blockBeanDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public ChatTargetDao getChatTargetDao() {
        return chatTargetDao;
    }

    public HangupBeanDao getHangupBeanDao() {
        return hangupBeanDao;
    }
    
}
