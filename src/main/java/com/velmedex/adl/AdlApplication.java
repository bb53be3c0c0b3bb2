/*
 * Sets up the shared OkGo instance when the application is created. Its OkHttp client gets one
 * timeout for connect, read and write: 10000 ms unless set earlier.
 */
package com.velmedex.adl;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 初始化 OkGo，超时时间可由子类在 super.onCreate() 之前设置
 */
public class AdlApplication extends Application {

    private long defaultMilliseconds = 10000;

    public void setDefaultMilliseconds(long ms) {
        // This only matters before onCreate builds the client; later calls change nothing.
        defaultMilliseconds = ms;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder()
                .connectTimeout(defaultMilliseconds, TimeUnit.MILLISECONDS)
                .readTimeout(defaultMilliseconds, TimeUnit.MILLISECONDS)
                .writeTimeout(defaultMilliseconds, TimeUnit.MILLISECONDS)
                .build());
    }
}
