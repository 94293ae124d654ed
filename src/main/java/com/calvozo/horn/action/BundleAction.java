package com.calvozo.horn.action;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Reads values from a Bundle that the implementer supplies.
 */
public interface BundleAction {

    /**
     * May return null; the default methods here must check for that before reading a value.
     */
    @Nullable
    Bundle getBundle();

    /**
     * The Serializable stored under this key, or null when there is no bundle or no such value.
     */
    @Nullable
    default Serializable getSerializable(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getSerializable(name);
    }
}
