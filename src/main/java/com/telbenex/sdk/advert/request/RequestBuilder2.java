/*
 * Builds signed and encrypted JSON request bodies for the advert service, and reads the app id,
 * account id and server base URL from the application's manifest meta-data. getInstance stores the
 * application context in a static field that every reader method uses, so it must be called first;
 * without it the readers catch the error and return null. Each build method fills a plain JSON
 * object that carries a signed token, encrypts its text with a time-based key, and returns an
 * outer object holding the ciphertext and that key.
 */
package com.telbenex.sdk.advert.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * 请求体封装，生成最终token信息
 */
public class RequestBuilder2 {

    //应用上下文
    private static Context appContext;

    //请求参数版本号
    private String version = "1.1";


    /**
     * 使用内部类的方式实现单例模式
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final RequestBuilder2 INSTANCE = new RequestBuilder2();
    }

    /**
     * 获取单例请求构造实例
     *
     * @return RequestBuilder2
     */
    public static RequestBuilder2 getInstance(Context context) {
        //拿到应用上下文
        appContext = context.getApplicationContext();
        // Each call replaces the shared context with the newest caller's application context,
        // while the single instance is created only once, when the holder class first loads.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建请求参数
     *
     * @return 得到封装好的请求体
     */
    public JSONObject buildRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            String time = "" + System.currentTimeMillis();
            String appId = getAppId();
            // The signed string always lists version, appId and time in that order; with appId
            // "abc" at time 1700000000000 it reads "version=1.1&appId=abc&time=1700000000000".
            String source = "version=" + version + "&appId=" + appId + "&time=" + time;
            String token = TokenSigner.sign(source);
            jsonObject.put("version", version);
            jsonObject.put("time", time);
            jsonObject.put("token", token);
            jsonObject.put("appId", appId);
            jsonObject.put("accountId", getAccountId());

        } catch (Exception e) {
            e.printStackTrace();
            // Failures while signing or filling fields are rethrown unchecked, so callers never
            // receive an unsigned body.
            throw new IllegalStateException(e);
        }

        JSONObject pwdMsg = new JSONObject();
        try {
            // The key reads the clock again, so its digits may differ from the time field inside
            // the payload.
            String key = System.currentTimeMillis() + "examplevendor";
            pwdMsg.put("data", PayloadEncryptor.encrypt(jsonObject.toString(), key));
            pwdMsg.put("key", key);
        } catch (Exception e) {
            // An encryption failure is only logged, so the returned object may lack data and key.
            e.printStackTrace();
        }

        return pwdMsg;
    }


    /**
     * 创建建议类型请求
     *
     * @return 得到封装好的请求体
     */
    public JSONObject buildAdviceRequest(String adviceType) {

        JSONObject jsonObject = new JSONObject();
        try {
            String time = "" + System.currentTimeMillis();
            String appId = getAppId();
            String source = "version=" + version + "&appId=" + appId + "&time=" + time;
            String token = TokenSigner.sign(source);
            jsonObject.put("version", version);
            jsonObject.put("time", time);
            jsonObject.put("token", token);
            jsonObject.put("appId", appId);
            // This body uses the same signing scheme as buildRequest but carries the caller's
            // advice type instead of an account id.
            jsonObject.put("adviceType", adviceType);

        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }

        JSONObject pwdMsg = new JSONObject();
        try {
            String key = System.currentTimeMillis() + "examplevendor";
            pwdMsg.put("data", PayloadEncryptor.encrypt(jsonObject.toString(), key));
            pwdMsg.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pwdMsg;
    }


    /**
     * 获取应用 id
     *
     * @return 应用 id
     */
    public String getAppId() {
        String v = null;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            v = appInfo.metaData.getString("telbenex-advert");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Backslashes are stripped, so a meta-data value "12\3" comes back as "123"; a missing
        // entry or an unset context gives null.
        return v == null ? null : v.replace("\\", "");

    }


    /**
     * 获取账户id
     *
     * @return 账户id
     */
    public static String getAccountId() {
        String v = null;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            // The value is returned as stored, without the backslash removal applied to the app
            // id.
            v = appInfo.metaData.getString("telbenex-accountId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;

    }


    /**
     * 获取服务器基本Url
     *
     * @return 基本Url
     */
    public static String getBaseUrl() {
        String v = null;
        try {
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            v = appInfo.metaData.getString("telbenex-url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;

    }

}
