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

import org.robolectric.shadows.ShadowToast;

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

    public static BackendStandIn backend() throws Exception {
        return BackendStandIn.start("stubs/catalogue.json");
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Makes an account on the stand-in, through the app's own client. */
    public static void account(String phone, String password) throws Exception {
        BackendStandIn backend = backend();
        call(cb -> HttpApiClient_selbetix.getInstance().user_sendMessage(phone, cb));
        String code = backend.smsCode(phone);
        JSONObject answer = call(cb -> HttpApiClient_selbetix.getInstance().user_register(null, phone, code, password, null, cb));
        assertEquals("200", answer.getString("status"));
    }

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
