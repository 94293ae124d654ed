/*
 * Drives the reservation screen through its dialog pickers and the member screen, then checks the
 * stored meeting and each refusal. Dialog wheels are turned by reflection, the way a finished
 * scroll would leave them. Intents between screens pass through a Parcel, so the meeting item is
 * rebuilt as the system would deliver it. Times are chosen relative to the current clock so that
 * they lie in the future. The hour wheel's index equals the hour, as the start-time assertion
 * shows.
 */
package com.calvozo.horn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.activity.MainActivity;
import com.calvozo.horn.activity.MemberListActivity;
import com.calvozo.horn.activity.ReserveMeetActivity;
import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.utils.Constants;
import com.calvozo.horn.utils.TimeUtils;
import com.calvozo.horn.widget.NumberPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReserveMeetActivityTest extends AppTestBase {

    /**
     * Future times: today from 19:00 while that is still ahead, else tomorrow from 10:00. The dialog
     * offers this year's days only, so after 19:00 on 31 December no such times are left.
     */
    private static final boolean TODAY = TimeUtils.getCurrentHour() < 19;
    private static final int HOUR = TODAY ? 19 : 10;
    /**
     * Minute wheel indexes: 0 shows :05 and 11 gives :00, as a start at HOUR:05 and an end at
     * HOUR+1 with index 11 are stored 55 minutes apart.
     */
    private static final int MINUTE_05 = 0;
    private static final int MINUTE_00 = 11;

    /** Turns a wheel to this index, as the user's scroll ends there. */
    private static void pick(View picker, int index) {
        // setValueInternal with notify set to true updates the value and fires the change
        // listener, which NumberPicker.setValue does not.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
    }

    /** Chooses a time in the row's dialog: a future day at this hour, or 1 January when past. */
    private static void chooseTime(ReserveMeetActivity reserve, int rowId, boolean past, int hour, int minuteIndex) {
        click(reserve, rowId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPickerView day = dialog.findViewById(R.id.layout_dialog_date_picker_month);
        // Day wheel: today keeps its current value, tomorrow is one further, and a past day is
        // index 0.
        pick(day, past ? 0 : day.getValue() + (TODAY ? 0 : 1));
        pick(dialog.findViewById(R.id.layout_dialog_date_picker_hour), hour);
        pick(dialog.findViewById(R.id.layout_dialog_date_picker_minute), minuteIndex);
        dialog.findViewById(R.id.ensure_button).performClick();
        // Confirming a time closes the dialog even when the screen later refuses that time.
        assertFalse(dialog.isShowing());
    }

    private static void chooseRoom(ReserveMeetActivity reserve, int index) {
        click(reserve, R.id.sb_join_place);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Room index 4 yields room id 5, as the first test checks.
        pick(dialog.findViewById(R.id.layout_dialog_data_picker), index);
        dialog.findViewById(R.id.ensure_button).performClick();
    }

    private static void tap(MemberListActivity members, String uid) {
        // Rows are matched by name, so the uid is first turned into the user's name; if no row
        // matches, the test fails with the uid.
        String name = DBManager.getInstance().queryUserByUid(uid).get(0).name;
        for (View row : rows(members.findViewById(R.id.member_rv))) {
            if (name.equals(text(row, R.id.tv_member_name))) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(uid);
    }

    /** Picks these members besides the signed-in user on the member screen, and returns there. */
    private void chooseMembers(ReserveMeetActivity reserve, String... uids) {
        click(reserve, R.id.sb_join_member);
        // The intent that the reservation screen started is captured, so the result can be fed
        // back against the same request.
        Intent request = shadowOf(reserve).getNextStartedActivity();
        MemberListActivity members = start(MemberListActivity.class, parceled(request));
        idle(1000);
        for (String uid : uids) {
            tap(members, uid);
        }
        click(members, R.id.tv_ensure);
        waitUntil(members::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        // The result intent is parceled too before the reservation screen receives it.
        shadowOf(reserve).receiveResult(request, Activity.RESULT_OK, parceled(shadowOf(members).getResultIntent()));
    }

    /** The intent as the system hands it from one screen to another: through a Parcel. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this class loader, the MeetItem extra could not be unmarshalled from the rebuilt
        // bundle.
        received.setExtrasClassLoader(MeetItem.class.getClassLoader());
        return received;
    }

    private static String rightText(Activity activity, int barId) {
        return text(activity.findViewById(barId), R.id.tv_setting_bar_right);
    }

    private static void setName(ReserveMeetActivity reserve, String name) {
        ((EditText) reserve.findViewById(R.id.et_input_meet_name)).setText(name);
    }

    private static void assertRefused(ReserveMeetActivity reserve, String message) {
        click(reserve, R.id.tv_ensure);
        assertEquals(message, toast());
        assertFalse(reserve.isFinishing());
    }

    @Test
    public void aReservationThroughThePickersIsSavedAndListed() {
        MainActivity main = MainActivityTest.startMain(this, "10001");
        main.findViewById(R.id.ll_reserve_meet).performClick();
        ReserveMeetActivity reserve = startNext(main, ReserveMeetActivity.class);
        // The counter shows chosen members out of four users, and none are chosen yet.
        assertEquals("0/4", rightText(reserve, R.id.sb_join_member));

        setName(reserve, "评审会");
        chooseTime(reserve, R.id.sb_start_time, false, HOUR, MINUTE_05);
        assertTrue(rightText(reserve, R.id.sb_start_time).endsWith(" " + HOUR + ":05"));
        chooseTime(reserve, R.id.sb_end_time, false, HOUR + 1, MINUTE_00);
        chooseMembers(reserve, "10002");
        // Two are chosen: the signed-in user and 10002.
        assertEquals("2/4", rightText(reserve, R.id.sb_join_member));
        chooseRoom(reserve, 4);
        assertEquals("10层青龙会议室", rightText(reserve, R.id.sb_join_place));

        click(reserve, R.id.tv_ensure);
        waitUntil(reserve::isFinishing);
        assertEquals("预约成功", toast());
        waitUntil(() -> column(MainActivityTest.meetList(main), R.id.tv_meet_name).contains("评审会"));

        MeetItem stored = null;
        for (MeetItem meetItem : DBManager.getInstance().queryMeetList()) {
            stored = "评审会".equals(meetItem.meet_name) ? meetItem : stored;
        }
        assertNotNull(stored);
        assertEquals(Arrays.asList("10001", "10002"), uids(stored.members));
        assertEquals(5, stored.pickerModel.id);
        // HOUR:05 to HOUR+1:00 is 55 minutes.
        assertEquals(55 * 60 * 1000, stored.end_time - stored.start_time);
        // The generated code is three digits, a space and three digits.
        assertTrue(stored.meet_code.matches("\\d{3} \\d{3}"));
        assertEquals("10001", stored.uid);
    }

    @Test
    public void confirmingShowsTheFirstFailingCheck() {
        signIn("10001");
        DBManager.getInstance().insertUserList(Constants.getDefaultUserList());
        ReserveMeetActivity reserve = start(ReserveMeetActivity.class);
        // Order of checks: name, start, end, end in the past, start in the past, equal times, span
        // over three hours, end before start, members, room, then network.
        assertRefused(reserve, "请添加会议名称");
        setName(reserve, "评审会");
        assertRefused(reserve, "请添加开始时间");
        chooseTime(reserve, R.id.sb_start_time, false, HOUR, MINUTE_05);
        assertRefused(reserve, "请添加结束时间");
        // A past end day is refused before the start is checked, even though the start is valid.
        chooseTime(reserve, R.id.sb_end_time, true, 0, MINUTE_05);
        assertRefused(reserve, "结束时间不能早于当前时间");
        chooseTime(reserve, R.id.sb_start_time, true, 0, MINUTE_05);
        // A start on 1 January is in the past, while an end at HOUR+1:00 is in the future.
        chooseTime(reserve, R.id.sb_end_time, false, HOUR + 1, MINUTE_00);
        assertRefused(reserve, "开始时间不能早于当前时间");
        // A start at HOUR+1:00 equals the end at HOUR+1:00.
        chooseTime(reserve, R.id.sb_start_time, false, HOUR + 1, MINUTE_00);
        assertRefused(reserve, "结束时间不能等于开始时间");
        // From HOUR+1:00 to HOUR+4:05 is 3 hours 5 minutes, which is over three hours.
        chooseTime(reserve, R.id.sb_end_time, false, HOUR + 4, MINUTE_05);
        assertRefused(reserve, "开始时间和结束时间间隔不能超过3小时");
        // An end at HOUR:05 comes 55 minutes before the start.
        chooseTime(reserve, R.id.sb_end_time, false, HOUR, MINUTE_05);
        assertRefused(reserve, "结束时间不能早于开始时间");
        // An end at HOUR+2:05 is 1 hour 5 minutes after the start and passes.
        chooseTime(reserve, R.id.sb_end_time, false, HOUR + 2, MINUTE_05);
        assertRefused(reserve, "请添加会议成员");
        // Confirming members without tapping anyone keeps just the signed-in user, which is enough
        // to pass the member check.
        chooseMembers(reserve);
        assertRefused(reserve, "请添加会议室");
        chooseRoom(reserve, 0);
        setOnline(false);
        assertRefused(reserve, app.getString(R.string.status_layout_no_network));
        // Offline, nothing is saved.
        assertEquals(0, DBManager.getInstance().queryMeetCount());
    }

    @Test
    public void memberPickingKeepsTheSignedInUser() {
        signIn("10001");
        DBManager.getInstance().insertUserList(Constants.getDefaultUserList());
        MemberListActivity members = start(MemberListActivity.class);
        idle(1000);
        RecyclerView list = members.findViewById(R.id.member_rv);
        LinearLayout chosen = members.findViewById(R.id.ll_choose_member);
        // Rows follow the default user order.
        assertEquals(Arrays.asList("张伟", "李娜", "王芳", "刘洋"), column(list, R.id.tv_member_name));
        // The signed-in user starts out chosen, so the button counts one and one avatar is shown.
        assertEquals("确定(1)", text(members.getWindow().getDecorView(), R.id.tv_ensure));
        assertEquals(1, chosen.getChildCount());

        // Tapping the signed-in user changes nothing, so after adding 10003 the count is two.
        tap(members, "10001");
        tap(members, "10003");
        assertEquals("确定(2)", text(members.getWindow().getDecorView(), R.id.tv_ensure));
        assertEquals(2, chosen.getChildCount());
        // Row 2 belongs to 10003 and is checked; tapping it again unchecks it, while row 0 stays
        // checked.
        assertEquals(R.drawable.checkbox_checked_ic, shadowOf(rows(list).get(2).findViewById(R.id.iv_check).getBackground()).getCreatedFromResId());
        tap(members, "10003");
        assertEquals(R.drawable.compound_normal_ic, shadowOf(rows(list).get(2).findViewById(R.id.iv_check).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.checkbox_checked_ic, shadowOf(rows(list).get(0).findViewById(R.id.iv_check).getBackground()).getCreatedFromResId());
        assertEquals("确定(1)", text(members.getWindow().getDecorView(), R.id.tv_ensure));

        click(members, R.id.tv_ensure);
        waitUntil(members::isFinishing);
        assertEquals("添加成员成功", toast());
        // The result carries a MeetItem whose only member is the signed-in user.
        MeetItem meetItem = shadowOf(members).getResultIntent().getParcelableExtra("meetItem");
        assertEquals(Arrays.asList("10001"), uids(meetItem.members));
    }

    @Test
    public void confirmingWithNobodyChosenIsRefused() {
        // 99999 is not among the saved users, so nobody is preselected and the button shows no
        // count.
        signIn("99999");
        DBManager.getInstance().insertUserList(Constants.getDefaultUserList());
        MemberListActivity members = start(MemberListActivity.class);
        idle(1000);
        assertEquals("确定", text(members.getWindow().getDecorView(), R.id.tv_ensure));
        click(members, R.id.tv_ensure);
        assertEquals("请添加会议成员", toast());
        // The screen stays open after the refusal.
        idle(1000);
        assertFalse(members.isFinishing());
    }
}
