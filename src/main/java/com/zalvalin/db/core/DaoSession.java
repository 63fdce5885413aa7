/*
 * Holds the greenDAO session for the single VideoInfoEntity table. The constructor clones that
 * DAO's config, gives the clone an identity scope of the requested type, builds the DAO and
 * registers it; clear() empties only that scope.
 */
package com.zalvalin.db.core;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** 
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoInfoEntityDaoConfig;

    private final VideoInfoEntityDao videoInfoEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope local to this session rather than changing the shared
        // config; a missing VideoInfoEntityDao entry throws NullPointerException here.
        videoInfoEntityDaoConfig = daoConfigMap.get(VideoInfoEntityDao.class).clone();
        videoInfoEntityDaoConfig.initIdentityScope(type);

        videoInfoEntityDao = new VideoInfoEntityDao(videoInfoEntityDaoConfig, this);

        registerDao(VideoInfoEntity.class, videoInfoEntityDao);
    }
    
    public void clear() {
        videoInfoEntityDaoConfig.getIdentityScope().clear();
    }

    public VideoInfoEntityDao getVideoInfoEntityDao() {
        return videoInfoEntityDao;
    }

}
