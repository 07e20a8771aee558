/*
 * Loads the native auth_client_jni library and runs its authorization check. A nonzero result
 * posts a message whose handler throws a RuntimeException on the looper of the thread that built
 * this object, so the failure appears there after check() returns, not inside check().
 */
package com.selnolia.auth;

import android.os.Handler;
import android.os.Message;

import log.Logger;

/**
 * 提供授权校验的类
 */
public class ClientApi {

    private Handler handler = null;

    public ClientApi() {
        Logger.v("ClientApi--------start");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                throw new RuntimeException("AcmeBoxPermissions ClientApi error Please contact Acme Mr.Sam");
            }
        };
        System.loadLibrary("auth_client_jni");
    }

    /**
     * 校验授权，未通过验证（返回值非0）时由handler抛出异常
     */
    public void check(){
        int result =  auth_check(0);
        Logger.v("ClientApi--------result = " + result);
        if (result != 0){
            handler.sendEmptyMessage(0);
        }
    }

    public native int auth_check(int mode);
}
