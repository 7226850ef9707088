/*
 * Holds one process-wide OkHttpClient and builds form POST requests whose results are delivered on
 * the main thread. A RequestBuilder collects the url and params. execute encodes the params and
 * enqueues the call on the current client. The response is converted by the callback's Parser on
 * OkHttp's worker thread and then closed, and either onSuccess or onFailure is posted to the main
 * looper.
 */
package com.brabevio.sdk.oversea.core.http.client;

import android.os.Handler;
import android.os.Looper;

import com.brabevio.sdk.oversea.core.http.client.callback.ResponseCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 共享的 OkHttpClient 和 POST 表单请求
 */
public class HttpClientHolder {
    /**
     * Replaceable through setClient; execute reads it when the call is created, so a replacement
     * affects only later requests.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so both callback methods run on the UI thread whichever thread
     * OkHttp used.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpClient getClient() {
        return client;
    }

    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static RequestBuilder getRequestBuilder() {
        return new RequestBuilder();
    }

    public static class RequestBuilder {
        private String url;
        /**
         * May stay null, which sends an empty form.
         */
        private HashMap<String, String> params;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder params(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * POSTs the params as a form; the result reaches the callback on the main thread. A
         * non-2xx status is a failure.
         */
        public <T> void execute(final ResponseCallback<T> callback) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null value are left out of the form; for example, {a=1,
                    // b=null} posts only a=1.
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            Request request = new Request.Builder().url(url).post(form.build()).build();
            // enqueue returns at once; the Callback below fires later on an OkHttp dispatcher
            // thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    final int code = response.code();
                    T result = null;
                    Throwable error = null;
                    try {
                        if (response.isSuccessful()) {
                            // The parser runs before the close in finally, so it must read
                            // everything it needs from the body here.
                            result = callback.parser.parse(response);
                        } else {
                            // For example, a 404 becomes IOException("HTTP 404") and is passed to
                            // onFailure.
                            error = new IOException("HTTP " + code);
                        }
                    } catch (IOException e) {
                        // Only IOException is turned into a failure here.
                        error = e;
                    } finally {
                        // Closing in finally releases the response on every path: success, error
                        // status or parse failure.
                        response.close();
                    }
                    // Copied into final locals so the Runnable below can capture them.
                    final T body = result;
                    final Throwable failure = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure != null) {
                                callback.onFailure(failure);
                            } else {
                                callback.onSuccess(code, body);
                            }
                        }
                    });
                }
            });
        }
    }
}
