/*
 * Fetches a user's VIP record with one asynchronous GET over HTTPS and reports the answer to the
 * caller's ApiCallback. The shared instance must get init with the app's key and secret before the
 * first request.
 */
package com.selbeTix.wantRead.http;

import com.alibaba.cloudapi.sdk.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

/**
 * The app's VIP record endpoint over HTTPS. Same host as HttpApiClient_selbetix.
 */
public class HttpsApiClient_selbetix extends HttpApiClient{
    public static final String HOST = "app.vendor.example";
    static HttpsApiClient_selbetix instance = new HttpsApiClient_selbetix();
    public static HttpsApiClient_selbetix getInstance(){
        return instance;
    }

    @Override
    public void init(HttpClientBuilderParams httpClientBuilderParams){
        // The scheme is written onto the params object, replacing the HTTP scheme set there
        // earlier.
        httpClientBuilderParams.setScheme(Scheme.HTTPS);
        httpClientBuilderParams.setHost(HOST);
        super.init(httpClientBuilderParams);
    }


     public void other_pointView(String user_id,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/pointView");
        // A visitor's user_id may be null.
        request.addParam("user_id", user_id,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }

}
