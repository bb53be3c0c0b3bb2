/*
 * Base OkGo callback that parses the body with Gson into the subclass's type argument and reduces
 * errors to one message for onFailed.
 */
package com.velmedex.adl.http;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用 Gson 按子类的泛型参数解析响应体，失败统一交给 onFailed
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The type comes from getGenericSuperclass, so the callback must directly extend this
        // class with a concrete argument, e.g. new JsonCallback<CommonResult<Foo>>() {}.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T result = new Gson().fromJson(response.body().charStream(), type);
        // Gson gives null for an empty body; throwing here keeps null from being delivered as a
        // result.
        if (result == null) throw new IOException("empty body");
        return result;
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        onFailed(e != null && e.getMessage() != null ? e.getMessage() : "网络出错了");
    }

    public abstract void onFailed(String msg);
}
