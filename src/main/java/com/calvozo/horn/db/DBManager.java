/*
 * Wraps one encrypted greenDAO session over the meeting and user tables, behind a lazily created
 * singleton. Each data method gets the session through getDaoSession, runs one insert, update,
 * delete or query, and turns any exception into a fallback: false for batch inserts, -1 for a
 * single insert, 0 for counts, an empty list for queries, nothing for void methods. close tears
 * down both the session and the singleton, so the next getInstance opens the database anew.
 */
package com.calvozo.horn.db;

import android.database.sqlite.SQLiteException;

import com.calvozo.horn.XApplication;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.User;
import com.calvozo.horn.utils.CollectionUtils;
import com.calvozo.horn.utils.LogUtils;

import greendao.DaoMaster;
import greendao.DaoSession;
import greendao.MeetItemDao;
import greendao.UserDao;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DBManager {

    /**
     * Built by getInstance and cleared by close.
     */
    private static DBManager mInstance;
    /**
     * Null until the database opens successfully, and null again after close.
     */
    private DaoSession daoSession = null;

    private DBManager() {
        // Opens the database as soon as the singleton is built; if that fails, later calls retry
        // through getDaoSession.
        daoSession = getDaoSession();
    }

    /**
     * Opens the database on first use. If opening throws SQLiteException, the session stays null,
     * the caller's own catch answers, and the next call tries again.
     */
    private DaoSession getDaoSession() {
        if (daoSession == null) {
            try {
                XOpenHelper helper = new XOpenHelper(XApplication.getInstance(), "xlb_db", null);
                // Getting the writable database is what makes the helper run onCreate for a new
                // file or onUpgrade after a schema version change.
                DaoMaster daoMaster = new DaoMaster(helper.getEncryptedWritableDb("DB_KEY_PLACEHOLDER"));
                daoSession = daoMaster.newSession();
            } catch (SQLiteException e) {
                LogUtils.i("greenDao", e.toString());
                e.printStackTrace();
            }
        }
        return daoSession;
    }

    public static DBManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one keeps two threads
        // that both saw null from each building a manager.
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager();
                }
            }
        }
        return mInstance;
    }

    public boolean insertMeetList(List<MeetItem> meetItemList) {
        // A null or empty list is rejected first, so false means either nothing to write or a
        // failed write.
        if (CollectionUtils.isEmpty(meetItemList)) {
            return false;
        }
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            // Writes the whole list in one transaction, replacing rows whose key already exists
            // instead of failing on them.
            meetItemDao.insertOrReplaceInTx(meetItemList);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean insertUserList(List<User> userList) {
        if (CollectionUtils.isEmpty(userList)) {
            return false;
        }
        try {
            UserDao userDao = getDaoSession().getUserDao();
            userDao.insertOrReplaceInTx(userList);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<MeetItem> queryMeetList() {
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            // Newest start time first; meetings with the same start time are ordered by ascending
            // status.
            return meetItemDao.queryBuilder().orderDesc(MeetItemDao.Properties.Start_time).orderAsc(MeetItemDao.Properties.Status).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the session is null, because the null dereference is caught above.
        return Collections.emptyList();
    }

    public List<User> queryUserByUid(String uid) {
        try {
            UserDao userDao = getDaoSession().getUserDao();
            return userDao.queryBuilder().where(UserDao.Properties.Uid.eq(uid)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }


    public List<User> queryUserList() {
        try {
            UserDao userDao = getDaoSession().getUserDao();
            return userDao.queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public List<MeetItem> queryMeetByCode(String code, long currentTime) {
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            return meetItemDao
                    .queryBuilder()
                    .where(MeetItemDao.Properties.Meet_code.eq(code), MeetItemDao.Properties.End_time.ge(currentTime))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public long queryMeetCount() {
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            // 0 is returned both for an empty table and on failure.
            return meetItemDao.queryBuilder().count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long queryUserCount() {
        try {
            UserDao userDao = getDaoSession().getUserDao();
            return userDao.queryBuilder().count();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<MeetItem> queryMeetByCode(String code) {
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            // Same code match as the overload above but without the end-time filter, so ended
            // meetings are included.
            return meetItemDao.queryBuilder().where(MeetItemDao.Properties.Meet_code.eq(code)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    public long insertMeet(MeetItem meetItem) {
        if (Objects.isNull(meetItem)) {
            // -1 marks both a null argument and a failed write, apart from the row id that
            // insertOrReplace returns.
            return -1;
        }
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            return meetItemDao.insertOrReplace(meetItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void updateMeet(MeetItem meetItem) {
        if (Objects.isNull(meetItem)) {
            return;
        }
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            // update finds the row by the entity's key, so the item must carry the key of a stored
            // row.
            meetItemDao.update(meetItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteMeetList() {
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            // Removes every meeting row; the user table is left as is.
            meetItemDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteMeet(MeetItem meetItem) {
        try {
            MeetItemDao meetItemDao = getDaoSession().getMeetItemDao();
            meetItemDao.delete(meetItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (null != daoSession) {
            // Closes the underlying database before the session is dropped, so no open handle is
            // left behind.
            daoSession.getDatabase().close();
            daoSession = null;
        }

        if (null != mInstance) {
            // With the singleton gone, the next getInstance builds a fresh manager that reopens
            // the database.
            mInstance = null;
        }
    }
}
