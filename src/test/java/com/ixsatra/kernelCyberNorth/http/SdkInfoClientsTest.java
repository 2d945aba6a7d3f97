/*
 * Sends each sdk endpoint through HttpApiClient_sdkinfo and HttpsApiClient_sdkinfo to
 * BackendStandIn, which is loaded from the catalogue stubs, and checks one field of each decrypted
 * answer. ApiMethod is given the app data and its HTTPS setup before either client instance is
 * fetched. Each body becomes text through HttpByteToString, then plain JSON through
 * AESUtil.Decrypt with ApiMethod's key, then a fastjson object. One call also goes through the
 * callback form and is awaited with a CompletableFuture.
 */
package com.ixsatra.kernelCyberNorth.http;

import static org.junit.Assert.assertEquals;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.ixsatra.kernelCyberNorth.apidata.ApiMethod;
import com.ixsatra.kernelCyberNorth.util.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import backend.BackendStandIn;

/**
 * Each endpoint that ApiMethod calls, synchronously over HTTP and over HTTPS, and asynchronously.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInfoClientsTest {

    /**
     * Fails unless the HTTP code is 200. A status such as 500 or 202 inside the body is therefore
     * the endpoint's own answer and not a transport error.
     */
    private static JSONObject answer(ApiResponse response) throws Exception {
        assertEquals(200, response.getCode());
        return JSONObject.parseObject(AESUtil.Decrypt(HttpByteToString.getResultString(null, response), ApiMethod.getInstance().getSKey()));
    }

    @Test
    public void everyEndpointAnswersOverHttpAndHttps() throws Exception {
        // The stub catalogue fixes what each device, book id, ISBN and code answers, and every
        // expected value below depends on it.
        BackendStandIn.start("stubs/catalogue.json");
        ApiMethod.getInstance().getAppData("app-key", "app-secret");
        ApiMethod.getInstance().initHttpsClientApi();
        HttpApiClient_sdkinfo http = HttpApiClient_sdkinfo.getInstance();
        HttpsApiClient_sdkinfo https = HttpsApiClient_sdkinfo.getInstance();

        // Each endpoint is tried once over HTTP and once over HTTPS, most with one input that the
        // stubs accept and one that gives another status or an empty list.
        assertEquals("200", answer(http.sdk_ipAddress_syncMode("device", "model:android15")).getString("status"));
        assertEquals("500", answer(https.sdk_ipAddress_syncMode("blocked-device", "model:android15")).getString("status"));
        assertEquals("200", answer(http.sdk_checkBook_syncMode("1")).getString("status"));
        assertEquals("500", answer(https.sdk_checkBook_syncMode("3")).getString("status"));
        assertEquals("1", answer(http.sdk_btISBNBookV1_syncMode("9787000000011", "device", "", "1")).getString("book_id"));
        assertEquals("2", answer(https.sdk_btISBNBookV1_syncMode("9787000000028", "device", "", "1")).getString("book_id"));
        assertEquals("1", answer(http.sdk_btCodeBookV1_syncMode("1001", "device", "", "1")).getString("book_id"));
        assertEquals("202", answer(https.sdk_btCodeBookV1_syncMode("4242", "device", "1001", "1")).getString("status"));
        assertEquals("1", answer(http.sdk_OID3book_syncMode("2002", "device")).getString("book_id"));
        assertEquals("202", answer(https.sdk_OID3book_syncMode("4242", "device")).getString("status"));
        assertEquals("1", answer(http.sdk_btLanguage_syncMode("1", "1", "device")).getString("language_num"));
        assertEquals("202", answer(https.sdk_btLanguage_syncMode("1", "9", "device")).getString("status"));
        assertEquals(2, answer(http.sdk_course_syncMode("1", "device")).getJSONArray("courseList").size());
        assertEquals(0, answer(https.sdk_course_syncMode("2", "device")).getJSONArray("courseList").size());
        // Here size counts the top-level keys of the answer, not the entries of a list.
        assertEquals(4, answer(http.sdk_courseRule_syncMode("11", "device")).size());
        assertEquals(0, answer(https.sdk_courseRule_syncMode("12", "device")).size());

        // Completing the future from the callback turns the asynchronous call into a blocking get.
        // Get waits at most ten seconds and rethrows a failure wrapped in ExecutionException.
        CompletableFuture<ApiResponse> async = new CompletableFuture<>();
        https.sdk_course("1", "device", new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                async.completeExceptionally(e);
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                async.complete(response);
            }
        });
        assertEquals("Lesson 1", answer(async.get(10, TimeUnit.SECONDS)).getJSONArray("courseList").getJSONObject(0).getString("name"));
    }
}
