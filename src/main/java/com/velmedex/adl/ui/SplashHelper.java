/*
 * Runs the splash ad step. initAdType posts the JSON built by RequestBuilder2, plus an optional
 * channel, to its base URL on OkGo's shared client. The reply needs an HTTP success and code 0.
 * Its adType picks either the gdt ids or the csj key and secret from AdlConfig. Only when both
 * values are non-empty does show reveal the container, image and countdown, whose end calls
 * onAdFinish. Every outcome reaches the listener through post, on the main thread, and is dropped
 * once destory has run or the activity is going away.
 */
package com.velmedex.adl.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.telbenex.sdk.advert.request.RequestBuilder2;
import com.velmedex.adl.config.AdlConfig;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 开屏：向广告服务器请求广告类型，按类型取 AdlConfig 中的 id 后展示 imgAd 与倒计时。
 * 广点通/穿山甲 SDK 本身未重建，开屏只展示 imgAd，倒计时结束或点击跳过即 onAdFinish。
 */
public class SplashHelper {

    public interface AdTypeResult {
        void onAdTypeFail(String msg);

        void onAdFinish();
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Activity activity;
    private final ViewGroup container;
    private final ImageView imgAd;
    private final CountdownView countdown;
    private final AdTypeResult result;
    /**
     * OkHttp calls back on a background thread, so views and the listener are only touched through
     * this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so destory can cancel it. It stays null if building the request threw.
     */
    private Call call;
    private boolean destroyed;

    public SplashHelper(Activity activity, ViewGroup container, ImageView imgAd,
                        CountdownView countdown, AdTypeResult result) {
        this.activity = activity;
        this.container = container;
        this.imgAd = imgAd;
        this.countdown = countdown;
        this.result = result;
    }

    /**
     * Each call makes a new Call and overwrites the field, so destory cancels only the latest one.
     */
    public void initAdType(String channel) {
        try {
            JSONObject body = RequestBuilder2.getInstance(activity).buildRequest();
            if (channel != null) body.put("channel", channel);
            call = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder()
                    .url(RequestBuilder2.getBaseUrl())
                    .post(RequestBody.create(JSON, body.toString()))
                    .build());
        } catch (Exception e) {
            // Build failures are also reported through post, so the failure arrives after
            // initAdType returns, never during it.
            post(() -> result.onAdTypeFail(e.toString()));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                post(() -> result.onAdTypeFail(e.toString()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                // try-with-resources closes the response on every path, including the ones that
                // throw.
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    JSONObject json = new JSONObject(r.body().string());
                    // A missing code counts as -1 and fails. The message is msg when present, else
                    // "code" plus the raw value, e.g. code 5 gives "code 5".
                    if (json.optInt("code", -1) != 0) {
                        throw new IOException(json.optString("msg", "code " + json.opt("code")));
                    }
                    // A missing adType becomes an empty string, which show rejects as unsupported.
                    String adType = json.optString("adType");
                    post(() -> show(adType));
                } catch (Exception e) {
                    post(() -> result.onAdTypeFail(e.toString()));
                }
            }
        });
    }

    private void show(String adType) {
        AdlConfig config = AdlConfig.getInstance();
        String appId = null, posId = null;
        if ("gdt".equals(adType)) {
            appId = config.getGdtAppid();
            posId = config.getGdtPosid();
        } else if ("csj".equals(adType)) {
            appId = config.getSjKey();
            posId = config.getSjSecret();
        }
        // This branch takes both an unknown type and a known type whose ids were never configured.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            result.onAdTypeFail("unsupported ad type: " + adType);
            return;
        }
        container.setVisibility(View.VISIBLE);
        imgAd.setVisibility(View.VISIBLE);
        countdown.setVisibility(View.VISIBLE);
        // destroyed is checked again because the countdown's end runs from its own tick, not
        // through post.
        countdown.start(() -> {
            if (!destroyed) result.onAdFinish();
        });
    }

    private void post(Runnable r) {
        handler.post(() -> {
            // The check runs when the message executes, not when it is posted, so results arriving
            // after teardown are dropped.
            if (!destroyed && !activity.isFinishing() && !activity.isDestroyed()) r.run();
        });
    }

    /**
     * The flag is set first, so anything already queued is skipped. Cancelling makes OkHttp call
     * onFailure, whose post is then discarded. The countdown stops without its callback, and the
     * handler queue is emptied.
     */
    public void destory() {
        destroyed = true;
        if (call != null) call.cancel();
        countdown.stop();
        handler.removeCallbacksAndMessages(null);
    }
}
