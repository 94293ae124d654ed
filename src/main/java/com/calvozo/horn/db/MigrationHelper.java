package com.calvozo.horn.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.calvozo.horn.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keeps each DAO's rows across a schema change: the table is set aside, created anew from its DAO,
 * and the columns that both versions have are copied back.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = "\"" + config.tablename + "\"";
            String tempTable = "\"" + config.tablename + "_TEMP\"";
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS " + tempTable);
                db.execSQL("ALTER TABLE " + table + " RENAME TO " + tempTable);
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
                List<String> columns = new ArrayList<>();
                for (String column : columnsOf(db, tempTable)) {
                    if (Arrays.asList(config.allColumns).contains(column)) {
                        columns.add("\"" + column + "\"");
                    }
                }
                if (!columns.isEmpty()) {
                    String joined = TextUtils.join(",", columns);
                    db.execSQL("INSERT INTO " + table + " (" + joined + ") SELECT " + joined + " FROM " + tempTable);
                }
                db.execSQL("DROP TABLE " + tempTable);
                db.setTransactionSuccessful();
            } catch (ReflectiveOperationException e) {
                LogUtils.i("greenDao", "migrate " + config.tablename + ": " + e);
            } finally {
                db.endTransaction();
            }
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int name = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(name));
            }
        }
        return columns;
    }
}
