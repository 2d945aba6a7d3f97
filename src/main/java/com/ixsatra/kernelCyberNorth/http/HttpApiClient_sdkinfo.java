/*
 * Exposes a fixed set of GET endpoints on one gateway host as plain Java methods, built on the
 * cloud API gateway SDK's HttpApiClient. One shared instance is created when the class loads and
 * is handed out by getInstance. init forces plain HTTP and the fixed host into the caller's
 * builder params before passing them to the base client. Each endpoint comes as a pair: a callback
 * form hands the request to sendAsyncRequest and returns at once, and a _syncMode form waits and
 * returns the ApiResponse. Both forms of a pair send the same path with the same query parameters
 * in the same order.
 */
package com.ixsatra.kernelCyberNorth.http;

import com.alibaba.cloudapi.sdk.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

/**
 * Extends the SDK client so that each endpoint method can call sendAsyncRequest and
 * sendSyncRequest on itself, using the configuration supplied through init.
 */
public class HttpApiClient_sdkinfo extends HttpApiClient{
    /**
     * Target host for every request. init copies it into the builder params, so editing this value
     * redirects every endpoint in this class at once.
     */
    public static final String HOST = "sdk.vendor.example";
	/**
	 * Built once, when the class is first loaded. Every caller of getInstance receives this same
	 * object and shares its configuration.
	 */
	static HttpApiClient_sdkinfo instance = new HttpApiClient_sdkinfo();
    /**
     * Needs no lazy creation or locking, because the static initialiser has already built the
     * instance before this method can run.
     */
    public static HttpApiClient_sdkinfo getInstance(){
        return instance;
    }


    /**
     * Overwrites whatever scheme and host the caller put into the params: HTTP is forced, and the
     * host comes from HOST. Both setters run before super.init so that the base setup sees the new
     * values. Every other builder setting passes through unchanged.
     */
    @Override
    public void init(HttpClientBuilderParams httpClientBuilderParams){
        httpClientBuilderParams.setScheme(Scheme.HTTP);
        httpClientBuilderParams.setHost(HOST);
        super.init(httpClientBuilderParams);
    }


     /**
      * /samePage takes no parameters, so the request carries only its method and path. The outcome
      * reaches the callback rather than being returned.
      */
     public void other_samePage(ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/samePage");
        sendAsyncRequest(request,callback);
        return;
     }
     /**
      * Blocking form of other_samePage: it uses the same path and returns the response directly to
      * the caller.
      */
     public ApiResponse other_samePage_syncMode(){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/samePage");
        return sendSyncRequest(request);
     }

