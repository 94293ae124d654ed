/*
 * Gives each session its own DAO instances: it clones each registered config from the master's
 * map, sets the requested identity scope on the clone, builds the DAO on it and registers it by
 * entity class so generic session calls reach the right DAO.
 */
package greendao;

import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig meetItemDaoConfig;
    private final DaoConfig userDaoConfig;

    private final MeetItemDao meetItemDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session instead of sharing it through the master's
        // config; the map must hold this class, which DaoMaster registers.
        meetItemDaoConfig = daoConfigMap.get(MeetItemDao.class).clone();
        meetItemDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        meetItemDao = new MeetItemDao(meetItemDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        registerDao(MeetItem.class, meetItemDao);
        registerDao(User.class, userDao);
    }

    public MeetItemDao getMeetItemDao() {
        return meetItemDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
