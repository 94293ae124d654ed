/*
 * Drives the join-meeting screen as a user would, typing a code one key at a time, and checks what
 * the screen shows and what it writes to the meetings table. Codes are entered as six digits but
 * are stored and shown grouped, as in "100 004", so database lookups use the spaced form. The
 * first test joins from Main. The second seeds users and meetings itself before it opens the join
 * screen directly.
 */
package com.calvozo.horn;

import android.widget.EditText;

import com.calvozo.horn.activity.JoinMeetActivity;
import com.calvozo.horn.activity.MainActivity;
import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JoinMeetActivityTest extends AppTestBase {

    /** Types the code one character at a time, as a user would. */
    private static void type(JoinMeetActivity join, String code) {
        EditText field = join.findViewById(R.id.et_meet_code);
        // Clearing the field first lets each call replace whatever an earlier call typed.
        field.setText("");
        for (char c : code.toCharArray()) {
            // Inserting each character at the cursor lets any formatting on the field run after
            // every key, as it would for real typing; the assertions show "100004" ending up as
            // "100 004".
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
    }

    private static List<String> membersOf(String code) {
        // Only the first meeting with this code is read, and the code must be given in its stored,
        // spaced form.
        return uids(DBManager.getInstance().queryMeetByCode(code).get(0).members);
    }

    /**
     * Runs one complete join from Main and expects the success toast each time, even when the user
     * is already a member.
     */
    private void join(MainActivity main) {
        main.findViewById(R.id.ll_join_meet).performClick();
        JoinMeetActivity join = startNext(main, JoinMeetActivity.class);
        type(join, "100004");
        assertEquals("100 004", text(join.getWindow().getDecorView(), R.id.et_meet_code));
        click(join, R.id.tv_join_meet);
        waitUntil(join::isFinishing);
        assertEquals("加入成功", toast());
    }

    @Test
    public void joiningAddsTheUserOnceAndTheListShowsTheMeeting() {
        MainActivity main = MainActivityTest.startMain(this, "10001");
        join(main);
        // The list grows to four rows once the joined meeting belongs to the user.
        waitUntil(() -> MainActivityTest.meetList(main).getAdapter().getItemCount() == 4);
        assertTrue(column(MainActivityTest.meetList(main), R.id.tv_meet_name).contains("技术分享会"));

        // A second join still succeeds, but 10001 appears only once, appended after the two
        // existing members.
        join(main);
        assertEquals(Arrays.asList("10003", "10004", "10001"), membersOf("100 004"));
    }

    @Test
    public void theCodeIsCheckedBeforeJoining() {
        signIn("10001");
        DBManager.getInstance().insertUserList(Constants.getDefaultUserList());
        DBManager.getInstance().insertMeetList(Constants.getDefaultMeetList());
        JoinMeetActivity join = start(JoinMeetActivity.class);

        type(join, "10000");
        // Five digits leave the join button disabled.
        assertFalse(join.findViewById(R.id.tv_join_meet).isEnabled());
        type(join, "1000031");
        // Seven digits are shown as "100 003 1" and also keep the button disabled, so only exactly
        // six digits enable it.
        assertEquals("100 003 1", text(join.getWindow().getDecorView(), R.id.et_meet_code));
        assertFalse(join.findViewById(R.id.tv_join_meet).isEnabled());

        // "999999" matches no meeting, and "100003" matches one that has already ended, so both
        // get the same refusal.
        for (String code : new String[]{"999999", "100003"}) {
            type(join, code);
            assertTrue(join.findViewById(R.id.tv_join_meet).isEnabled());
            click(join, R.id.tv_join_meet);
            waitUntil(() -> "会议号不存在，请重新输入".equals(toast()));
            // Resetting lets the next waitUntil wait for a fresh toast instead of matching the
            // previous one.
            ShadowToast.reset();
        }
        type(join, "");
        // Even with the field empty, a click gets the refusal toast.
        click(join, R.id.tv_join_meet);
        assertEquals("会议号不存在，请重新输入", toast());

        type(join, "100004");
        // Offline, the join is refused with the network toast; two seconds later the screen is
        // still open and the members are unchanged.
        setOnline(false);
        click(join, R.id.tv_join_meet);
        assertEquals(app.getString(R.string.status_layout_no_network), toast());
        idle(2000);
        assertFalse(join.isFinishing());
        assertEquals(Arrays.asList("10003", "10004"), membersOf("100 004"));
    }
}
