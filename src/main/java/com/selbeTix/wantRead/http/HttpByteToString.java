package com.selbeTix.wantRead.http;

import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;

import java.nio.charset.StandardCharsets;

public class HttpByteToString {
    public static String getResultString(ApiRequest request, ApiResponse response) {
        return getResultString(response);
    }

    /**
     * The response body as UTF-8 text, or "" when the response has no body.
     */
    public static String getResultString(ApiResponse response) {
        byte[] body = response.getBody();
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }
}
