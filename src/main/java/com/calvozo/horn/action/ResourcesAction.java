package com.calvozo.horn.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Lets any implementer that can supply a Context reach resources, strings, drawables, colors and
 * system services through default methods. Each method delegates to that Context or to
 * ContextCompat, so getContext must return a non-null Context before any of them is used.
 */
public interface ResourcesAction {

    Context getContext();

    /**
     * 获取应用程序资源对象
     */
    default Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 获取 String
     */
    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * 获取 String
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        // Goes through Resources.getString so the format arguments fill the placeholders of the
        // string resource.
        return getResources().getString(id, formatArgs);
    }

    /**
     * 获取 Drawable
     */
    @Nullable
    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获取 Color
     */
    @ColorInt
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 获取系统服务
     */
    @Nullable
    default <S> S getSystemService(Class<S> serviceClass) {
        // ContextCompat returns null when the class is not a system service known to the running
        // platform.
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
