/*
 * Robolectric tests of the main screen's food, delivery and profile tabs, and of the
 * account-deletion and feedback screens, checking shown text, toasts and the activities that
 * clicks start. Each tab test goes through openTab. It starts MainActivity through
 * MainActivityTest.startMain with user 10001, clicks the navigation item at the given position and
 * returns that page's view once its status layout is hidden. It also stores the activity in main,
 * which the profile tests need for shadowOf(main). The deletion and feedback tests start their
 * activities directly through AppTestBase helpers.
 */
package com.calvozo.horn;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvozo.horn.activity.AccountDeleteActivity;
import com.calvozo.horn.activity.CommentActivity;
import com.calvozo.horn.activity.H5WebActivity;
import com.calvozo.horn.activity.LoginActivity;
import com.calvozo.horn.activity.MainActivity;
import com.calvozo.horn.adapter.FragmentPagerAdapter;
import com.calvozo.horn.utils.SharePreferenceManager;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsAndProfileTest extends AppTestBase {

    /**
     * Set by each openTab call and read by the profile and sign-out tests after it.
     */
    private MainActivity main;

    /** Signs in as 10001, opens Main and taps this tab; returns the tab's view once it has loaded. */
    private View openTab(int position) {
        main = MainActivityTest.startMain(this, "10001");
        ((RecyclerView) main.findViewById(R.id.rv_home_navigation)).getChildAt(position).performClick();
        // Gives the tab time to load before its views are read; the hidden status layout checked
        // below is taken as the sign that loading is done.
        idle(1000);
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        View tab = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position).getView();
        assertFalse(tab.findViewById(R.id.status_layout).isShown());
        return tab;
    }

    @Test
    public void theFoodTabListsTheOrders() {
        RecyclerView list = openTab(1).findViewById(R.id.rv);
        // Lists are compared whole and in order, so a missing, extra or reordered row fails; the
        // type column repeats 午餐 for the first two rows.
        assertEquals(Arrays.asList("宫保鸡丁套餐", "番茄牛腩饭", "清炒时蔬面"), column(list, R.id.food_name_tv));
        assertEquals(Arrays.asList("午餐", "午餐", "晚餐"), column(list, R.id.food_type_tv));
        // Only the first row's money and time are checked.
        assertEquals("¥22.00", column(list, R.id.food_money_tv).get(0));
        assertEquals("12月14日 11:30", column(list, R.id.food_time_tv).get(0));
    }

    @Test
    public void theDeliveryTabListsTheParcelsWithoutAType() {
        RecyclerView list = openTab(2).findViewById(R.id.rv);
        // Delivery rows reuse the food row's view ids: the name column holds the item, and the
        // money column holds the tracking number.
        assertEquals(Arrays.asList("办公用品", "会议资料"), column(list, R.id.food_name_tv));
        assertEquals(Arrays.asList("快递单号: SF1234567890", "快递单号: YT9876543210"), column(list, R.id.food_money_tv));
        assertEquals("12月13日 09:20", column(list, R.id.food_time_tv).get(0));
        // The type view is gone, not just empty, for a parcel row.
        assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.food_type_tv).getVisibility());
    }

    @Test
    public void theProfileTabShowsTheUserAndOpensItsRows() {
        View tab = openTab(3);
        assertEquals("张伟", text(tab, R.id.user_name_tv));
        assertEquals("认真对待每一次会议", text(tab, R.id.user_state_tv));
        assertEquals("行政部", text(tab, R.id.user_organize_tv));
        assertEquals("行政经理", text(tab, R.id.user_position_tv));
        assertEquals("13800000001", text(tab, R.id.user_phone_tv));
        assertEquals("2590", text(tab, R.id.user_landline_tv));
        assertEquals("zhangwei@example.com", text(tab, R.id.user_mail_tv));
        ImageView icon = tab.findViewById(R.id.user_iv);
        // Checks which drawable resource the avatar was built from, not the pixels.
        assertEquals(R.drawable.info_icon2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_recommend).getVisibility());

        tab.findViewById(R.id.tv_account_delete).performClick();
        // getNextStartedActivity removes each intent from the queue, so each click's intent is
        // read right after that click; otherwise a later read would return an earlier click's
        // intent.
        assertEquals(AccountDeleteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.tv_account_protocol).performClick();
        Intent protocol = shadowOf(main).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("https://app.example/protocol.html", protocol.getStringExtra("url"));
        tab.findViewById(R.id.tv_account_privacy).performClick();
        // Only the title extra is checked for the privacy row.
        assertEquals("隐私政策", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void signingOutForgetsThePassportAndOpensLogin() {
        View tab = openTab(3);
        tab.findViewById(R.id.user_login_out_ll).performClick();
        // Signing out leaves the stored passport as an empty string.
        assertEquals("", SharePreferenceManager.getInstance(app).getPassport());
        // The main screen must be closing, so back cannot return to the signed-in tabs.
        assertTrue(main.isFinishing());
        startNext(main, LoginActivity.class);
    }

    private static void setText(AccountDeleteActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void accountDeletionChecksConsentPhoneAndCodeInOrder() {
        signIn("10003");
        AccountDeleteActivity delete = start(AccountDeleteActivity.class);
        assertEquals("13800000003", text(delete.getWindow().getDecorView(), R.id.et_phone));

        // Both buttons run the same three refusals, in order: consent, then blank phone, then a
        // malformed phone. Example: a valid number with the box unchecked gives the consent toast,
        // so consent is checked before the phone.
        for (int button : new int[]{R.id.tv_get_code, R.id.tv_ensure}) {
            ((CheckBox) delete.findViewById(R.id.cbx)).setChecked(false);
            setText(delete, R.id.et_phone, "13800000003");
            click(delete, button);
            assertEquals("请先阅读并同意以上风险", toast());
            ((CheckBox) delete.findViewById(R.id.cbx)).setChecked(true);
            // A single space counts as no phone at all, not as a malformed one.
            setText(delete, R.id.et_phone, " ");
            click(delete, button);
            assertEquals("请输入手机号", toast());
            // Ten digits, one short, is refused as not a valid number.
            setText(delete, R.id.et_phone, "1380000000");
            click(delete, button);
            assertEquals("请输入合法手机号", toast());
            // Restores a valid number so the next loop pass and the steps after the loop start
            // from it.
            setText(delete, R.id.et_phone, "13800000003");
        }
        click(delete, R.id.tv_get_code);
        assertEquals("已发送", toast());
        click(delete, R.id.tv_ensure);
        assertEquals("请输入验证码", toast());
        // Five digits padded with spaces is refused for its length, not as empty.
        setText(delete, R.id.et_code, " 12345 ");
        click(delete, R.id.tv_ensure);
        assertEquals("请输入6位数验证码", toast());
        setText(delete, R.id.et_code, "123456");
        click(delete, R.id.tv_ensure);
        // A well-formed six-digit code reaches the code check and is refused, and the screen stays
        // open.
        assertEquals("验证码错误", toast());
        assertFalse(delete.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyTextAndThanksForText() {
        CommentActivity comment = start(CommentActivity.class);
        click(comment, R.id.comment_submit);
        assertEquals("请输入反馈内容", toast());
        // An empty submission keeps the screen open; only accepted text finishes it.
        assertFalse(comment.isFinishing());
        ((EditText) comment.findViewById(R.id.comment_feedback)).setText("会议室的投影仪坏了");
        click(comment, R.id.comment_submit);
        assertEquals("反馈成功", toast());
        assertTrue(comment.isFinishing());
    }
}
