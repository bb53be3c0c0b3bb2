// Stand-in for RxEasyHttp's EasyHttp (not served here): keeps the settings App gives it; nothing sends through it.
package com.zhouyou.http;

import android.app.Application;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();
    private static Application sContext;
    private String baseUrl, logTag;
    private boolean debug;
    private long readTimeOut, connectTimeout, writeTimeOut;
    private int retryCount, retryDelay;

    public static void init(Application app) { sContext = app; }

    public static EasyHttp getInstance() { return INSTANCE; }

    /**
     * Unlike RxEasyHttp, which applies these settings to its OkHttp and Retrofit builders, this
     * stub only stores them.
     */
    public EasyHttp setBaseUrl(String url) { baseUrl = url; return this; }

    public EasyHttp debug(String tag, boolean isPrintException) { logTag = tag; debug = isPrintException; return this; }

    public EasyHttp setReadTimeOut(long ms) { readTimeOut = ms; return this; }

    public EasyHttp setConnectTimeout(long ms) { connectTimeout = ms; return this; }

    public EasyHttp setWriteTimeOut(long ms) { writeTimeOut = ms; return this; }

    public EasyHttp setRetryCount(int count) { retryCount = count; return this; }

    public EasyHttp setRetryDelay(int ms) { retryDelay = ms; return this; }
}
