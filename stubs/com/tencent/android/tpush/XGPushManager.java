/*
 * Stand-in for the push service SDK, which no package registry here serves and whose push server
 * can't be reached from here. There is no server to register with, so every registration reports
 * that failure through the callback; no token is made up.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    /**
     * Error code of a registration that reached no push server.
     */
    public static final int ERROR_NO_SERVER = -1;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        // Fails before returning; the real SDK answers asynchronously.
        callback.onFail(null, ERROR_NO_SERVER, "no push server to register with");
    }
}
