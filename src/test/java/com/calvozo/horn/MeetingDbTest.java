/*
 * Exercises the DBManager singleton against a real SQLite file and runs the XOpenHelper upgrade
 * against an in-memory database. Most checks read back through reopened(), so they prove the rows
 * reached the file and were not just held by an open session. Meeting codes are stored in spaced
 * form. A lookup that is given a time also skips meetings that have ended by then.
 */
package com.calvozo.horn;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.db.XOpenHelper;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.PickerModel;
import com.calvozo.horn.model.User;
import com.calvozo.horn.utils.Constants;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MeetingDbTest extends AppTestBase {

    /**
     * Closing the singleton and fetching it again makes the next call open the database anew.
     */
    private static DBManager reopened() {
        DBManager.getInstance().close();
        return DBManager.getInstance();
    }

    @Test
    public void meetingsAreListedNewestFirstAndFoundByCodeUntilTheyEnd() {
        DBManager db = DBManager.getInstance();
        // insertMeetList reports success by returning true.
        assertTrue(db.insertMeetList(Constants.getDefaultMeetList()));
        assertEquals(4, reopened().queryMeetCount());

        List<String> names = new ArrayList<>();
        for (MeetItem meetItem : DBManager.getInstance().queryMeetList()) {
            names.add(meetItem.meet_name);
        }
        // The listing order differs from the insertion order; it is newest first, as the test's
        // name says.
        assertEquals(Arrays.asList("技术分享会", "需求评审会", "项目周会", "季度总结会"), names);

        long now = System.currentTimeMillis();
        assertEquals("项目周会", DBManager.getInstance().queryMeetByCode("100 001", now).get(0).meet_name);
        // Given the current time, "100 003" is not found because that meeting has ended; without a
        // time it is still found.
        assertTrue(DBManager.getInstance().queryMeetByCode("100 003", now).isEmpty());
        assertEquals("季度总结会", DBManager.getInstance().queryMeetByCode("100 003").get(0).meet_name);
        // The unspaced code matches nothing.
        assertTrue(DBManager.getInstance().queryMeetByCode("100001").isEmpty());
    }

    @Test
    public void usersInsertedTwiceStayOnePerUid() {
        List<User> users = Constants.getDefaultUserList();
        assertTrue(DBManager.getInstance().insertUserList(users));
        // The second insert carries a changed checked flag, yet the count stays at four, one row
        // per uid, and the stored user reads back unchecked.
        users.get(1).checked = true;
        assertTrue(DBManager.getInstance().insertUserList(users));
        DBManager db = reopened();
        assertEquals(4, db.queryUserCount());
        User user = db.queryUserByUid("10002").get(0);
        assertEquals("李娜", user.name);
        assertEquals(R.drawable.info_icon3, user.avatar_resId);
        assertTrue(!user.checked);
    }

    @Test
    public void aMeetingsMembersAndRoomSurviveUpdateAndDelete() {
        List<User> users = Constants.getDefaultUserList();
        MeetItem meetItem = new MeetItem("10001", "周会", "123 456", 1000, 2000);
        meetItem.setMembers(new ArrayList<>(users.subList(0, 1)));
        long id = DBManager.getInstance().insertMeet(meetItem);
        // insertMeet returns the new row id and also writes it into the item.
        assertEquals((Long) id, meetItem.id);

        // Members and room are changed on the same item and saved with an update.
        meetItem.members.add(users.get(2));
        meetItem.setPickerModel(new PickerModel(5, "10层青龙会议室"));
        DBManager.getInstance().updateMeet(meetItem);

        MeetItem stored = reopened().queryMeetByCode("123 456").get(0);
        // Member order is kept, 10001 and then the later-added 10003, along with full user data
        // such as the name.
        assertEquals(Arrays.asList("10001", "10003"), uids(stored.members));
        assertEquals("王芳", stored.members.get(1).name);
        assertEquals(5, stored.pickerModel.id);
        assertEquals("10层青龙会议室", stored.pickerModel.name);
        assertEquals("10001", stored.uid);

        // Both the single delete and the bulk delete leave the table empty after reopening.
        DBManager.getInstance().deleteMeet(stored);
        assertEquals(0, reopened().queryMeetCount());
        DBManager.getInstance().insertMeetList(Constants.getDefaultMeetList());
        DBManager.getInstance().deleteMeetList();
        assertEquals(0, reopened().queryMeetCount());
    }

    @Test
    public void aDatabaseThatCannotOpenAnswersEmptyAndIsOpenedOnTheNextCall() {
        // A directory at the database's path keeps the file from opening.
        File path = app.getDatabasePath("xlb_db");
        assertTrue(path.mkdirs());
        // While the database cannot open, reads answer empty or zero and insertMeet answers -1
        // rather than throwing.
        assertTrue(DBManager.getInstance().queryMeetList().isEmpty());
        assertEquals(0, DBManager.getInstance().queryUserCount());
        assertEquals(-1, DBManager.getInstance().insertMeet(new MeetItem("10001", "周会", "123 456", 1000, 2000)));

        // Once the directory is removed, the next call opens the database and works normally.
        assertTrue(path.delete());
        assertTrue(DBManager.getInstance().insertUserList(Constants.getDefaultUserList()));
        assertEquals(4, DBManager.getInstance().queryUserCount());
    }

    @Test
    public void anUpgradeKeepsTheRows() {
        // create(null) gives an in-memory database.
        SQLiteDatabase sqlite = SQLiteDatabase.create(null);
        // Builds an older schema: MEET_ITEM has an extra OLD column but no END_TIME or UID, and
        // USER has no AVATAR_RES_ID.
        sqlite.execSQL("CREATE TABLE \"MEET_ITEM\" (\"_id\" INTEGER PRIMARY KEY, \"MEET_NAME\" TEXT, \"START_TIME\" INTEGER NOT NULL, \"OLD\" TEXT)");
        sqlite.execSQL("INSERT INTO \"MEET_ITEM\" VALUES (7, '周会', 1000, 'x')");
        sqlite.execSQL("CREATE TABLE \"USER\" (\"UID\" TEXT, \"NAME\" TEXT)");
        sqlite.execSQL("INSERT INTO \"USER\" VALUES ('10001', '张伟')");

        // onUpgrade runs directly from version 1 to 2 on the wrapped in-memory database.
        new XOpenHelper(app, "upgrade", null).onUpgrade(new StandardDatabase(sqlite), 1, 2);

        // The select fails unless the new columns exist; row 7 keeps its id, name and start time
        // and is the only row.
        try (Cursor cursor = sqlite.rawQuery("SELECT _id, MEET_NAME, START_TIME, END_TIME, UID FROM MEET_ITEM", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(7, cursor.getLong(0));
            assertEquals("周会", cursor.getString(1));
            assertEquals(1000, cursor.getLong(2));
            assertEquals(1, cursor.getCount());
        }
        // Selecting AVATAR_RES_ID proves the column was added, and the user's name survives.
        try (Cursor cursor = sqlite.rawQuery("SELECT UID, NAME, AVATAR_RES_ID FROM USER", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("张伟", cursor.getString(1));
        }
        // No table whose name ends in TEMP is left behind by the upgrade.
        try (Cursor cursor = sqlite.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE '%TEMP'", null)) {
            assertEquals(0, cursor.getCount());
        }
        sqlite.close();
    }
}
