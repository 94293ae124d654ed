/*
 * Presents an account-deletion form whose phone field is prefilled from the stored user list; two
 * buttons run local checks and report through toasts. Both buttons require the risk checkbox to be
 * ticked and an 11-character phone number. The confirm button also requires a 6-character code.
 * The checks run in a fixed order and stop at the first failure, each with its own toast.
 */
package com.calvozo.horn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvozo.horn.R;
import com.calvozo.horn.model.User;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.calvozo.horn.utils.UserConfigUtil;

import java.util.List;

public class AccountDeleteActivity extends BaseActivity {

    private TextView tv_close;
    private TextView tv_ensure;
    private TextView tv_get_code;
    private EditText et_code;
    private EditText et_phone;
    private CheckBox cbx;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent();
        setContentView(R.layout.activity_account_delete);
        initView();
        initTitle();
    }

    /**
     * Reads the saved users through UserConfigUtil on each call; initView calls it once.
     */
    private List<User> getArrayList() {
        return UserConfigUtil.getInstance().getArrayList(this);
    }

    private void initView() {
        cbx = findViewById(R.id.cbx);
        et_phone = findViewById(R.id.et_phone);
        // Compares the stored passport with each user's uid. When several users match, the last
        // one's phone ends up in the field; with no match the field stays empty.
        String passport = SharePreferenceManager.getInstance(AccountDeleteActivity.this).getPassport();
        List<User> list = getArrayList();
        for (User user : list) {
            if (TextUtils.equals(user.uid, passport)) {
                et_phone.setText(user.phone);
            }
        }
        et_code = findViewById(R.id.et_code);
        tv_close = findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is checked first, so an unticked box is reported even when the
                // phone field is empty.
                if (!cbx.isChecked()) {
                    Toast.makeText(AccountDeleteActivity.this, "请先阅读并同意以上风险", Toast.LENGTH_SHORT).show();
                    return;
                }
                String mPhone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    Toast.makeText(AccountDeleteActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked after trimming. For example, "138 0000 0000" keeps
                // its inner spaces and has 13 characters, so it is rejected, while any 11
                // characters pass.
                if (mPhone.length() != 11) {
                    Toast.makeText(AccountDeleteActivity.this, "请输入合法手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(AccountDeleteActivity.this, "已发送", Toast.LENGTH_SHORT).show();
            }
        });
        tv_ensure = findViewById(R.id.tv_ensure);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbx.isChecked()) {
                    Toast.makeText(AccountDeleteActivity.this, "请先阅读并同意以上风险", Toast.LENGTH_SHORT).show();
                    return;
                }
                String mPhone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    Toast.makeText(AccountDeleteActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPhone.length() != 11) {
                    Toast.makeText(AccountDeleteActivity.this, "请输入合法手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is checked only after the phone passes. Its trimmed length must be
                // exactly 6, so "12345" and "1234567" are both rejected.
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(AccountDeleteActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.length() != 6) {
                    Toast.makeText(AccountDeleteActivity.this, "请输入6位数验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(AccountDeleteActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
