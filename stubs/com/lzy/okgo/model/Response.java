// Stand-in for OkGo's Response (not served here): a converted body or the failure.
package com.lzy.okgo.model;

/** The result handed to AbsCallback. */
public class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
