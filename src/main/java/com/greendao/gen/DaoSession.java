/*
 * Builds one database session over four generated DAOs. For each DAO class it clones that DAO's
 * config from the given map and gives the clone an identity scope of the requested type. It then
 * builds the DAO on that config and registers the DAO under an entity class, so the base session
 * routes that entity's operations to it. The configs stay as fields so clear can empty their
 * scopes later.
 */
package com.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import app.user.model.SystemMessageV1;
import app.user.model.UserDetail;
import app.user.model.UserInfo2;
import app.user.model.UserSummary;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs; each holds the identity scope its DAO caches loaded entities in.
     */
    private final DaoConfig userInfo2DaoConfig;
    private final DaoConfig userSummaryDaoConfig;
    private final DaoConfig userDetailDaoConfig;
    private final DaoConfig systemMessageV1DaoConfig;

    private final BlockUserCommentDao userInfo2Dao;
    private final BlockUserDemandDao userSummaryDao;
    private final Goods6MessageV1Dao userDetailDao;
    private final SystemMessageV1Dao systemMessageV1Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map is keyed by DAO class, not entity class; a map without this key makes clone
        // throw a NullPointerException. The scope is set up on the session's own clone, not on the
        // config held in the map.
        userInfo2DaoConfig = daoConfigMap.get(BlockUserCommentDao.class).clone();
        userInfo2DaoConfig.initIdentityScope(type);

        userSummaryDaoConfig = daoConfigMap.get(BlockUserDemandDao.class).clone();
        userSummaryDaoConfig.initIdentityScope(type);

        userDetailDaoConfig = daoConfigMap.get(Goods6MessageV1Dao.class).clone();
        userDetailDaoConfig.initIdentityScope(type);

        systemMessageV1DaoConfig = daoConfigMap.get(SystemMessageV1Dao.class).clone();
        systemMessageV1DaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its
        // config, and this session, when it is constructed.
        userInfo2Dao = new BlockUserCommentDao(userInfo2DaoConfig, this);
        userSummaryDao = new BlockUserDemandDao(userSummaryDaoConfig, this);
        userDetailDao = new Goods6MessageV1Dao(userDetailDaoConfig, this);
        systemMessageV1Dao = new SystemMessageV1Dao(systemMessageV1DaoConfig, this);

        // Entities of UserInfo2 are routed to the BlockUserCommentDao built above, and likewise
        // for the other three pairs.
        registerDao(UserInfo2.class, userInfo2Dao);
        registerDao(UserSummary.class, userSummaryDao);
        registerDao(UserDetail.class, userDetailDao);
        registerDao(SystemMessageV1.class, systemMessageV1Dao);
    }

    /**
     * Empties the four identity scopes, so later loads read from the database instead of handing
     * back cached entity objects.
     */
    public void clear() {
        userInfo2DaoConfig.clearIdentityScope();
        userSummaryDaoConfig.clearIdentityScope();
        userDetailDaoConfig.clearIdentityScope();
        systemMessageV1DaoConfig.clearIdentityScope();
    }

    public BlockUserCommentDao getUserInfo2Dao() {
        return userInfo2Dao;
    }

    public BlockUserDemandDao getUserSummaryDao() {
        return userSummaryDao;
    }

    public Goods6MessageV1Dao getUserDetailDao() {
        return userDetailDao;
    }

    public SystemMessageV1Dao getSystemMessageV1Dao() {
        return systemMessageV1Dao;
    }

}
