/*
 * Collects a meeting's name, start and end times, members and room, validates them, and stores the
 * meeting through DBManager under a freshly drawn meeting code. All values are gathered into a
 * single MeetItem through getMeetItem. That item is replaced by the one MemberListActivity returns
 * for request 111. Confirming runs checkInput, then a network check, then a worker that rejects a
 * code already present in the database before inserting. On success a ReserveMeetEvent is posted
 * and the screen closes after a one-second delay.
 */
package com.calvozo.horn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvozo.horn.R;
import com.calvozo.horn.XApplication;
import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.dialog.DateTimePickerDialog;
import com.calvozo.horn.dialog.SinglePickerDialog;
import com.calvozo.horn.event.ReserveMeetEvent;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.PickerModel;
import com.calvozo.horn.qrcode.utils.CommonUtils;
import com.calvozo.horn.utils.AsyncExecutor;
import com.calvozo.horn.utils.CollectionUtils;
import com.calvozo.horn.utils.LogUtils;
import com.calvozo.horn.utils.NetworkUtil;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.calvozo.horn.utils.TimeUtils;
import com.calvozo.horn.widget.SettingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReserveMeetActivity extends BaseActivity implements View.OnClickListener {

    private SettingBar sb_meet_name;
    private SettingBar sb_end_time;
    private SettingBar sb_start_time;
    private SettingBar sb_join_member;
    private SettingBar sb_join_place;
    private SettingBar sb_join_remark;

    private RelativeLayout user_title;

    private TextView tv_close;
    private TextView tv_ensure;

    private EditText et_input_remark;
    private EditText et_input_meet_name;

    /**
     * Meeting being built. It is null until getMeetItem or a member-picker result sets it.
     */
    private MeetItem meetItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent();
        setContentView(R.layout.activity_reserve_meet);
        initView();
        initTitle();


    }

    private void initView() {

        tv_close = findViewById(R.id.tv_close);
        tv_ensure = findViewById(R.id.tv_ensure);
        sb_meet_name = findViewById(R.id.sb_meet_name);
        sb_end_time = findViewById(R.id.sb_end_time);
        sb_start_time = findViewById(R.id.sb_start_time);
        sb_join_member = findViewById(R.id.sb_join_member);
        sb_join_place = findViewById(R.id.sb_join_place);
        user_title = findViewById(R.id.user_title);
        sb_join_remark = findViewById(R.id.sb_join_remark);

        et_input_remark = findViewById(R.id.et_input_remark);
        et_input_meet_name = findViewById(R.id.et_input_meet_name);

        tv_close.setOnClickListener(this);
        tv_ensure.setOnClickListener(this);
        sb_start_time.setOnClickListener(this);
        sb_end_time.setOnClickListener(this);
        sb_join_member.setOnClickListener(this);
        sb_join_place.setOnClickListener(this);

        // The member label starts as none selected out of all stored users, for example 0/12 with
        // twelve users.
        long userCount = DBManager.getInstance().queryUserCount();
        String defaultMember = "0/" + userCount;
        sb_join_member.setRightText(defaultMember);
    }

    /**
     * Besides creating the item on first use with the current passport as uid, every call draws a
     * new six-character meeting code and re-reads the trimmed name. The code therefore changes
     * each time a picker, checkInput or the worker calls this method.
     */
    private MeetItem getMeetItem() {

        if (meetItem == null) {
            meetItem = new MeetItem();
            meetItem.uid = SharePreferenceManager.getInstance(XApplication.getInstance()).getPassport();
        }

        meetItem.meet_code = CommonUtils.addSpeaceByMeetCode(CommonUtils.getSixStringRandomly());
        meetItem.meet_name = et_input_meet_name.getText().toString().trim();
        return meetItem;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_close:
                finish();
                break;

            case R.id.tv_ensure:

                //预约会议
                if (checkInput()) {
                    return;
                }

                // Without a network connection the request stops here and nothing is stored.
                if (!NetworkUtil.checkIsNetworkConnected()) {
                    Toast.makeText(ReserveMeetActivity.this, R.string.status_layout_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The waiting dialog is dismissed in both onPostExecute and onCanceled.
                showWaitingDialog();

                new AsyncExecutor().execute(new AsyncExecutor.Worker<Long>() {
                    @Override
                    protected Long doInBackground() {

                        // A meeting with the same code makes the worker return null, which is
                        // reported as a code clash. The item is taken once, so the code checked
                        // is the code inserted.
                        MeetItem item = getMeetItem();
                        List<MeetItem> meetItemList = DBManager.getInstance().queryMeetByCode(item.meet_code);

                        if (!CollectionUtils.isEmpty(meetItemList)) {
                            return null;
                        }
                        return DBManager.getInstance().insertMeet(item);
                    }

                    @Override
                    protected void onPostExecute(Long data) {
                        super.onPostExecute(data);

                        dismissWaitingDialog();

                        // data is a boxed Long, so null is tested before the numeric comparison.
                        // Both null from a code clash and a result of -1 show the clash message
                        // and leave the form open; resubmitting draws a new code.
                        if (data != null && data != -1) {
                            // The event, the toast and finish all run 1000 ms after the dialog is
                            // dismissed.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    EventBus.getDefault().post(new ReserveMeetEvent());
                                    Toast.makeText(ReserveMeetActivity.this, "预约成功", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }, 1000);
                        } else {
                            Toast.makeText(ReserveMeetActivity.this, "会议号已存在,请重新提交", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onCanceled() {
                        super.onCanceled();
                        dismissWaitingDialog();
                        // Unlike MemberListActivity, a failed save keeps this screen open so the
                        // user can retry.
                        Toast.makeText(ReserveMeetActivity.this, "预约失败", Toast.LENGTH_LONG).show();
                    }
                });

                break;

            case R.id.sb_start_time:

                // Each tap builds a new picker. The chosen epoch time goes into start_time and the
                // formatted text into the row.
                DateTimePickerDialog dateTimePickerDialogStart = new DateTimePickerDialog(this);
                dateTimePickerDialogStart.setOnDateChooseListener(new DateTimePickerDialog.OnDateChooseListener() {
                    @Override
                    public void onDateChoose(long time, String date) {

                        LogUtils.i("dateTimePickerDialogStart onDateChoose time = " + time);
                        LogUtils.i("dateTimePickerDialogStart onDateChoose date = " + date);

                        sb_start_time.setRightText(date);
                        // Calling getMeetItem here also creates the item on first use, so a time
                        // can be picked before any other field.
                        getMeetItem().start_time = time;
                    }
                });
                dateTimePickerDialogStart.show();
                break;

            case R.id.sb_end_time:

                DateTimePickerDialog dateTimePickerDialogEnd = new DateTimePickerDialog(this);
                dateTimePickerDialogEnd.setOnDateChooseListener(new DateTimePickerDialog.OnDateChooseListener() {
                    @Override
                    public void onDateChoose(long time, String date) {

                        LogUtils.i("dateTimePickerDialogEnd onDateChoose time = " + time);
                        LogUtils.i("dateTimePickerDialogEnd onDateChoose date = " + date);

                        sb_end_time.setRightText(date);
                        // Same flow as the start picker, writing end_time instead.
                        getMeetItem().end_time = time;
                    }
                });

                dateTimePickerDialogEnd.show();
                break;

            case R.id.sb_join_member:

                Intent intent = new Intent(ReserveMeetActivity.this, MemberListActivity.class);
                // The current item travels to MemberListActivity, and it is still null if no
                // picker has been used yet; request code 111 is matched in onActivityResult.
                intent.putExtra("meetItem", meetItem);
                startActivityForResult(intent, 111);
                break;

            case R.id.sb_join_place:

                // The twelve rooms are fixed, with ids 1 to 12 in list order.
                final List<PickerModel> pickerModels = new ArrayList<>();
                pickerModels.add(new PickerModel(1, "9层24小时"));
                pickerModels.add(new PickerModel(2, "9层如梦令"));
                pickerModels.add(new PickerModel(3, "9层忆江南"));
                pickerModels.add(new PickerModel(4, "9层望仙楼"));
                pickerModels.add(new PickerModel(5, "10层青龙会议室"));
                pickerModels.add(new PickerModel(6, "10层白虎会议室"));
                pickerModels.add(new PickerModel(7, "10层朱雀会议室"));
                pickerModels.add(new PickerModel(8, "10层玄武会议室"));
                pickerModels.add(new PickerModel(9, "11层桃花源"));
                pickerModels.add(new PickerModel(10, "11层梅花谷"));
                pickerModels.add(new PickerModel(11, "11层雅兰阁"));
                pickerModels.add(new PickerModel(12, "11层沁菊台"));

                int length = pickerModels.size();
                String[] pickerArray = new String[length];

                // pickerArray keeps the list order, so the dialog index maps straight back: index
                // 4 picks the room with id 5.
                for (int i = 0; i < length; i++) {
                    pickerArray[i] = pickerModels.get(i).name;
                }

                SinglePickerDialog singlePickerDialog = new SinglePickerDialog(this, pickerArray);
                singlePickerDialog.setOnChooseListener(new SinglePickerDialog.OnChooseListener() {
                    @Override
                    public void onChoose(int index, String s) {
                        LogUtils.i("singlePickerDialog index = " + index);
                        LogUtils.i("singlePickerDialog onChoose = " + s);
                        sb_join_place.setRightText(s);
                        // The chosen PickerModel is stored on the item; checkInput later requires
                        // it to be non-null.
                        getMeetItem().setPickerModel(pickerModels.get(index));
                    }
                });

                singlePickerDialog.show();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows at a
     * time. Because getMeetItem is called first, the name is re-read and a fresh code drawn before
     * any check.
     */
    private boolean checkInput() {
        MeetItem meetItem = getMeetItem();

        // TODO: 弹窗提示

        if (TextUtils.isEmpty(meetItem.meet_name)) {
            Toast.makeText(ReserveMeetActivity.this, "请添加会议名称", Toast.LENGTH_LONG).show();
            return true;
        }

        if (TextUtils.isEmpty(meetItem.meet_code)) {
            Toast.makeText(ReserveMeetActivity.this, "会议号不能为空", Toast.LENGTH_LONG).show();
            return true;
        }

        // A time of 0 means the matching picker was never used.
        if (meetItem.start_time == 0L) {
            Toast.makeText(ReserveMeetActivity.this, "请添加开始时间", Toast.LENGTH_LONG).show();
            return true;
        }

        if (meetItem.end_time == 0L) {
            Toast.makeText(ReserveMeetActivity.this, "请添加结束时间", Toast.LENGTH_LONG).show();
            return true;
        }

        // Both times must be at or after the moment of the check.
        if (meetItem.start_time < System.currentTimeMillis()) {
            Toast.makeText(ReserveMeetActivity.this, "开始时间不能早于当前时间", Toast.LENGTH_LONG).show();
            return true;
        }

        if (meetItem.end_time < System.currentTimeMillis()) {
            Toast.makeText(ReserveMeetActivity.this, "结束时间不能早于当前时间", Toast.LENGTH_LONG).show();
            return true;
        }

        // Equal times are caught before the span and ordering checks.
        if (meetItem.start_time == meetItem.end_time) {
            Toast.makeText(ReserveMeetActivity.this, "结束时间不能等于开始时间", Toast.LENGTH_LONG).show();
            return true;
        }

        // The limit is three hours, 10,800,000 ms; because abs() is used, an end more than
        // three hours before the start gets this message rather than the ordering one below.
        if (Math.abs(meetItem.start_time - meetItem.end_time) > 3 * TimeUtils.ONE_HOUR_TIME) {
            Toast.makeText(ReserveMeetActivity.this, "开始时间和结束时间间隔不能超过3小时", Toast.LENGTH_LONG).show();
            return true;
        }

        // With both times in the future, a start of 14:00 and an end of 12:00 are two hours apart,
        // pass the three-hour check, and are rejected here.
        if (meetItem.start_time > meetItem.end_time) {
            Toast.makeText(ReserveMeetActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_LONG).show();
            return true;
        }

        // In this activity, members are set only from the item MemberListActivity returns, so this
        // check fails until that screen has been confirmed.
        if (CollectionUtils.isEmpty(meetItem.members)) {
            Toast.makeText(ReserveMeetActivity.this, "请添加会议成员", Toast.LENGTH_LONG).show();
            return true;
        }

        if (meetItem.pickerModel == null) {
            Toast.makeText(ReserveMeetActivity.this, "请添加会议室", Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a closed or failed member screen leaves the
        // item unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    //加入成员
                    if (data != null && data.getExtras() != null) {
                        // The returned item replaces the current one entirely, so the meeting
                        // being edited becomes whatever MemberListActivity sent back. The label
                        // then shows selected over total, for example 3/12.
                        meetItem = data.getParcelableExtra("meetItem");
                        sb_join_member.setRightText(meetItem.members.size() + "/" + DBManager.getInstance().queryUserCount());
                    }
                    break;
            }
        }
    }
}
