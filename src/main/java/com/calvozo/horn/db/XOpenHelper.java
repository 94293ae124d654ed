/*
 * Creates the schema for the meeting and user tables in a new database and, on a version change,
 * makes sure all tables exist before passing both DAO classes to MigrationHelper.
 */
package com.calvozo.horn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvozo.horn.utils.LogUtils;

import greendao.DaoMaster;
import greendao.MeetItemDao;
import greendao.UserDao;

import org.greenrobot.greendao.database.Database;

public class XOpenHelper extends DaoMaster.OpenHelper {

    public XOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        LogUtils.i("greenDao", "创建数据库");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The true flag means IF NOT EXISTS, so only tables missing from the old schema get
        // created.
        DaoMaster.createAllTables(db, true);
        LogUtils.i("greenDao", "oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // 需要迁移的表对应的 Dao，可以为多个
        MigrationHelper.migrate(db, MeetItemDao.class, UserDao.class);
    }
}
