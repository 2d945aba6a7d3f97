/*
 * Sends the account requests as asynchronous GET calls over plain HTTP, with every value in the
 * query string: phone login, registration, password reset and sending a message to a phone. Each
 * method builds its request, hands it to the base client with the caller's ApiCallback and returns
 * at once, so the answer arrives later in that callback. One shared instance is created when the
 * class loads. init must run once with the app's key and secret before any request, and
 * BaseApplication does this at start.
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
 * The app's account endpoints over HTTP. Same host as HttpsApiClient_selbetix.
 */
public class HttpApiClient_selbetix extends HttpApiClient{
    public static final String HOST = "app.vendor.example";
    static HttpApiClient_selbetix instance = new HttpApiClient_selbetix();
    public static HttpApiClient_selbetix getInstance(){
        return instance;
    }

    @Override
    public void init(HttpClientBuilderParams httpClientBuilderParams){
        // These setters change the caller's own params object; BaseApplication then passes that
        // same object to HttpsApiClient_selbetix.init, which sets its own scheme on it.
        httpClientBuilderParams.setScheme(Scheme.HTTP);
        httpClientBuilderParams.setHost(HOST);
        super.init(httpClientBuilderParams);
    }


     public void user_phoneLogin(String phone,String password,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/phoneLogin");
        // The final true marks a parameter as required; phone and password must both be given.
        request.addParam("phone", phone,ParamPosition.QUERY,true);
        request.addParam("password", password,ParamPosition.QUERY,true);
        sendAsyncRequest(request,callback);
        return;
     }

     public void user_register(String user_id,String phone,String code,String password,String uuid,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/register");
        // user_id is the visitor's id and uuid the device's; either may be null.
        request.addParam("user_id", user_id,ParamPosition.QUERY,false);
        request.addParam("phone", phone,ParamPosition.QUERY,true);
        request.addParam("code", code,ParamPosition.QUERY,true);
        request.addParam("password", password,ParamPosition.QUERY,true);
        request.addParam("uuid", uuid,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }

     public void user_reset(String phone,String old_password,String password,String code,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/reset");
        request.addParam("phone", phone,ParamPosition.QUERY,true);
        // old_password and code are both optional here, while phone and the new password are
        // required.
        request.addParam("old_password", old_password,ParamPosition.QUERY,false);
        request.addParam("password", password,ParamPosition.QUERY,true);
        request.addParam("code", code,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }

     public void user_sendMessage(String phone,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/sendMessage");
        // The phone number is the only parameter.
        request.addParam("phone", phone,ParamPosition.QUERY,true);
        sendAsyncRequest(request,callback);
        return;
     }

}
