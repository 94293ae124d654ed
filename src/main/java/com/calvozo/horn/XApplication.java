/*
 * Keeps a process-wide reference to the application and applies a global title bar style. When the
 * stored consent flag is set, it also registers the device for push messages on a background
 * thread. The reference is assigned in onCreate, so getInstance returns null until the framework
 * has created the application.
 */
package com.calvozo.horn;

import android.app.Application;
import android.util.Log;

import com.hjq.bar.TitleBar;
import com.calvozo.horn.utils.SharePreferenceManager;
import com.calvozo.horn.widget.TitleBarStyle;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class XApplication extends Application {
    private static XApplication singleton;

    public static XApplication getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        //设置 TitleBar 全局样式
        TitleBar.setDefaultStyle(new TitleBarStyle());
        initPush();
    }

    private void initPush() {
        // Registration starts only after the user has agreed. AgreementActivity does the same
        // registration when agreement is first given, so this branch covers later launches.
        if (SharePreferenceManager.getInstance(this).getIsAgree()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The callbacks only log the token or the error code and message; nothing is
                    // stored.
                    XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            Log.d("TPush", "onSuccess token:" + data);
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.d("TPush", "onFail token: " + data + ", errCode: " + errCode + ", msg: " + msg);
                        }
                    });
                }
            }).start();
        }

    }
}
