package com.calvozo.horn.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvozo.horn.R;
import com.calvozo.horn.action.StatusAction;
import com.calvozo.horn.widget.StatusLayout;

/**
 * Base of the app's screens: transparent status bar, title row padding, a waiting dialog and the
 * screen's StatusLayout (id status_layout).
 */
public abstract class BaseActivity extends AppCompatActivity implements StatusAction {

    /**
     * True until a screen's first load has completed.
     */
    protected boolean firstLoad = true;

    /**
     * Set only by setTransparent. initTitle adds no padding while this is false, so call
     * setTransparent first.
     */
    private boolean transparent;
    private Dialog waitingDialog;

    /**
     * Makes the status bar transparent with the layout drawn behind it.
     */
    protected void setTransparent() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets the content draw under the status bar. LAYOUT_STABLE keeps the
        // insets fixed when the bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Needed for setStatusBarColor to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        transparent = true;
    }

    protected void initTitle() {
        initTitle(getWindow().getDecorView());
    }

    /**
     * Keeps the title row (id user_title) under root below the status bar, when the layout is
     * drawn behind it.
     */
    public void initTitle(View root) {
        View title = root.findViewById(R.id.user_title);
        // This is 0 when the platform has no such dimen, and then no padding is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (transparent && title != null && id > 0) {
            // Adds to the current top padding, so a second call on the same view pads it twice.
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + getResources().getDimensionPixelSize(id),
                    title.getPaddingRight(), title.getPaddingBottom());
        }
    }

    /**
     * A modal dialog that stays until dismissWaitingDialog.
     */
    public void showWaitingDialog() {
        if (waitingDialog == null) {
            // Built once and reused. It is not cancelable, so the back key does not close it.
            waitingDialog = new AlertDialog.Builder(this).setView(new ProgressBar(this)).setCancelable(false).create();
        }
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return findViewById(R.id.status_layout);
    }

    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        // No retry listener by default.
        return null;
    }
}
