/*
 * Wraps one private SharedPreferences file that holds a boolean agreement flag, false until set,
 * and a passport string; each setter writes asynchronously with apply.
 */
package com.calvozo.horn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agreement flag and the signed-in passport, kept in the application's SharedPreferences.
 */
public class SharePreferenceManager {

    private static final String NAME = "horn_config";
    private static final String KEY_IS_AGREE = "is_agree";
    private static final String KEY_PASSPORT = "passport";

    private final SharedPreferences preferences;

    private SharePreferenceManager(Context context) {
        // Uses the application context, so a passed Activity is not held by this object.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Cheap to call: the preferences object itself is cached by the application context.
     */
    public static SharePreferenceManager getInstance(Context context) {
        return new SharePreferenceManager(context);
    }

    public boolean getIsAgree() {
        return preferences.getBoolean(KEY_IS_AGREE, false);
    }

    public void setIsAgree(boolean isAgree) {
        preferences.edit().putBoolean(KEY_IS_AGREE, isAgree).apply();
    }

    public String getPassport() {
        // Returns "" rather than null when no passport is stored, including after deletePassport.
        return preferences.getString(KEY_PASSPORT, "");
    }

    public void setPassport(String passport) {
        preferences.edit().putString(KEY_PASSPORT, passport).apply();
    }

    public void deletePassport() {
        preferences.edit().remove(KEY_PASSPORT).apply();
    }
}
