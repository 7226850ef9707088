/*
 * Pairs a Parser with success and failure handlers; HttpClientHolder runs the parser off the main
 * thread and calls these methods on it.
 */
package com.brabevio.sdk.oversea.core.http.client.callback;

import com.brabevio.sdk.oversea.core.http.client.parser.Parser;

/**
 * 请求结果回调，在主线程调用
 */
public abstract class ResponseCallback<T> {
    public final Parser<T> parser;

    public ResponseCallback(Parser<T> parser) {
        this.parser = parser;
    }

    public abstract void onSuccess(int statusCode, T response);

    public abstract void onFailure(Throwable t);
}
