// Stand-in for OkGo's AbsCallback (not served here): the callback GetRequest.execute reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** convertResponse runs on OkHttp's thread; the rest on the main thread. */
public abstract class AbsCallback<T> {
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
