/*
 * Stand-in for the push service SDK's registration callback (see XGPushManager).
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
