/*
 * Signs the user in against the list returned by UserConfigUtil, saves the passport in
 * SharePreferenceManager and opens MainActivity. initData builds pPrivacySsb before initView
 * attaches it to the agreement text, whose two clickable ranges open H5WebActivity with "title"
 * and "url" extras. Login checks, in order, the agreement box, empty fields, whether the passport
 * matches a user's uid, the password and then connectivity, and it stops with a toast at the first
 * failure. The back key uses a static flag and a Timer, so a second press within two seconds
 * finishes and exits the process.
 */
package com.calvozo.horn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calvozo.horn.R;
import com.calvozo.horn.model.User;
import com.calvozo.horn.utils.NetworkUtil;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.calvozo.horn.utils.UserConfigUtil;
import com.calvozo.horn.widget.PasswordEditText;
import com.yiyoubao.yyb.widget.ClearEditText;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {

    /**
     * Set by the first back press and cleared by a timer task two seconds later; being static, it
     * is shared by every instance of this activity.
     */
    private static Boolean isQuit = false;
    /**
     * Runs the task that clears isQuit; cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private ClearEditText login_user_edit;
    private PasswordEditText passwordEdit;
    private TextView loginBtn;
    private TextView readTv;
    private CheckBox checkBox;
    /**
     * Agreement text carrying two ClickableSpans; initData must build it before initView passes it
     * to readTv.
     */
    private SpannableStringBuilder pPrivacySsb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initData();
        initView();
    }

    private void initView() {
        login_user_edit = findViewById(R.id.login_user_edit);
        passwordEdit = findViewById(R.id.login_password_edit);
        loginBtn = findViewById(R.id.login_btn);
        checkBox = findViewById(R.id.login_cbx);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });

        readTv = findViewById(R.id.login_read_tv);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the tap background.
        readTv.setMovementMethod(LinkMovementMethod.getInstance());
        readTv.setText(pPrivacySsb, TextView.BufferType.SPANNABLE);
        readTv.setHighlightColor(Color.TRANSPARENT);
    }

    private void Login() {
        if (!checkBox.isChecked()) {
            Toast.makeText(this, R.string.agreement_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        String passport = login_user_edit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(passport)) {
            Toast.makeText(this, R.string.login_passport_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_password_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isExist = false, isRight = false;
        List<User> users = UserConfigUtil.getInstance().getArrayList(this);
        // Every user is scanned with no early exit, so if several share the uid, the last match
        // decides isRight.
        for (User user : users) {
            if (passport.equals(String.valueOf(user.uid))) {
                isExist = true;
                isRight = password.equals(user.password);
            }
        }

        if (!isExist) {
            Toast.makeText(this, R.string.login_passport_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isRight) {
            Toast.makeText(this, R.string.login_password_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The network is checked only after the credentials pass, so an offline user still sees
        // credential errors first.
        if (!NetworkUtil.checkIsNetworkConnected()) {
            Toast.makeText(this, R.string.status_layout_no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        // JoinMeetActivity later reads this passport back as the uid of the current user.
        SharePreferenceManager.getInstance(this).setPassport(passport);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void initData() {
        pPrivacySsb = new SpannableStringBuilder();

        String text = getString(R.string.login_read);
        pPrivacySsb.append(text);

        // Each link span starts at a '《' and covers six characters, for example a bracket at index
        // 10 gives the range 10 to 16, so the string resource must keep each title at that length.
        int first_start = text.indexOf("《");
        int first_end = first_start + 6;

        //用户协议
        pPrivacySsb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_2790f4));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, H5WebActivity.class);
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("url", "https://app.example/protocol.html");
                startActivity(intent);
            }
        }, first_start, first_end, 0);


        // If the text holds a single '《', lastIndexOf equals indexOf and both spans cover the same
        // range.
        int second_start = text.lastIndexOf("《");
        int second_end = second_start + 6;

        //隐私政策
        pPrivacySsb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_2790f4));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, H5WebActivity.class);
                intent.putExtra("title", getString(R.string.privacy_agreement));
                intent.putExtra("url", "https://app.example/policy.html");
                startActivity(intent);
            }
        }, second_start, second_end, 0);
    }

    /**
     * The first back press arms isQuit and schedules its reset after 2000 ms; a second press while
     * armed finishes and calls System.exit(0). Returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {   //判断标志位
            if (isQuit == false) {
                isQuit = true;
                Toast.makeText(getBaseContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000);
            } else {
                finish();
                System.exit(0);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread and drops any pending reset task.
        if (null != timer) {
            timer.cancel();
        }
    }
}
