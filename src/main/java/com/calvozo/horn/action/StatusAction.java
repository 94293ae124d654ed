package com.calvozo.horn.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.calvozo.horn.R;
import com.calvozo.horn.widget.StatusLayout;

/**
 * Drives a StatusLayout through loading, complete, empty and error states for a screen that
 * supplies the layout and a retry listener. Every state change calls show() and then setters on
 * the same layout. The int-based showLayout overloads resolve resources and hand off to the
 * Drawable and CharSequence versions. Loading, completion and error check the active network; with
 * no connected network they post the network-error view after 1000 ms. The Handler is bound to the
 * calling thread's Looper, so these methods must be called from a thread that has one.
 */
public interface StatusAction {

    /**
     * 获取 StatusLayout 对象
     */
    StatusLayout getStatusLayout();

    /**
     * 获取 OnRetryListener 监听
     */
    StatusLayout.OnRetryListener getOnRetryListener();

    /**
     * 切换为加载中
     */
    default void showLoading() {
        showLoading(R.raw.loading);
    }

    /**
     * 切换为加载中
     *
     * @param resId Raw 文件夹下的动画资源
     */
    default void showLoading(@RawRes int resId) {
        StatusLayout statusLayout = getStatusLayout();
        // Clears the hint and the retry listener so a leftover error view does not stay tappable
        // while loading.
        statusLayout.show();
        statusLayout.setAnimResource(resId);
        statusLayout.setHint("");
        statusLayout.setOnRetryListener(null);

        ConnectivityManager manager = ContextCompat.getSystemService(statusLayout.getContext(), ConnectivityManager.class);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network. Both that case and a
            // disconnected network schedule the network-error view, which replaces the loading
            // animation after one second.
            if (networkInfo == null || !networkInfo.isConnected()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLayout(R.drawable.status_network_ic, R.string.status_layout_error_network, getOnRetryListener());
                    }
                }, 1000);
            }
        }

    }

    /**
     * 切换为加载完成
     */
    default void showComplete() {
        StatusLayout statusLayout = getStatusLayout();
        // 如果当前正在显示才隐藏
        if (statusLayout != null && statusLayout.isShow()) {
            ConnectivityManager manager = ContextCompat.getSystemService(statusLayout.getContext(), ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 显示网络异常视图
                            showLayout(R.drawable.status_network_ic, R.string.status_layout_error_network, getOnRetryListener());
                        }
                    }, 1000);
                    // Returns without hiding, so the delayed network-error view is what appears
                    // instead of the content.
                    return;
                }
            }
            statusLayout.hide();
        }
    }

    /**
     * 切换为空布局
     */
    default void showEmpty() {
        showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_data, null);
    }

    /**
     * 切换为错误布局（根据网络状态切换网络异常和网络错误）
     */
    default void showError(StatusLayout.OnRetryListener listener) {
        // Chooses between the network-error view and the request-error view. With no connected
        // network, the network view is posted one second later with the caller's listener;
        // otherwise the request-error view appears at once.
        ConnectivityManager manager = ContextCompat.getSystemService(getStatusLayout().getContext(), ConnectivityManager.class);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLayout(R.drawable.status_network_ic, R.string.status_layout_error_network, listener);
                    }
                }, 1000);
                return;
            }
        }
        showLayout(R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
    }

    /**
     * 切换显示布局
     */
    default void showLayout(@DrawableRes int iconId, @StringRes int hintId, StatusLayout.OnRetryListener listener) {
        Context context = getStatusLayout().getContext();
        // A hintId of -1 gives an empty hint instead of a resource lookup; for example,
        // showLayout(icon, -1, null) shows only the icon.
        showLayout(ContextCompat.getDrawable(context, iconId), hintId == -1 ? "" : context.getString(hintId), listener);
    }

    /**
     * 切换显示布局
     */
    default void showLayout(@DrawableRes int iconId, @StringRes int hintId, @StringRes int retryId, StatusLayout.OnRetryListener listener) {
        Context context = getStatusLayout().getContext();
        // A value of -1 for either id gives empty text; a retryId of -1 leaves the retry label
        // empty.
        showLayout(ContextCompat.getDrawable(context, iconId), hintId == -1 ? "" : context.getString(hintId), retryId != -1 ? context.getString(retryId) : "", listener);
    }

    /**
     * 切换显示布局
     */
    default void showLayout(Drawable icon, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusLayout statusLayout = getStatusLayout();
        statusLayout.show();
        statusLayout.setIcon(icon);
        statusLayout.setHint(hint);
        statusLayout.setOnRetryListener(listener);
    }

    /**
     * 切换显示布局
     */
    default void showLayout(Drawable icon, CharSequence hint, CharSequence retry, StatusLayout.OnRetryListener listener) {
        StatusLayout statusLayout = getStatusLayout();
        statusLayout.show();
        statusLayout.setIcon(icon);
        statusLayout.setHint(hint);
        // Unlike the three-argument overload, this also replaces the retry button text.
        statusLayout.setRetryText(retry);
        statusLayout.setOnRetryListener(listener);
    }
}
