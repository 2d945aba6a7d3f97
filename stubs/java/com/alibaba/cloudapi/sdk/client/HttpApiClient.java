/*
 * Stand-in for the API gateway's Android client class, which no registry serves. The served
 * sdk-core-java holds the gateway's OkHttp client; this class only makes it constructible, so
 * init, sendSyncRequest and sendAsyncRequest are OkHttp3Client's own.
 */
package com.alibaba.cloudapi.sdk.client;

public class HttpApiClient extends OkHttp3Client {
    public HttpApiClient() {
        super();
    }
}
