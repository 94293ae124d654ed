package com.calvozo.horn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvozo.horn.R;

/**
 * Shows a feedback form that closes on the close icon. On submit, it asks for text when the field
 * is empty, or shows a success toast and finishes. The entered text is checked only for emptiness.
 */
public class CommentActivity extends Activity {
    private ImageView comment_close;
    private TextView comment_submit;
    private EditText comment_feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
    }

    private void initView() {
        comment_close = findViewById(R.id.comment_close);
        comment_submit = findViewById(R.id.comment_submit);
        comment_feedback = findViewById(R.id.comment_feedback);
        comment_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comment_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty does not trim, so a field holding only spaces counts as
                // non-empty and passes.
                if (TextUtils.isEmpty(comment_feedback.getText())) {
                    Toast.makeText(CommentActivity.this, "请输入反馈内容", Toast.LENGTH_LONG).show();
                } else {
                    // The toast is shown before finish and stays visible after the activity
                    // closes.
                    Toast.makeText(CommentActivity.this, "反馈成功", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
}
