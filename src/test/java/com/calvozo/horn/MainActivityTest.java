/*
 * Opens Main after sign-in and checks its four-tab navigation, its meeting list and the list's
 * reloads. Readiness is judged from the app's log under the tag "horn". A save-users message marks
 * a finished start, and the sort messages count list sorts. ShadowLog keeps every entry for the
 * whole test, so these counts only grow and can be waited on as they rise. Of the default
 * meetings, user 10001 belongs to three out of four.
 */
package com.calvozo.horn;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.activity.MainActivity;
import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.event.JoinMeetEvent;
import com.calvozo.horn.fragment.OrderFoodFragment;
import com.calvozo.horn.fragment.UserFragment;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.User;
import com.calvozo.horn.widget.NoScrollViewPager;
import com.calvozo.horn.widget.StatusLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /** Main as the app opens it after sign-in, once its users are saved and its meeting list (if open) is loaded. */
    static MainActivity startMain(AppTestBase test, String passport) {
        // A plain intent carries no tab extra, so Main opens on its first tab.
        return startMain(test, passport, new Intent(test.app, MainActivity.class));
    }

    static MainActivity startMain(AppTestBase test, String passport, Intent intent) {
        test.signIn(passport);
        MainActivity main = test.start(MainActivity.class, intent);
        // When Main shows no list view (meetList is null), it counts as ready as soon as the users
        // are saved.
        waitUntil(() -> usersSaved() == 1 && (meetList(main) == null || meetList(main).getAdapter() != null));
        // A further second lets work posted after the save settle, such as selecting the current
        // tab.
        idle(1000);
        return main;
    }

    /** How often Main has finished saving its users, after which it selects the current tab. */
    private static long usersSaved() {
        // Counts the messages rather than checking for one, so after a recreation the test can
        // wait for a second save.
        return ShadowLog.getLogsForTag("horn").stream().filter(log -> log.msg.equals("保存用户成功")).count();
    }

    static RecyclerView meetList(MainActivity main) {
        return main.findViewById(R.id.home_rv);
    }

    /**
     * Returns the index of the first selected child of the navigation bar, or -1 if none; the
     * child index matches the tab index only while every tab is laid out as a child.
     */
    private static int selectedTab(MainActivity main) {
        RecyclerView navigation = main.findViewById(R.id.rv_home_navigation);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            if (navigation.getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theNavigationBarSwitchesTheTabsWhichSurviveRecreation() {
        MainActivity main = startMain(this, "10001");
        NoScrollViewPager pager = main.findViewById(R.id.vp_home_pager);
        RecyclerView navigation = main.findViewById(R.id.rv_home_navigation);
        assertEquals(4, navigation.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, selectedTab(main));

        // Clicking the third tab moves the pager to it and marks that tab selected.
        navigation.getChildAt(2).performClick();
        idle(100);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selectedTab(main));
        assertEquals("快递", ((TextView) navigation.getChildAt(2).findViewById(R.id.tv_home_navigation_title)).getText());
        long now = SystemClock.uptimeMillis();
        // The pager returns false for a move event, so it ignores swipes and only the bar changes
        // tabs.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0)));

        // recreate() builds a new instance, so the chosen tab must come back through saved state;
        // the second users-saved log marks the new instance ready.
        MainActivity recreated = controllerOf(main).recreate().get();
        waitUntil(() -> usersSaved() == 2);
        idle(100);
        assertEquals(2, ((NoScrollViewPager) recreated.findViewById(R.id.vp_home_pager)).getCurrentItem());
        assertEquals(2, selectedTab(recreated));
    }

    @Test
    public void theIntentExtraPicksTheTab() {
        // The extra names a fragment class, and Main opens on the tab that holds it: UserFragment
        // is tab 3.
        MainActivity main = startMain(this, "10001",
                new Intent(app, MainActivity.class).putExtra("fragmentClass", UserFragment.class));
        assertEquals(3, ((NoScrollViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
        assertEquals(3, selectedTab(main));

        // A new intent delivered to the running activity also switches tabs, here to tab 1 for
        // OrderFoodFragment.
        controllerOf(main).newIntent(new Intent(app, MainActivity.class).putExtra("fragmentClass", OrderFoodFragment.class));
        idle(100);
        assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
        assertEquals(1, selectedTab(main));
    }

    @Test
    public void backTwiceEndsTheApp() {
        MainActivity main = startMain(this, "10001");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the hint; the second ends the app.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", toast());
        assertEndsApp(() -> main.dispatchKeyEvent(back));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMeetingListShowsTheSignedInUsersMeetingsWithTheirStatus() {
        MainActivity main = startMain(this, "10001");
        // Four meetings are stored, yet the loop collects only three names: those of the meetings
        // user 10001 belongs to.
        assertEquals(4, DBManager.getInstance().queryMeetCount());
        Map<String, String> statuses = new HashMap<>();
        for (View row : rows(meetList(main))) {
            TextView status = row.findViewById(R.id.tv_meet_status);
            statuses.put(text(row, R.id.tv_meet_name), status.getText().toString());
            // Each of the two known statuses has its own color; any other status text is expected
            // in black.
            int color = status.getText().equals("会议中") ? R.color.color_FF943D
                    : status.getText().equals("待开始") ? R.color.color_7FCF9A : R.color.black;
            assertEquals(ContextCompat.getColor(app, color), status.getCurrentTextColor());
            // Every row shows its code behind a label, in the spaced form.
            assertTrue(text(row, R.id.tv_meet_code).startsWith("会议号 : 100 00"));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("项目周会", "会议中");
        expected.put("需求评审会", "待开始");
        expected.put("季度总结会", "已结束");
        assertEquals(expected, statuses);
    }

    @Test
    public void aJoinEventReloadsTheListWithoutDuplicates() {
        MainActivity main = startMain(this, "10001");
        // Adds 10001 to meeting "100 004" directly in the database, so only the posted event can
        // make the list pick up the change.
        MeetItem sharing = DBManager.getInstance().queryMeetByCode("100 004").get(0);
        List<User> members = new ArrayList<>(sharing.members);
        members.addAll(DBManager.getInstance().queryUserByUid("10001"));
        sharing.setMembers(members);
        DBManager.getInstance().updateMeet(sharing);

        EventBus.getDefault().post(new JoinMeetEvent());
        // Until the reload reaches the main thread, the list on screen keeps its rows.
        for (int i = 0; i < 400 && sortLogs() < 2; i++) {
            SystemClock.sleep(10);
        }
        assertEquals(2, sortLogs());
        // The sort has finished, but the adapter still holds three rows until the main looper
        // applies the update.
        assertEquals(3, meetList(main).getAdapter().getItemCount());
        // waitUntil lets the looper deliver that update.
        waitUntil(() -> meetList(main).getAdapter().getItemCount() == 4);
        // Running first, then those to come (later start first), then those ended.
        assertEquals(Arrays.asList("项目周会", "技术分享会", "需求评审会", "季度总结会"), column(meetList(main), R.id.tv_meet_name));
    }

    private static long sortLogs() {
        // Matches by prefix, so whatever follows in the message does not matter.
        return ShadowLog.getLogsForTag("horn").stream().filter(log -> log.msg.startsWith("sort 后")).count();
    }

    @Test
    public void offlineTheListShowsTheNetworkErrorAndRetryReloadsIt() {
        // Going offline before sign-in makes the very first list load fail.
        setOnline(false);
        signIn("10001");
        MainActivity main = start(MainActivity.class);
        idle(2000);
        StatusLayout status = main.findViewById(R.id.status_layout);
        // The status layout shows the network error along with a visible retry.
        assertTrue(status.isShow());
        assertEquals(app.getString(R.string.status_layout_error_network), text(status, R.id.tv_status_hint));
        View retry = status.findViewById(R.id.tv_status_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        setOnline(true);
        // Retrying once back online loads the three meetings and hides the status layout.
        retry.performClick();
        waitUntil(() -> meetList(main).getAdapter() != null && meetList(main).getAdapter().getItemCount() == 3);
        idle(1000);
        assertFalse(status.isShow());
    }
}
