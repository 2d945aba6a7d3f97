package com.selbeTix.wantRead.base;

import android.app.Application;

import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.wantRead.common.CommonConstant;
import com.selbeTix.wantRead.http.HttpApiClient_selbetix;
import com.selbeTix.wantRead.http.HttpsApiClient_selbetix;

import java.util.UUID;

/**
 * The app's start: readies Hawk and the two clients of the app's back end, and restores the login
 * that Hawk keeps.
 */
public class BaseApplication extends Application {
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        // The device id that registration sends.
        if (!Hawk.contains("uuid")) {
            Hawk.put("uuid", UUID.randomUUID().toString());
        }

        HttpClientBuilderParams params = new HttpClientBuilderParams();
        params.setAppKey(APP_KEY);
        params.setAppSecret(APP_SECRET);
        HttpApiClient_selbetix.getInstance().init(params);
        HttpsApiClient_selbetix.getInstance().init(params);

        // A kept "phoneNum" means a user is logged in; otherwise the visitor's id is used.
        if (Hawk.contains("phoneNum")) {
            CommonConstant.USER_STATUS = 1;
            CommonConstant.USER_ID = Hawk.get("user_id");
        } else {
            CommonConstant.USER_STATUS = 0;
            CommonConstant.USER_ID = Hawk.get("visitor_id");
        }
    }
}
