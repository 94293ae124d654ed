/*
 * Migrates greenDAO tables to the current schema one DAO at a time, each inside its own
 * transaction: the old table is renamed to a _TEMP copy, the DAO's static createTable builds the
 * new one, columnsOf reads the old column names, and the shared rows are copied back before the
 * copy is dropped.
 */
package com.calvozo.horn.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.calvozo.horn.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keeps each DAO's rows across a schema change: the table is set aside, created anew from its DAO,
 * and its rows are copied back.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = "\"" + config.tablename + "\"";
            String tempTable = "\"" + config.tablename + "_TEMP\"";
            // A reflective failure is logged and the loop goes on to the next DAO after the
            // rollback; an SQL exception rolls this table back and leaves the method, so later
            // DAOs are not migrated.
            db.beginTransaction();
            try {
                // Clears a leftover _TEMP table so the rename below cannot collide with it.
                db.execSQL("DROP TABLE IF EXISTS " + tempTable);
                db.execSQL("ALTER TABLE " + table + " RENAME TO " + tempTable);
                // Invoked statically (null target) by reflection; the second argument is
                // greenDAO's ifNotExists flag, and false works because the rename has just freed
                // the name.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
                // Columns that both versions have are copied; a new primitive (NOT NULL) column
                // starts at 0, any other new column at NULL.
                List<String> oldColumns = columnsOf(db, tempTable);
                List<String> into = new ArrayList<>();
                List<String> from = new ArrayList<>();
                List<Object> zeros = new ArrayList<>();
                for (Property property : config.properties) {
                    String column = "\"" + property.columnName + "\"";
                    if (oldColumns.contains(property.columnName)) {
                        into.add(column);
                        from.add(column);
                    } else if (property.type.isPrimitive()) {
                        into.add(column);
                        // Each "?" binds a 0 from zeros, in the same order as the placeholders in
                        // from; e.g. a new primitive column "AGE" gives INTO (..., "AGE") SELECT
                        // ..., ? with args [0].
                        from.add("?");
                        zeros.add(0);
                    }
                }
                db.execSQL("INSERT INTO " + table + " (" + TextUtils.join(",", into) + ") SELECT "
                        + TextUtils.join(",", from) + " FROM " + tempTable, zeros.toArray());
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
