package com.calvozo.horn.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvozo.horn.XApplication;

public class InflaterUtils {

    /**
     * Inflates with the application's context; a non-null root gets the view attached.
     */
    public static View inflate(int layoutId, ViewGroup root) {
        // The application context carries no activity theme, so themed attributes resolve against
        // the app theme.
        return LayoutInflater.from(XApplication.getInstance()).inflate(layoutId, root);
    }
}
