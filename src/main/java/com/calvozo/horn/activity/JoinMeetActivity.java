/*
 * Lets the user type a meeting code, reformats it while typing, and on confirmation looks the
 * meeting up in the local database and adds the signed-in user to its members. The text watcher
 * passes state between its callbacks: onTextChanged sets deleteSelect by comparing the re-spaced
 * input with lastString, and afterTextChanged rewrites the field, restores the caret and enables
 * joining only when six characters remain after spaces are removed. The join click checks
 * connectivity and an empty code, then hands the lookup and member update to an AsyncExecutor
 * worker. When that worker finishes, it either shows a not-found toast or, one second later, posts
 * a JoinMeetEvent on the default EventBus and closes the screen.
 */
package com.calvozo.horn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvozo.horn.R;
import com.calvozo.horn.db.DBManager;
import com.calvozo.horn.event.JoinMeetEvent;
import com.calvozo.horn.model.MeetItem;
import com.calvozo.horn.model.User;
import com.calvozo.horn.qrcode.utils.CommonUtils;
import com.calvozo.horn.utils.AsyncExecutor;
import com.calvozo.horn.utils.CollectionUtils;
import com.calvozo.horn.utils.LogUtils;
import com.calvozo.horn.utils.NetworkUtil;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.calvozo.horn.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JoinMeetActivity extends BaseActivity{

    private SwitchButton sb_meet_tips;
    private TextView tv_close;
    private EditText et_meet_code;
    private TextView tv_join_meet;
    /**
     * Spaced form of the input from the last afterTextChanged pass; onTextChanged measures the
     * newly spaced input against it to tell a deletion from an insertion.
     */
    private String lastString;
    /**
     * Caret position that afterTextChanged restores after reformatting: the edit start when the
     * spaced text did not grow, otherwise the end of the spaced text.
     */
    private int deleteSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent();
        setContentView(R.layout.activity_join_meet);
        initView();
        initTitle();
    }

    private void initView() {
        sb_meet_tips = findViewById(R.id.sb_meet_tips);
        tv_close = findViewById(R.id.tv_close);
        et_meet_code = findViewById(R.id.et_meet_code);
        tv_join_meet = findViewById(R.id.tv_join_meet);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sb_meet_tips.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });

        tv_join_meet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the waiting dialog appears, so this return needs
                // no dismiss; the empty-code return and both worker callbacks below each dismiss
                // it.
                if (!NetworkUtil.checkIsNetworkConnected()) {
                    Toast.makeText(JoinMeetActivity.this, R.string.status_layout_no_network, Toast.LENGTH_SHORT).show();
                    return;
                }
                showWaitingDialog();
                // Only outer whitespace is trimmed; any spaces inside the field reach
                // queryMeetByCode unchanged.
                final String meet_code = et_meet_code.getText().toString().trim();
                if (TextUtils.isEmpty(meet_code)) {
                    dismissWaitingDialog();
                    Toast.makeText(JoinMeetActivity.this, "会议号不存在，请重新输入", Toast.LENGTH_LONG).show();
                    return;
                }
                new AsyncExecutor().execute(new AsyncExecutor.Worker<List<MeetItem>>() {

                    @Override
                    protected List<MeetItem> doInBackground() {
                        // The query also receives the current time in milliseconds; only the first
                        // meeting returned is joined.
                        List<MeetItem> meetItemList = DBManager.getInstance().queryMeetByCode(meet_code, System.currentTimeMillis());
                        if (!CollectionUtils.isEmpty(meetItemList)) {
                            MeetItem meetItem = meetItemList.get(0);
                            // The passport that LoginActivity saved is used as the uid to find the
                            // current user.
                            String uid = SharePreferenceManager.getInstance(JoinMeetActivity.this).getPassport();
                            LogUtils.i("uid = " + uid);
                            List<User> users = DBManager.getInstance().queryUserByUid(uid);
                            LogUtils.i("users = " + users.toString());
                            if (!CollectionUtils.isEmpty(users)) {
                                User user = users.get(0);
                                if (CollectionUtils.isEmpty(meetItem.members)) {
                                    meetItem.members = new ArrayList<>();
                                }
                                // contains relies on User equality, so a user already listed is
                                // not added twice and the meeting is written back only when its
                                // member list changed.
                                if (!meetItem.members.contains(user)) {
                                    meetItem.members.add(user);
                                    DBManager.getInstance().updateMeet(meetItem);
                                }
                            }
                        }
                        // The list is returned even when no user was found, so onPostExecute
                        // reports success whenever a meeting with this code exists.
                        return meetItemList;
                    }

                    @Override
                    protected void onPostExecute(List<MeetItem> data) {
                        super.onPostExecute(data);
                        dismissWaitingDialog();
                        if (CollectionUtils.isEmpty(data)) {
                            Toast.makeText(JoinMeetActivity.this, "会议号不存在，请重新输入", Toast.LENGTH_LONG).show();
                        } else {
                            // The event, toast and finish run 1000 ms later; the waiting dialog is
                            // already gone by then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new JoinMeetEvent());
                                    Toast.makeText(JoinMeetActivity.this, "加入成功", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    protected void onCanceled() {
                        super.onCanceled();
                        dismissWaitingDialog();
                        // A cancelled worker shows a join-failure message rather than the
                        // not-found one.
                        Toast.makeText(JoinMeetActivity.this, "加入失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        et_meet_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change at position 0 that inserts nothing, such as deleting the first
                // character, leaves deleteSelect as it was.
                if (start == 0 && count == 0) {
                    return;
                }
                String meetInput = et_meet_code.getText().toString();
                // Until afterTextChanged has run once, lastString is null and deleteSelect keeps
                // its default of 0.
                if (!TextUtils.isEmpty(meetInput) && !TextUtils.isEmpty(lastString)) {
                    //判断是输入非删除状态还是删除状态
                    String editContent = CommonUtils.addSpeaceByMeetCode(meetInput);
                    // Example: with lastString of 7 characters, a re-spaced result of 6 keeps the
                    // caret at start, while one of 8 moves it to position 8.
                    if (editContent.length() <= lastString.length()) {
                        deleteSelect = start;
                    } else {
                        deleteSelect = editContent.length();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String meetInput = et_meet_code.getText().toString();

                // Clearing the field disables joining and skips reformatting; lastString keeps its
                // previous value.
                if (TextUtils.isEmpty(meetInput)) {
                    tv_join_meet.setEnabled(false);
                    return;
                }

                String editContent = CommonUtils.addSpeaceByMeetCode(meetInput);
                lastString = editContent;

                if (!meetInput.equals(editContent)) {   //只有在字符串变化时才重新设置editText内容
                    // The caret is taken before setText, whose own pass through the watcher resets
                    // deleteSelect; it stays where a deletion happened, else goes to the end.
                    int selection = Math.min(deleteSelect, editContent.length());
                    et_meet_code.setText(editContent);
                    et_meet_code.setSelection(selection);
                }

                // Spaces are stripped before the length test, so "123 456" enables the button and
                // "12 345" does not.
                String meet_code = editContent.replaceAll(" ", "");
                if (TextUtils.isEmpty(meet_code) || meet_code.length() != 6) {
                    tv_join_meet.setEnabled(false);
                } else {
                    tv_join_meet.setEnabled(true);
                }
            }
        });
    }
}
