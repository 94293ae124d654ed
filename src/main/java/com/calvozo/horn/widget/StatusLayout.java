/*
 * Builds the status content lazily: the first show() inflates the layout once, wires the retry
 * button and adds the content as a child, and later calls only toggle visibility. The setters
 * change that inflated content, so they assume show() has already run, because every view field is
 * null before it. hide() also stops any running animation.
 */
package com.calvozo.horn.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RawRes;

import com.airbnb.lottie.LottieAnimationView;
import com.calvozo.horn.R;

/**
 * Covers a screen's content while it loads, is empty or failed: an animation or an icon, a hint
 * and, when a retry listener is set, a retry button.
 */
public class StatusLayout extends FrameLayout {

    /**
     * Root of the inflated content; null until the first show(), which lets isShow() report a
     * never-shown layout as hidden.
     */
    private View mMainLayout;
    private LottieAnimationView mLottieView;
    private ImageView mIconView;
    private TextView mHintView;
    private TextView mRetryView;
    private OnRetryListener mListener;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (mMainLayout == null) {
            // Inflating against this view without attaching gives the content layout params for
            // this frame; addView below then attaches it exactly once.
            mMainLayout = LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
            mLottieView = mMainLayout.findViewById(R.id.iv_status_anim);
            mIconView = mMainLayout.findViewById(R.id.iv_status_icon);
            mHintView = mMainLayout.findViewById(R.id.tv_status_hint);
            mRetryView = mMainLayout.findViewById(R.id.tv_status_retry);
            // The handler reads mListener at click time, so a listener set or cleared later takes
            // effect without rewiring, and with none set a click does nothing.
            mRetryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRetry(StatusLayout.this);
                    }
                }
            });
            addView(mMainLayout);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (mLottieView != null) {
            // Cancelling keeps the animation from playing on while the overlay is gone; the null
            // check covers hide() before any show().
            mLottieView.cancelAnimation();
        }
    }

    public boolean isShow() {
        return mMainLayout != null && getVisibility() == VISIBLE;
    }

    /**
     * Plays a raw (Lottie) animation in place of the icon.
     */
    public void setAnimResource(@RawRes int id) {
        mIconView.setVisibility(GONE);
        mLottieView.setVisibility(VISIBLE);
        mLottieView.setAnimation(id);
        mLottieView.playAnimation();
    }

    /**
     * Shows an icon in place of the animation.
     */
    public void setIcon(Drawable drawable) {
        mLottieView.cancelAnimation();
        mLottieView.setVisibility(GONE);
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageDrawable(drawable);
    }

    public void setHint(CharSequence text) {
        mHintView.setText(text);
        mHintView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRetryText(CharSequence text) {
        mRetryView.setText(text);
    }

    /**
     * The retry button shows only while a listener is set.
     */
    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
        mRetryView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public interface OnRetryListener {

        void onRetry(StatusLayout statusLayout);
    }
}
