package com.ixsatra.kernelCyberNorth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The SDK's preferences, and the Context that the SDK works with. The SDK's caller calls
 * init(Context) once before it uses ApiMethod.
 */
public class SharedUtils {
    private static Context sContext;
    private static SharedUtils sInstance;
    private final SharedPreferences mPreferences;

    private SharedUtils(Context context) {
        mPreferences = context.getSharedPreferences("kernelCyberNorth", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application Context and gives the device a random "uuid" when none is stored:
     * every request sends it as the device id.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sInstance = new SharedUtils(sContext);
        if (TextUtils.isEmpty(sInstance.getString("uuid", ""))) {
            sInstance.mPreferences.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }
    }

    public static SharedUtils mInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
