/*
 * Reads the entire response body as one string, which OkHttp decodes with the charset from the
 * content type.
 */
package com.brabevio.sdk.oversea.core.http.client.parser;

import java.io.IOException;

import okhttp3.Response;

public class StringParser implements Parser<String> {

    @Override
    public String parse(Response response) throws IOException {
        return response.body().string();
    }
}
