/*
 * Converts an OkHttp response into a callback's result type; HttpClientHolder reports an
 * IOException thrown here as a failure.
 */
package com.brabevio.sdk.oversea.core.http.client.parser;

import java.io.IOException;

import okhttp3.Response;

/**
 * 把 OkHttp 的响应转换为回调需要的类型
 */
public interface Parser<T> {
    T parse(Response response) throws IOException;
}
