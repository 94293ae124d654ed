/*
 * Gates the app behind acceptance of the user and privacy agreements. On launch it reads the
 * stored consent flag. If the user has already agreed, it forwards to LoginActivity or
 * MainActivity, depending on whether a passport is stored, and finishes. Otherwise it shows the
 * agreement text with two tappable links that open H5WebActivity. Accepting saves the flag, starts
 * push registration and forwards the same way, while declining ends the process. initData must run
 * before initView, because initView puts the prepared spannable text into the view.
 */
package com.calvozo.horn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calvozo.horn.R;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class AgreementActivity extends Activity {
    private TextView sdialog_next;
    private TextView sdialog_close;
    private TextView sdialog_read;
    private SpannableStringBuilder pPrivacySsb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes translucent status and lets the layout draw under a transparent status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_agreement);
        // initData runs in both branches, even when the activity finishes straight away.
        initData();
        if (SharePreferenceManager.getInstance(AgreementActivity.this).getIsAgree()) {
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance(this).getPassport())) {
                startActivity(new Intent(AgreementActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(AgreementActivity.this, MainActivity.class));
            }
            // Finishing here means pressing back on the next screen does not return to the
            // agreement.
            finish();
        } else {
            initView();
        }
    }

    private void initData() {
        pPrivacySsb = new SpannableStringBuilder();
        String string = getString(R.string.read);
        pPrivacySsb.append(string);
        // The first "《" marks the user agreement link, and the span covers six characters from
        // there: if it sits at index 10, the link spans indices 10 to 15. The string must contain
        // "《", or indexOf returns -1 and setSpan throws.
        int start = string.indexOf("《");
        ClickableSpan spanInfo = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AgreementActivity.this, H5WebActivity.class);
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("url", "https://app.example/protocol.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link blue and drops the default underline.
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_2790f4));
                ds.setUnderlineText(false);
            }
        };
        pPrivacySsb.setSpan(spanInfo, start, start + 6, 0);
        // lastIndexOf finds the second title mark for the privacy link. With only one mark in the
        // string, both spans cover the same range.
        int startPrivacy = string.lastIndexOf("《");
        ClickableSpan spanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AgreementActivity.this, H5WebActivity.class);
                intent.putExtra("title", getString(R.string.privacy_agreement));
                intent.putExtra("url", "https://app.example/policy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_2790f4));
                ds.setUnderlineText(false);
            }
        };
        pPrivacySsb.setSpan(spanPrivacy, startPrivacy, startPrivacy + 6, 0);
    }

    private void initView() {
        sdialog_close = findViewById(R.id.sdialog_close);
        sdialog_next = findViewById(R.id.sdialog_next);
        sdialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Exits the whole process after finishing, so declining leaves nothing of the app
                // running.
                System.exit(0);
            }
        });
        sdialog_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferenceManager.getInstance(AgreementActivity.this).setIsAgree(true);
                // Consent is saved before registration, so later launches take the registration
                // path in XApplication.
                initPush();
                if (TextUtils.isEmpty(SharePreferenceManager.getInstance(AgreementActivity.this).getPassport())) {
                    startActivity(new Intent(AgreementActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(AgreementActivity.this, MainActivity.class));
                }
                finish();
            }
        });
        sdialog_read = findViewById(R.id.sdialog_read);
        sdialog_read.setMovementMethod(LinkMovementMethod.getInstance());
        sdialog_read.setText(pPrivacySsb, TextView.BufferType.SPANNABLE);
        // A transparent highlight hides the tap highlight that LinkMovementMethod would draw on
        // the links.
        sdialog_read.setHighlightColor(Color.TRANSPARENT);
    }

    private void initPush() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("TPush", "onSuccess token:" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "onFail token: " + data + ", errCode: " + errCode + ", msg: " + msg);
                    }
                });
            }
        }).start();
    }
}