     /**
      * book_code and device_id are added with the required flag true, while common_code and type
      * are added as optional (false). The async call returns before any response arrives.
      */
     public void sdk_btCodeBookV1(String book_code,String device_id,String common_code,String type,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/btCodeBookV1");
        request.addParam("book_code", book_code,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,true);
        request.addParam("common_code", common_code,ParamPosition.QUERY,false);
        request.addParam("type", type,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }
     /**
      * Must stay in step with sdk_btCodeBookV1. If a parameter is added, renamed or re-flagged in
      * only one of the two, the sync and async modes would call the endpoint differently.
      */
     public ApiResponse sdk_btCodeBookV1_syncMode(String book_code,String device_id,String common_code,String type){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/btCodeBookV1");
        request.addParam("book_code", book_code,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,true);
        request.addParam("common_code", common_code,ParamPosition.QUERY,false);
        request.addParam("type", type,ParamPosition.QUERY,false);
        return sendSyncRequest(request);
     }

     /**
      * Same four-parameter shape as the code-book lookup, except that the first required key is
      * isbn instead of book_code. device_id is also required here.
      */
     public void sdk_btISBNBookV1(String isbn,String device_id,String common_code,String type,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/btISBNBookV1");
        request.addParam("isbn", isbn,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,true);
        request.addParam("common_code", common_code,ParamPosition.QUERY,false);
        request.addParam("type", type,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }
     /**
      * Blocking twin of sdk_btISBNBookV1. The parameter names, order and required flags must match
      * that method.
      */
     public ApiResponse sdk_btISBNBookV1_syncMode(String isbn,String device_id,String common_code,String type){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/btISBNBookV1");
        request.addParam("isbn", isbn,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,true);
        request.addParam("common_code", common_code,ParamPosition.QUERY,false);
        request.addParam("type", type,ParamPosition.QUERY,false);
        return sendSyncRequest(request);
     }

     /**
      * The method name and the path differ: the request goes to /bluetoothLanguage. book_id and
      * language_code are required, and device_id is optional here, unlike in the two lookups
      * above, where it is required.
      */
     public void sdk_btLanguage(String book_id,String language_code,String device_id,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/bluetoothLanguage");
        request.addParam("book_id", book_id,ParamPosition.QUERY,true);
        request.addParam("language_code", language_code,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }
     /**
      * Blocking form of sdk_btLanguage, with the same path and the same required flags.
      */
     public ApiResponse sdk_btLanguage_syncMode(String book_id,String language_code,String device_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/bluetoothLanguage");
        request.addParam("book_id", book_id,ParamPosition.QUERY,true);
        request.addParam("language_code", language_code,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        return sendSyncRequest(request);
     }

     /**
      * Sends book_id as its single query parameter, marked required.
      */
     public void sdk_checkBook(String book_id,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/checkBook");
        request.addParam("book_id", book_id,ParamPosition.QUERY,true);
        sendAsyncRequest(request,callback);
        return;
     }
     /**
      * Blocking form of sdk_checkBook, returning the gateway response directly.
      */
     public ApiResponse sdk_checkBook_syncMode(String book_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/checkBook");
        request.addParam("book_id", book_id,ParamPosition.QUERY,true);
        return sendSyncRequest(request);
     }

     /**
      * id_version is the only parameter and is marked required.
      */
     public void sdk_checkChange(String id_version,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/checkChange");
        request.addParam("id_version", id_version,ParamPosition.QUERY,true);
        sendAsyncRequest(request,callback);
        return;
     }
     public ApiResponse sdk_checkChange_syncMode(String id_version){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/checkChange");
        request.addParam("id_version", id_version,ParamPosition.QUERY,true);
        return sendSyncRequest(request);
     }

     /**
      * Both mac_address and device_id are marked required, so neither is optional for this check.
      */
     public void sdk_checkMacAddress(String mac_address,String device_id,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/checkMacAddress");
        request.addParam("mac_address", mac_address,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,true);
        sendAsyncRequest(request,callback);
        return;
     }
     public ApiResponse sdk_checkMacAddress_syncMode(String mac_address,String device_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/checkMacAddress");
        request.addParam("mac_address", mac_address,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,true);
        return sendSyncRequest(request);
     }

     /**
      * Its only parameter, device_id, is optional. Apart from /samePage, this is therefore the
      * only endpoint in the class with no required input.
      */
     public void sdk_codeInterval(String device_id,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/codeInterval");
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }
     public ApiResponse sdk_codeInterval_syncMode(String device_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/codeInterval");
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        return sendSyncRequest(request);
     }

     /**
      * book_id is required and device_id is optional. sdk_courseRule and sdk_OID3book use the same
      * pattern.
      */
     public void sdk_course(String book_id,String device_id,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/course");
        request.addParam("book_id", book_id,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }
     public ApiResponse sdk_course_syncMode(String book_id,String device_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/course");
        request.addParam("book_id", book_id,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        return sendSyncRequest(request);
     }

     /**
      * course_id is required and device_id is optional.
      */
     public void sdk_courseRule(String course_id,String device_id,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/courseRule");
        request.addParam("course_id", course_id,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }
     public ApiResponse sdk_courseRule_syncMode(String course_id,String device_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/courseRule");
        request.addParam("course_id", course_id,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        return sendSyncRequest(request);
     }

     /**
      * Both device_id and device_type are required for this lookup.
      */
     public void sdk_ipAddress(String device_id,String device_type,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/ipAddress");
        request.addParam("device_id", device_id,ParamPosition.QUERY,true);
        request.addParam("device_type", device_type,ParamPosition.QUERY,true);
        sendAsyncRequest(request,callback);
        return;
     }
     public ApiResponse sdk_ipAddress_syncMode(String device_id,String device_type){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/ipAddress");
        request.addParam("device_id", device_id,ParamPosition.QUERY,true);
        request.addParam("device_type", device_type,ParamPosition.QUERY,true);
        return sendSyncRequest(request);
     }

     /**
      * book_code is required and device_id is optional. The path starts with OID3book exactly as
      * written.
      */
     public void sdk_OID3book(String book_code,String device_id,ApiCallback callback){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/OID3book");
        request.addParam("book_code", book_code,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        sendAsyncRequest(request,callback);
        return;
     }
     /**
      * Blocking form of sdk_OID3book. Keep its parameters aligned with the async method above.
      */
     public ApiResponse sdk_OID3book_syncMode(String book_code,String device_id){
        ApiRequest request = new ApiRequest(HttpMethod.GET,"/OID3book");
        request.addParam("book_code", book_code,ParamPosition.QUERY,true);
        request.addParam("device_id", device_id,ParamPosition.QUERY,false);
        return sendSyncRequest(request);
     }

}
