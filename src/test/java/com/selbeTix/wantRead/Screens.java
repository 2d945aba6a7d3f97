/*
 * Holds the helpers the screen tests share: starting BackendStandIn, typing into and tapping an
 * activity's views, and polling the main looper until an asynchronous answer has reached the
 * screen. account registers a phone through HttpApiClient_selbetix. It asks for an SMS code and
 * then reads that code back from the backend. answering replaces the static "instance" field of
 * both app clients with subclasses that answer one path with a fixed body. It puts the original
 * clients back even if the step throws.
 */
package com.selbeTix.wantRead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSONObject;
import com.selbeTix.wantRead.http.HttpApiClient_selbetix;
import com.selbeTix.wantRead.http.HttpByteToString;
import com.selbeTix.wantRead.http.HttpsApiClient_selbetix;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendStandIn;

/**
 * What the screen tests share: the stand-in, a person's typing and tapping, and waiting for the
 * answers that come back on the main thread.
 */
public final class Screens {
    /** What each account screen shows when a request fails. */
    public static final String NETWORK_ERROR = "网络异常，请稍后再试";

    /**
     * Tests also call this again later, only to read the SMS codes the backend has issued.
     */
    public static BackendStandIn backend() throws Exception {
        return BackendStandIn.start("stubs/catalogue.json");
    }

    /**
     * Throws ClassCastException if the id does not belong to an EditText.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of idle plus a 50 ms sleep make the ten seconds. The sleep gives background
        // callbacks time to post, and idle then runs what they posted to the main thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle and the assert mean that a condition which became true during the final
        // sleep still passes. One that never held fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared. If that text is already the latest toast, the wait
        // passes at once, so tests call ShadowToast.reset between waits for the same message.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity takes started intents one at a time in order. When none is left
        // it returns null, and this line then throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Makes an account on the stand-in, through the app's own client. */
    public static void account(String phone, String password) throws Exception {
        BackendStandIn backend = backend();
        // The answer is awaited only so the code exists before smsCode reads it; its content is
        // not checked.
        call(cb -> HttpApiClient_selbetix.getInstance().user_sendMessage(phone, cb));
        String code = backend.smsCode(phone);
        // A status other than "200" fails the calling test.
        JSONObject answer = call(cb -> HttpApiClient_selbetix.getInstance().user_register(null, phone, code, password, null, cb));
        assertEquals("200", answer.getString("status"));
    }

    /**
     * Works like Runnable but may throw checked exceptions, so a step can call waitFor directly.
     */
    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step while the app's clients answer requests to the path at once with this body, as
     * a gateway does when the server behind it fails; other requests still go to the stand-in.
     */
    public static void answering(String path, String body, Step step) throws Exception {
        // The real clients are kept so that requests for other paths can be forwarded to them and
        // they can be put back afterwards.
        HttpApiClient_selbetix http = HttpApiClient_selbetix.getInstance();
        HttpsApiClient_selbetix https = HttpsApiClient_selbetix.getInstance();
        // Only sendAsyncRequest is overridden, so only requests sent through that method are
        // intercepted.
        setInstance(HttpApiClient_selbetix.class, new HttpApiClient_selbetix() {
            @Override
            public void sendAsyncRequest(ApiRequest request, ApiCallback callback) {
                if (!answer(path, body, request, callback)) {
                    http.sendAsyncRequest(request, callback);
                }
            }
        });
        setInstance(HttpsApiClient_selbetix.class, new HttpsApiClient_selbetix() {
            @Override
            public void sendAsyncRequest(ApiRequest request, ApiCallback callback) {
                if (!answer(path, body, request, callback)) {
                    https.sendAsyncRequest(request, callback);
                }
            }
        });
        try {
            step.run();
        } finally {
            setInstance(HttpApiClient_selbetix.class, http);
            setInstance(HttpsApiClient_selbetix.class, https);
        }
    }

    /**
     * Returns true when the path matches, after calling onResponse at once on the caller's thread
     * with HTTP 200 and the given body. The tests pass an empty body, and the screens then show
     * NETWORK_ERROR.
     */
    private static boolean answer(String path, String body, ApiRequest request, ApiCallback callback) {
        if (!path.equals(request.getPath())) {
            return false;
        }
        ApiResponse response = new ApiResponse(200);
        response.setBody(body.getBytes(StandardCharsets.UTF_8));
        callback.onResponse(request, response);
        return true;
    }

    private static void setInstance(Class<?> client, Object instance) throws Exception {
        // getDeclaredField looks only at this class, not its superclasses, and throws
        // NoSuchFieldException if there is no field named "instance".
        Field field = client.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, instance);
    }

    /**
     * Turns a callback request into a blocking call: it waits up to ten seconds, rethrows a
     * failure wrapped in ExecutionException, and parses the decoded body as a JSON object.
     */
    private static JSONObject call(Consumer<ApiCallback> request) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        request.accept(new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                result.completeExceptionally(e);
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                result.complete(HttpByteToString.getResultString(apiResponse));
            }
        });
        return JSONObject.parseObject(result.get(10, TimeUnit.SECONDS));
    }
}
