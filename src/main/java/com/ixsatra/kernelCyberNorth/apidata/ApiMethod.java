/*
 * Looks up book configurations and turns scanned codes into media URL lists for a reading-pen
 * style SDK, with one instance shared by all callers. A lookup by ISBN, OID2 code or OID3 code
 * tries the local SqlOpation cache first and otherwise calls the server through
 * HttpApiClient_sdkinfo. Every response is AES-decrypted with getSKey and parsed with fastjson,
 * then passed to sdk_checkBook, where status "200" accepts the book and "500" rejects it. An
 * accepted book and its code_arr map are stored per mode: 1 for click-read, 2 for watch. Later
 * media codes are resolved against that map into audio, video and picture URLs, and the lists are
 * sent to the registered listeners. A second path loads a course list and its rules, matches rules
 * against condition fields with ruleData, checkRule and selectMethod, and sends the resulting
 * actions to the course-rule callback.
 */
package com.ixsatra.kernelCyberNorth.apidata;

import static android.content.ContentValues.TAG;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixsatra.kernelCyberNorth.bean.NewCourseList;
import com.ixsatra.kernelCyberNorth.bean.RuleBean;
import com.ixsatra.kernelCyberNorth.ble.data.ClassifyBleCode;
import com.ixsatra.kernelCyberNorth.db.SqlOpation;
import com.ixsatra.kernelCyberNorth.http.HttpApiClient_sdkinfo;
import com.ixsatra.kernelCyberNorth.http.HttpByteToString;
import com.ixsatra.kernelCyberNorth.http.HttpsApiClient_sdkinfo;
import com.ixsatra.kernelCyberNorth.util.AESUtil;
import com.ixsatra.kernelCyberNorth.util.CommonConstant;
import com.ixsatra.kernelCyberNorth.util.LogUtil;
import com.ixsatra.kernelCyberNorth.util.SharedUtils;
import com.ixsatra.kernelCyberNorth.util.SystemUtil;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Holds all mode, language, book and course-rule state in one mutable singleton. Results arrive on
 * API callbacks, and each callback reads modelType and the other fields as they are when the
 * response lands, not as they were when the request was sent. getAppData must run before
 * initHttpsClientApi, and both must run before any request method.
 */
public class ApiMethod {

    /**
     * Returned by getSKey and used to decrypt every server response handled in this class.
     */
    private String aesKey = "YOUR_AES_KEY";
    /**
     * Set only by getAppData and read only by initHttpsClientApi. If initialisation runs first,
     * the client builders receive nulls.
     */
    private String appKey, appSecret;
    /**
     * Book JSON for click-read mode. It starts as an empty object rather than null, and
     * switchModel uses its size to choose status "200" or "202". A "202" answer in oid2SelectBook
     * clears it.
     */
    private JSONObject clickReadObj = new JSONObject();
    private JSONObject clickWatchObj = new JSONObject();
    /**
     * The book's code_arr map for click-read mode, keyed by scanned code. Each entry is an object
     * with audio, video and picture file names. selectLanguage replaces it with the map for the
     * chosen language.
     */
    private JSONObject clickReadRule = new JSONObject();
    private JSONObject clickWatchRule = new JSONObject();
    /**
     * Null until an OID3 book passes the check, and set to null again by deleteDate. While it is
     * non-null, oid3SelectBook resolves codes against it locally instead of calling the server.
     * JMMediaCode also overwrites it.
     */
    private JSONObject oid3Book;
    /**
     * Written by the local branch of oid3SelectBook and nulled by deleteDate. MediaCode and
     * BookData use local variables of the same name instead of this field.
     */
    private JSONObject ruleObject = new JSONObject();
    /**
     * Language path segment placed between a URL prefix and a file name, for example prefix "A/" +
     * "0" + "/" + "p.mp3". It is reset to "0" on each new book lookup and changed by
     * selectLanguage.
     */
    private String readLanguageNum = "0";
    private String watchLanguageNum = "0";
    /**
     * Only the values 1 and 2 have branches. With any other value, selectLanguage, MediaCode,
     * BookData and the local OID3 branch pick no book state.
     */
    private int modelType = 1;//1:点读模式，2:视频模式
    private boolean isOid3 = false;
    /**
     * The listener lists filled by the register methods. These lists, not the single callback
     * fields, are what BookData, ReadData, WatchData, LanguageAudio and courseList notify.
     */
    private List<BookMessageCallBack> bookMessageCallBackList = new ArrayList<>();
    private List<ClickReadMessageCallBack> clickReadMessageCallBackList = new ArrayList<>();
    private List<ClickWatchMessageCallBack> clickWatchMessageCallBacks = new ArrayList<>();
    private List<CourseRuleCallBack> courseRuleCallBackList = new ArrayList<>();
    private List<CurriculumListCallBack> curriculumListCallBackList = new ArrayList<>();
    private List<SelectLanguageCallBack> languageCallBackList = new ArrayList<>();
    /**
     * Single callbacks stored by the set methods. Of these fields, selectMethod calls
     * courseRuleCallBack directly, so it must be set before a rule fires a playVideo, playSound,
     * showPic or changePage action.
     */
    private ClickReadMessageCallBack readMessageCallBack;
    private BookMessageCallBack messageCallBack;
    private SelectLanguageCallBack languageCallBack;
    private CurriculumListCallBack curriculumListCallBack;
    private CourseRuleCallBack courseRuleCallBack;
    /**
     * Created lazily by getInstance.
     */
    private static ApiMethod mInstance;
    //注册配置文件对象
    private List<RuleBean> ruleBeans = new ArrayList<>();
    //写入条件参数
    private String mC01 = "onload";
    /**
     * Condition fields compared by checkRule. mC01 starts as "onload" and becomes "hit" once
     * ruleData receives a non-empty code. mC02 holds the last hit code. mC04 holds the step set by
     * a setStep action and is cleared by a bare setStep.
     */
    private String mC02 = "";
    private String mC03 = "6";
    private String mC04 = "";
    /**
     * Set in checkRule when any rule scanned has an A02 containing "setStep". A bare setStep
     * action in selectMethod clears it.
     */
    private boolean isOpenQAMode = false;
    /**
     * Cover picture and cover audio URLs built in BookData from the book_code entry of code_arr.
     * If that entry is missing, both keep the values from the previous book.
     */
    private String bookImage = "";//题面图片
    private String audioUrl1 = "";//题面音频
    private IpAddressCallBack ipAddressCallBack;
    /**
     * URL lists reused by every code lookup. Each lookup clears them before filling them again,
     * and the same list objects are passed to listeners, so a listener that keeps a reference sees
     * its contents change on the next lookup.
     */
    private List<String> Aurl =  new ArrayList<>();
    private List<String> Vurl =  new ArrayList<>();
    private List<String> Purl =  new ArrayList<>();
    /**
     * Course id stored by courseNum and sent to sdk_courseRule as a string.
     */
    private int num;
    /**
     * Compared with mC01 in checkRule. It starts as "onload" and is set to "hit" after the first
     * matching rule, so from then on rules match only after a non-empty code has set mC01 to
     * "hit".
     */
    private String action = "onload";

    /**
     * Course response stored by courseId and read by courseList, which fails if courseId has not
     * run first.
     */
    private JSONObject courseJson;

    /**
     * Double-checked locking: the instance is created at most once inside the class lock, and
     * later calls return it without locking.
     */
    public static ApiMethod getInstance() {
        if (mInstance == null) {
            synchronized (ApiMethod.class) {
                if (mInstance == null) {
                    mInstance = new ApiMethod();
                }
            }
        }
        return mInstance;
    }


    /*******************************************重要*********************************************/
    public void getAppData(String appKey , String appSecret) {
        // Only stores the credentials. Nothing is sent until initHttpsClientApi copies them into
        // the client builder parameters.
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    // 在需要使用https通道的地方在使用前进行初始化，可在全局初始化
    public void initHttpsClientApi() {

        // One parameter set is built and shared by both the HTTPS and the HTTP client singletons.
        HttpClientBuilderParams httpClientBuilderParams = new HttpClientBuilderParams();
        httpClientBuilderParams.setAppKey(appKey);
        httpClientBuilderParams.setAppSecret(appSecret);

        // 使用系统默认的证书信任管理器校验证书链
        final X509TrustManager trustManager;
        final SSLContext sslContext;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificate store.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager the factory returns and casts it to X509TrustManager.
            // The same instance is given both to the SSLContext and to the builder parameters.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            // No key managers are passed, so this context presents no client certificate.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            // The checked setup exceptions are rethrown unchecked, so a failure here stops
            // initialisation at the call site instead of leaving clients half set up.
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }

        // The platform default hostname verifier is reused, so host names are checked the same way
        // as for HttpsURLConnection.
        final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        httpClientBuilderParams.setSslSocketFactory(sslContext.getSocketFactory());
        httpClientBuilderParams.setX509TrustManager(trustManager);
        httpClientBuilderParams.setHostnameVerifier(hostnameVerifier);
        //初始化HTTPS
        HttpsApiClient_sdkinfo.getInstance().init(httpClientBuilderParams);
        //HTTP
        HttpApiClient_sdkinfo.getInstance().init(httpClientBuilderParams);

    }


    //获取解密aes的key
    public String getSKey() {
        // Every decrypt in this class uses this one key.
        return aesKey;
    }

    /*******************************************网络请求*********************************************/
    //验证设备uuid  返回device状态
    public void ipAddress() {
        // Device description sent with the check: the model, ":android", then the OS version. For
        // example, model "M1" and version "12" give "M1:android12".
        String deviceType = SystemUtil.getSystemModel() + ":" + "android" + SystemUtil.getSystemVersion();
        // Stored device uuid, or "" when none has been saved. The same value is sent with every
        // other request in this class.
        String dev = SharedUtils.mInstance().getString("uuid", "");
        Log.d(TAG, "DEV: ----" + deviceType);
        Log.d(TAG, "这里调用了 验证设备的uuid 的接口");
        // onFailure tells the listener through error() when one is set. onResponse passes only the
        // decrypted "status" string to mStatus.
        HttpApiClient_sdkinfo.getInstance().sdk_ipAddress(dev, deviceType, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                Log.d(TAG, "验证设备uuid  接口走了fail方法" + e.getMessage());
                e.printStackTrace();
                if (ipAddressCallBack != null) {
                    ipAddressCallBack.error();
                }
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                Log.d("sdadsd", "onResponse: ----" + result);
                try {
                    // Any decrypt, parse or listener exception in this block is caught below and
                    // only printed, so the listener receives neither mStatus nor error.
                    String device = AESUtil.Decrypt(result, ApiMethod.getInstance().getSKey());
                    Log.d(TAG, "验证设备uuid 接口掉用了onResponse 方法---" + device);
                    JSONObject jsonObject = JSONObject.parseObject(device);
                    ipAddressCallBack.mStatus(jsonObject.getString("status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //选择语言
    public void selectLanguage(String languageId) {
        // If modelType is neither 1 nor 2, this empty object stays selected and its book_id lookup
        // yields null.
        JSONObject object = new JSONObject();
        //1:点读模式，2:视频模式
        if (modelType == 1) {
            object = clickReadObj;
        } else if (modelType == 2) {
            object = clickWatchObj;
        }
        if (object != null) {
            // The local cache is keyed by book id and language id. A hit avoids the network and
            // applies the stored language the same way as a server result.
            String languageStr = SqlOpation.getInstance().getLanguageArrCodeByBookId(object.getString("book_id"), languageId);
            // The isEmpty check already covers null and "". The extra equals check changes
            // nothing.
            if (!TextUtils.isEmpty(languageStr) && !"".equals(languageStr)) {
                JSONObject jsonObject = JSON.parseObject(languageStr);
                if (modelType == 1) {
                    // Replaces the mode's code map with the language-specific one. language_num
                    // becomes the path segment in every later URL for this mode.
                    clickReadRule = jsonObject.getJSONObject("code_arr");
                    Log.d("langyeadsa", "onResponse: ----" + jsonObject.getString("language_num"));
                    readLanguageNum = jsonObject.getString("language_num");
                } else if (modelType == 2) {
                    clickWatchRule = jsonObject.getJSONObject("code_arr");
                    Log.d("langyeadsa", "onResponse: ----" + jsonObject.getString("language_num"));
                    watchLanguageNum = jsonObject.getString("language_num");
                }
                // The language's voice URL is sent to every registered language listener.
                LanguageAudio(jsonObject.getString("voice"));
            } else {
                String dev = SharedUtils.mInstance().getString("uuid", "");
                String bookId = object.getString("book_id");
                // Failures are silently dropped, so the previous language stays in effect and no
                // listener is told.
                HttpApiClient_sdkinfo.getInstance().sdk_btLanguage(bookId, languageId, dev, new ApiCallback() {
                    @Override
                    public void onFailure(ApiRequest apiRequest, Exception e) {
                    }

                    @Override
                    public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                        String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                        try {
                            String language = AESUtil.Decrypt(result, ApiMethod.getInstance().getSKey());
                            JSONObject jsonObject = JSON.parseObject(language);
                            // The decrypted response is cached before it is applied, so the next
                            // selection of the same book and language skips the request.
                            SqlOpation.getInstance().saveLanguageArrByBookId(bookId, language, jsonObject.getString("language_num"));
                            // modelType is read when the response arrives. If switchModel runs in
                            // between, the language is applied to the other mode.
                            if (modelType == 1) {
                                clickReadRule = jsonObject.getJSONObject("code_arr");
                                Log.d("langyeadsa", "onResponse: ----" + jsonObject.getString("language_num"));
                                readLanguageNum = jsonObject.getString("language_num");
                            } else if (modelType == 2) {
                                clickWatchRule = jsonObject.getJSONObject("code_arr");
                                Log.d("langyeadsa", "onResponse: ----" + jsonObject.getString("language_num"));
                                watchLanguageNum = jsonObject.getString("language_num");
                            }
                            LanguageAudio(jsonObject.getString("voice"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    //ISBN编号查询
    public void isbnBook(String isbnCode, String modelCode) {
        //1:点读模式，2:视频模式
        if ("1".equals(modelCode)) {
            // The language reset follows modelCode, not modelType. A modelCode other than "1" or
            // "2" resets neither.
            readLanguageNum = "0";
        } else if ("2".equals(modelCode)) {
            watchLanguageNum = "0";
        }

        // A cached configuration for this ISBN skips the lookup request, but the book is still
        // checked with sdk_checkBook before it is used.
        String getJson = SqlOpation.getInstance().getJsonByIsbn(isbnCode);
        if (!TextUtils.isEmpty(getJson) && !"".equals(getJson)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(getJson);
                String bookId = jsonObject.getString("book_id");
                // The global selection status is taken from the cached JSON before the check
                // result is known.
                CommonConstant.selectStatus = jsonObject.getString("status");
                // A missing course_status cannot be unboxed to int. The exception is caught below,
                // and nothing is requested or delivered.
                int course_status = jsonObject.getInteger("course_status");
                HttpApiClient_sdkinfo.getInstance().sdk_checkBook(bookId, new ApiCallback() {
                    // Network failures are ignored here and in the other lookups, so listeners
                    // receive nothing when a request fails.
                    @Override
                    public void onFailure(ApiRequest apiRequest, Exception e) {
                    }

                    @Override
                    public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                        String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                        try {
                            String checkBook = AESUtil.Decrypt(result, getInstance().getSKey());
                            JSONObject checkBookObject = JSON.parseObject(checkBook);
                            // "200" accepts the book and "500" rejects it. Any other status, or a
                            // missing one, does nothing; a missing status throws and is caught.
                            if (checkBookObject.getString("status").equals("200")) {
                                LogUtil.d(TAG, "BookId====" + bookId + " 在白名单中");
                                if ("1".equals(modelCode)) {
                                    clickReadObj = jsonObject;
                                    clickReadRule = clickReadObj.getJSONObject("code_arr");
                                    // BookData chooses its book by the current modelType. The book
                                    // stored here is reported only when modelType matches
                                    // modelCode.
                                    BookData("", isbnCode);
                                } else if ("2".equals(modelCode)) {
                                    // In watch mode a book is accepted only when course_status is
                                    // 1. Otherwise no state changes and no listener is called.
                                    if (course_status == 1) {
                                        clickWatchObj = jsonObject;
                                        clickWatchRule = clickWatchObj.getJSONObject("code_arr");
                                        BookData("", isbnCode);
                                    }
                                }
                                String book_code = jsonObject.getString("book_code");
                                // book_code must parse as an int. A NumberFormatException is
                                // caught below, after the book has already been stored and
                                // reported.
                                ClassifyBleCode.getmInstance().onlyCheckBookType(Integer.parseInt(book_code));
                            } else if (checkBookObject.getString("status").equals("500")) {
                                LogUtil.d(TAG, "BookId====" + bookId + " 在黑名单中");
                                // Deleting the rejected book from the cache makes the next scan of
                                // this ISBN go to the server again.
                                SqlOpation.getInstance().deleteBookByBookId(jsonObject.getString("book_id"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String dev = SharedUtils.mInstance().getString("uuid", "");
            // Server lookup by ISBN. The third argument, the publisher code, is always empty here.
            HttpApiClient_sdkinfo.getInstance().sdk_btISBNBookV1(isbnCode, dev, "", modelCode, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {

                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                    try {
                        String mDataIsbn = AESUtil.Decrypt(result, getInstance().getSKey());
                        JSONObject jsonObject = JSON.parseObject(mDataIsbn);
                        String bookId = jsonObject.getString("book_id");
                        CommonConstant.selectStatus = jsonObject.getString("status");
                        // The checks and steps that follow match the cached branch above, except
                        // that an accepted book is also saved to the cache.
                        int course_status = jsonObject.getInteger("course_status");
                        HttpApiClient_sdkinfo.getInstance().sdk_checkBook(bookId, new ApiCallback() {
                            @Override
                            public void onFailure(ApiRequest apiRequest, Exception e) {
                            }

                            @Override
                            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                                String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                                try {
                                    String checkBook = AESUtil.Decrypt(result, getInstance().getSKey());
                                    JSONObject checkBookObject = JSON.parseObject(checkBook);
                                    if (checkBookObject.getString("status").equals("200")) {
                                        LogUtil.d(TAG, "BookId====" + bookId + " 在白名单中");
                                        if ("1".equals(modelCode)) {
                                            clickReadObj = jsonObject;
                                            clickReadRule = clickReadObj.getJSONObject("code_arr");
                                            // The configuration is cached under both book id and
                                            // ISBN together with its version, and only after the
                                            // check accepts it.
                                            SqlOpation.getInstance().saveJsonToDBByIsbn(clickReadObj.getString("book_id"), isbnCode, mDataIsbn, clickReadObj.getInteger("version"));
                                            BookData("", isbnCode);
                                        } else if ("2".equals(modelCode)) {
                                            if (course_status == 1) {
                                                clickWatchObj = jsonObject;
                                                clickWatchRule = clickWatchObj.getJSONObject("code_arr");
                                                SqlOpation.getInstance().saveJsonToDBByIsbn(clickWatchObj.getString("book_id"), isbnCode, mDataIsbn, clickWatchObj.getInteger("version"));
                                                BookData("", isbnCode);
                                            }
                                        }
                                        String book_code = jsonObject.getString("book_code");
                                        ClassifyBleCode.getmInstance().onlyCheckBookType(Integer.parseInt(book_code));
                                    } else if (checkBookObject.getString("status").equals("500")) {
                                        // A rejected server result is neither cached nor reported.
                                        LogUtil.d(TAG, "BookId====" + bookId + " 在黑名单中");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    //OID3选中接口
    public void oid3SelectBook(String oid3Code) {
        // A null oid3Book (after deleteDate) means the OID3 book is fetched from the server.
        // Otherwise the code is resolved locally against the book already held in oid3Book.
        if (oid3Book == null) {
            // The language reset follows the current modelType, not a parameter.
            if (modelType == 1) {
                readLanguageNum = "0";
            } else if (modelType == 2) {
                watchLanguageNum = "0";
            }
            String dev = SharedUtils.mInstance().getString("uuid", "");
            HttpApiClient_sdkinfo.getInstance().sdk_OID3book(oid3Code, dev, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {
                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                    try {
                        // The OID3 response is used directly as the book JSON, with the same
                        // prefix and code_arr fields as the other lookups.
                        JSONObject oid3Model = JSON.parseObject(AESUtil.Decrypt(result, getInstance().getSKey()));
                        String bookId = oid3Model.getString("book_id");
                        CommonConstant.selectStatus = oid3Model.getString("status");
                        int course_status = oid3Model.getInteger("course_status");
                        HttpApiClient_sdkinfo.getInstance().sdk_checkBook(bookId, new ApiCallback() {
                            @Override
                            public void onFailure(ApiRequest apiRequest, Exception e) {
                            }

                            @Override
                            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                                String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                                try {
                                    String checkBook = AESUtil.Decrypt(result, getInstance().getSKey());
                                    JSONObject checkBookObject = JSON.parseObject(checkBook);
                                    if (checkBookObject.getString("status").equals("200")) {
                                        LogUtil.d(TAG, "BookId====" + bookId + " 在白名单中");
                                        // oid3Book is set before the mode check. Later OID3
                                        // codes therefore resolve locally, even when a watch-mode
                                        // book without a course sent no BookData.
                                        oid3Book = oid3Model;
                                        if (modelType == 1) {
                                            clickReadObj = oid3Model;
                                            clickReadRule = clickReadObj.getJSONObject("code_arr");
                                            BookData(oid3Code, "");
                                        } else if (modelType == 2) {
                                            if (course_status == 1) {
                                                clickWatchObj = oid3Model;
                                                clickWatchRule = clickWatchObj.getJSONObject("code_arr");
                                                BookData(oid3Code, "");
                                            }
                                        }
                                    } else if (checkBookObject.getString("status").equals("500")) {
                                        LogUtil.d(TAG, "BookId====" + bookId + " 在黑名单中");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {
            try {
                // Local branch: the scanned OID3 code is looked up in the held book's code_arr
                // using the mode's current language number.
                if (modelType == 1) {
                    String language = readLanguageNum;
                    ruleObject = oid3Book.getJSONObject("code_arr");

                    String a_url = oid3Book.getString("audio_prefix_url");
                    String v_url = oid3Book.getString("vedio_prefix_url");
                    String p_url = oid3Book.getString("picture_prefix_url");
                    // The shared lists are cleared even when the code turns out to be unknown, but
                    // nothing is delivered in that case.
                    Aurl.clear();
                    Vurl.clear();
                    Purl.clear();
                    // Unlike MediaCode, an unknown code sends no callback at all, not even
                    // clickMediaCodeUndefined.
                    if (ruleObject.containsKey(oid3Code)) {
                        JSONObject object = ruleObject.getJSONObject(oid3Code);
                        // A missing audio, video or picture key makes getString return null. The
                        // equals call then throws, and the exception is caught at the end of this
                        // branch.
                        if (!object.getString("audio").equals("")) {
                            // Example: prefix "A/", language "0" and audio "p1.mp3" give
                            // "A/0/p1.mp3". OID3 entries hold one file per kind, so no "/"
                            // splitting is done.
                            Aurl.add(a_url + language+"/" + object.getString("audio"));
                        }
                        if (!object.getString("video").equals("")) {
                            Vurl.add(v_url + language+"/" + object.getString("video"));
                        }
                        if (!object.getString("picture").equals("")) {
                            Purl.add(p_url + language+"/" + object.getString("picture"));
                        }
                        ReadData(Aurl, Vurl, Purl);
                    }

                } else if (modelType == 2) {
                    // Same steps as the read branch, but with the watch language and watch
                    // listeners.
                    String language = watchLanguageNum;
                    ruleObject = oid3Book.getJSONObject("code_arr");

                    String a_url = oid3Book.getString("audio_prefix_url");
                    String v_url = oid3Book.getString("vedio_prefix_url");
                    String p_url = oid3Book.getString("picture_prefix_url");
                    Aurl.clear();
                    Vurl.clear();
                    Purl.clear();
                    if (ruleObject.containsKey(oid3Code)) {
                        JSONObject object = ruleObject.getJSONObject(oid3Code);
                        if (!object.getString("audio").equals("")) {
                            Aurl.add(a_url + language+"/" + object.getString("audio"));
                        }
                        if (!object.getString("video").equals("")) {
                            Vurl.add(v_url + language+"/" + object.getString("video"));
                        }
                        if (!object.getString("picture").equals("")) {
                            Purl.add(p_url + language+"/" + object.getString("picture"));
                        }
                        WatchData(Aurl, Vurl, Purl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //OID2选中接口
    public void oid2SelectBook(String oid2Code, String publisherCode, String modelCode) {
        //1:点读模式，2:视频模式
        if ("1".equals(modelCode)) {
            // Any modelCode other than "1" resets the watch language, even though later branches
            // act only on "1" or "2".
            readLanguageNum = "0";
        } else {
            watchLanguageNum = "0";
        }
        // Cached configurations are keyed by the OID2 code.
        String getJson = SqlOpation.getInstance().getJsonByBleCode(oid2Code);
        if (!TextUtils.isEmpty(getJson) && !"".equals(getJson)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(getJson);
                String bookId = jsonObject.getString("book_id");
                CommonConstant.selectStatus = jsonObject.getString("status");
                int course_status = jsonObject.getInteger("course_status");
                HttpApiClient_sdkinfo.getInstance().sdk_checkBook(bookId, new ApiCallback() {
                    @Override
                    public void onFailure(ApiRequest apiRequest, Exception e) {
                    }

                    @Override
                    public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                        String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                        try {
                            String checkBook = AESUtil.Decrypt(result, getInstance().getSKey());
                            JSONObject checkBookObject = JSON.parseObject(checkBook);
                            if (checkBookObject.getString("status").equals("200")) {
                                LogUtil.d(TAG, "BookId====" + bookId + " 在白名单中");
                                if ("1".equals(modelCode)) {
                                    clickReadObj = jsonObject;
                                    clickReadRule = clickReadObj.getJSONObject("code_arr");

                                    // The OID2 code is passed as bookCode and the ISBN as empty,
                                    // so listeners can tell which kind of scan selected the book.
                                    BookData(oid2Code, "");
                                } else if ("2".equals(modelCode)) {
                                    if (course_status == 1) {
                                        clickWatchObj = jsonObject;
                                        clickWatchRule = clickWatchObj.getJSONObject("code_arr");
                                        BookData(oid2Code, "");
                                        // Watch mode also loads the course list right after the
                                        // book is reported. courseId picks the book by modelType.
                                        courseId();
                                    } else {
                                        // In watch mode, a book with no course is reported as
                                        // undefined to every book listener.
                                        for (BookMessageCallBack back : bookMessageCallBackList) {
                                            back.selectBookCodeUndefined();
                                        }
                                        // Only ends this callback. Earlier state stays unchanged.
                                        return;
                                    }
                                }
                            } else if (checkBookObject.getString("status").equals("500")) {
                                LogUtil.d(TAG, "BookId====" + bookId + " 在黑名单中");
                                // Removing the cached entry makes the next scan of this code ask
                                // the server.
                                SqlOpation.getInstance().deleteBookByBookId(jsonObject.getString("book_id"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String dev = SharedUtils.mInstance().getString("uuid", "");
            // Server lookup by OID2 code, forwarding the publisher code and modelCode.
            HttpApiClient_sdkinfo.getInstance().sdk_btCodeBookV1(oid2Code, dev, publisherCode, modelCode, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {

                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                    try {
                        String mDataStr = AESUtil.Decrypt(result, getInstance().getSKey());
                        JSONObject mDataOBJ = JSON.parseObject(mDataStr);
                        CommonConstant.selectStatus = mDataOBJ.getString("status");
                        // The scanned code is stored globally along with the status.
                        CommonConstant.jmCode = oid2Code;
                        Log.d("dsadsadq2321d", "onResponse: -dsadasds--" + mDataStr);
                        // Status "202" skips the book check. Clearing clickReadObj makes
                        // switchModel(1) report "202" later, whatever modelCode was.
                        if (mDataOBJ.getString("status").equals("202")) {
                            clickReadObj.clear();
                            for (BookMessageCallBack back : bookMessageCallBackList) {
                                back.jmStatus("202");
                            }
                        } else {
                            // Read only for non-202 answers. A missing value throws and is caught
                            // below.
                            int course_status = mDataOBJ.getInteger("course_status");
                            String bookId = mDataOBJ.getString("book_id");
                            HttpApiClient_sdkinfo.getInstance().sdk_checkBook(bookId, new ApiCallback() {
                                @Override
                                public void onFailure(ApiRequest apiRequest, Exception e) {
                                }

                                @Override
                                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                                    String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                                    try {
                                        String checkBook = AESUtil.Decrypt(result, getInstance().getSKey());
                                        JSONObject checkBookObject = JSON.parseObject(checkBook);
                                        if (checkBookObject.getString("status").equals("200")) {
                                            LogUtil.d(TAG, "BookId====" + bookId + " 在白名单中");
                                            if ("1".equals(modelCode)) {
                                                clickReadObj = mDataOBJ;
                                                clickReadRule = clickReadObj.getJSONObject("code_arr");
                                                // Cached under book id and OID2 code with its
                                                // version, only after the check accepts the book.
                                                SqlOpation.getInstance().saveJsonToDBByBleCode(clickReadObj.getString("book_id"), oid2Code, mDataStr, clickReadObj.getInteger("version"));
                                                BookData(oid2Code, "");
                                            } else if ("2".equals(modelCode)) {
                                                if (course_status == 1) {
                                                    clickWatchObj = mDataOBJ;
                                                    clickWatchRule = clickWatchObj.getJSONObject("code_arr");
                                                    SqlOpation.getInstance().saveJsonToDBByBleCode(clickWatchObj.getString("book_id"), oid2Code, mDataStr, clickWatchObj.getInteger("version"));
                                                    BookData(oid2Code, "");
                                                    courseId();
                                                } else {
                                                    for (BookMessageCallBack back : bookMessageCallBackList) {
                                                        back.selectBookCodeUndefined();
                                                    }
                                                    return;
                                                }
                                            }
                                        } else if (checkBookObject.getString("status").equals("500")) {
                                            LogUtil.d(TAG, "BookId====" + bookId + " 在黑名单中");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    //点读模式下，选中媒体码
    public void JMMediaCode(String mediaCode, String bookCode, String modelCode) {
        // Asks for the media code with the same request as oid2SelectBook, but passes bookCode in
        // the publisher-code position.
        String dev = SharedUtils.mInstance().getString("uuid", "");
        HttpApiClient_sdkinfo.getInstance().sdk_btCodeBookV1(mediaCode, dev, bookCode, modelCode, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                try {
                    String jsonStr = AESUtil.Decrypt(result, getInstance().getSKey());
                    // Guards against an empty decrypt result so no parse is attempted on it.
                    if (jsonStr != null && !"".equals(jsonStr)) {
                        // This overwrites the same oid3Book that oid3SelectBook resolves codes
                        // against.
                        oid3Book = JSON.parseObject(jsonStr);
                        String a_url = oid3Book.getString("media_url");
                        Aurl.clear();
                        Vurl.clear();
                        Purl.clear();
                        // The whole media_url is delivered as a single audio entry, with no
                        // language segment.
                        Aurl.add(a_url);
                        // Always delivered to click-read listeners, whatever modelType is.
                        ReadData(Aurl, Vurl, Purl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //选中媒体码
    public void MediaCode(String mediaCode) {
        // These defaults apply only if modelType is neither 1 nor 2, and then neither branch runs.
        JSONObject object = new JSONObject();
        JSONObject ruleObject = new JSONObject();
        String language = "0";
        //1:点读模式，2:视频模式
        if (modelType == 1) {
            object = clickReadObj;
            ruleObject = clickReadRule;
            language = readLanguageNum;
            if (object != null) {
                try {
                    String a_url = object.getString("audio_prefix_url");
                    String v_url = object.getString("vedio_prefix_url");
                    String p_url = object.getString("picture_prefix_url");
                    Vurl.clear();
                    Aurl.clear();
                    Purl.clear();
                    // An unknown code leaves all three lists empty, and ReadData still runs and
                    // reports it as undefined.
                    if (ruleObject.containsKey(mediaCode)) {
                        JSONObject o = ruleObject.getJSONObject(mediaCode);
                        // 多个音频以"/"分隔
                        if (!o.getString("audio").equals("")) {
                            // Several audio files in one entry are separated by "/". For example,
                            // "a.mp3/b.mp3" with prefix "A/" and language "0" gives "A/0/a.mp3"
                            // and "A/0/b.mp3", in that order.
                            if (o.getString("audio").contains("/")){
                                String[] audio = o.getString("audio").split("/");
                                for (int i = 0; i < audio.length; i++) {
                                    Aurl.add(a_url +language+"/"+ audio[i]);
                                }

                            }else {
                                Aurl.add(a_url + language+"/" + o.getString("audio"));
                            }
                        }
                        // Video and picture hold one file each and are not split.
                        if (!"".equals(o.getString("video"))) {
                            Vurl.add(v_url + language+"/" + o.getString("video"));
                        }
                        if (!o.getString("picture").equals("")) {
                            Purl.add(p_url + language+"/" + o.getString("picture"));
                        }
                    }
                    // Click-read listeners get undefined when no audio was built, even if a video
                    // or picture URL was.
                    ReadData(Aurl, Vurl, Purl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (modelType == 2) {
            // Watch mode builds the lists the same way, from the watch book, rules and language.
            object = clickWatchObj;
            ruleObject = clickWatchRule;
            language = watchLanguageNum;
            if (object != null) {
                try {
                    String a_url = object.getString("audio_prefix_url");
                    String v_url = object.getString("vedio_prefix_url");
                    String p_url = object.getString("picture_prefix_url");
                    Log.d("TAG", "MediaCode: ----" + a_url);
                    Aurl.clear();
                    Vurl.clear();
                    Purl.clear();
                    if (ruleObject.containsKey(mediaCode)) {
                        JSONObject o = ruleObject.getJSONObject(mediaCode);
                        if (!o.getString("audio").equals("")) {
                            if (o.getString("audio").contains("/")){
                                String[] audio = o.getString("audio").split("/");
                                for (int i = 0; i < audio.length; i++) {
                                    Aurl.add(a_url +language+"/"+ audio[i]);
                                }

                            }else {
                                Aurl.add(a_url + language+"/" + o.getString("audio"));
                            }
                        }
                        if (!"".equals(o.getString("video"))) {
                            Vurl.add(v_url + language+"/" + o.getString("video"));
                        }
                        if (!o.getString("picture").equals("")) {
                            Purl.add(p_url + language+"/" + o.getString("picture"));
                        }
                    }
                    // Watch listeners get undefined only when all three lists are empty.
                    WatchData(Aurl, Vurl, Purl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public void courseId() {
        // If modelType is neither 1 nor 2, this empty object stays selected and the request is
        // sent with a null book id.
        JSONObject object = new JSONObject();
        //1:点读模式，2:视频模式
        if (modelType == 1) {
            object = clickReadObj;
        } else if (modelType == 2) {
            object = clickWatchObj;
        }
        if (object != null) {
            String dev = SharedUtils.mInstance().getString("uuid", "");
            // Fetches the course list for the current mode's book.
            HttpApiClient_sdkinfo.getInstance().sdk_course(object.getString("book_id"), dev, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {
                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                    try {
                        String courseStr = AESUtil.Decrypt(result, getInstance().getSKey());
                        // Stored in a field because courseList reads it from there. A missing
                        // courseList array makes courseList throw, and that is caught just below.
                        courseJson = JSON.parseObject(courseStr);
                        courseList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    //课程规则接口
    public void courseRule(String str) {
        // Rules are fetched only when none are loaded. courseNum clears them, so each new course
        // id causes one fetch, and later codes reuse the loaded rules.
        if (ruleBeans.size() == 0) {
            String dev = SharedUtils.mInstance().getString("uuid", "");
            Log.d("dsa221213d", "onResponse: --vCode--" + str + "--id--" + num + "---dev---" + dev);
            // Sends the course id stored by courseNum, or 0 if courseNum has never been called.
            HttpApiClient_sdkinfo.getInstance().sdk_courseRule(String.valueOf(num), dev, new ApiCallback() {
                @Override
                public void onFailure(ApiRequest apiRequest, Exception e) {
                }

                @Override
                public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                    String result = HttpByteToString.getResultString(apiRequest, apiResponse);
                    try {
                        String ruleStr = AESUtil.Decrypt(result, getInstance().getSKey());
                        JSONObject ruleObject = JSONObject.parseObject(ruleStr);

                        // Each top-level value of the response is taken as one rule, in the order
                        // the map iterates its keys. A value that is not an object throws before
                        // ruleBeans is replaced.
                        Map map = ruleObject.getInnerMap();
                        List<JSONObject> jsonObjectList = new ArrayList<>();
                        Set keyset = map.keySet();
                        for (Object key : keyset
                        ) {
                            JSONObject object = (JSONObject) map.get(key);
                            jsonObjectList.add(object);
                        }
                        // The list is replaced only after all values have been collected, so a
                        // failed parse leaves the earlier (empty) list in place.
                        ruleBeans = new ArrayList<>();
                        for (int i = 0; i < jsonObjectList.size(); i++) {
                            RuleBean bean = JSON.parseObject(jsonObjectList.get(i).toJSONString(), RuleBean.class);

                            ruleBeans.add(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when decrypting or parsing failed, so the code is matched against
                    // whatever rules are loaded.
                    ruleData(str);
                }
            });
        } else {
            ruleData(str);
        }
    }

    //按条件匹配课程规则
    public void ruleData(String code) {
        // An empty code leaves mC01 and mC02 as they are and matches with the current conditions.
        // At course start this is the "onload" check.
        if (code.equals("")) {

            RuleBean.ThenBean bean = checkRule();
            if (bean != null) {
                selectMethod(bean, null);
            }
        } else {
            // A non-empty code makes the condition a hit on that code. These values stay set for
            // later empty-code calls too.
            mC01 = "hit";
            mC02 = code;
            RuleBean.ThenBean bean = checkRule();
            if (bean != null) {
                selectMethod(bean, null);
            }
        }


    }

    //检查规则
    public RuleBean.ThenBean checkRule() {
        // Rules are tried in list order, and only the first match is returned.
        for (int i = 0; i < ruleBeans.size(); i++) {
            RuleBean bean = ruleBeans.get(i);
            // This runs for every rule scanned before a match, so QA mode can be switched on by a
            // rule that does not match.
            if (bean.getThen().getA02().contains("setStep")) {
                isOpenQAMode = true;
            }
            // A rule's own C01 is not compared here. mC01 must equal action instead. Example: the
            // first check after courseNum has "onload" on both sides, so a rule with empty C02 and
            // C04 matches and action becomes "hit". After that, only calls where mC01 is "hit" can
            // match.
            if (mC02.equals(bean.getWhen().getC02()) && mC01.equals(action) && mC04.equals(bean.getWhen().getC04())) {
                action = "hit";
                return bean.getThen();
            }
        }
        return null;
    }

    /**
     * Runs the rule's three actions, A01 then A02 then A03, each written as "verb|argument", for
     * example "playVideo|v1.mp4". It returns true only when no playVideo or playSound action with
     * an argument ran. Its callers ignore the result, and url is always null from ruleData.
     */
    private boolean selectMethod(RuleBean.ThenBean bean, String url) {
        String a01 = bean.getA01();
        String a02 = bean.getA02();
        String a03 = bean.getA03();
        Log.d("then", bean.toString());

        int a01Offset = 0;
        int a02Offset = 0;
        int a03Offset = 0;

        if (!TextUtils.isEmpty(a01) && !"".equals(a01)) {
            // The pipe is escaped because split takes a regular expression, in which a bare "|"
            // means alternation.
            String[] split = a01.split("\\|");
            // A bare "setStep" with no argument ends the step: QA mode is switched off and the
            // step condition is cleared.
            if (split.length == 1 && split[0].equals("setStep")) {
                isOpenQAMode = false;
                mC04 = "";
            }

            // A01 switches on the verb even without an argument, but each case still acts only
            // when an argument is present. Unknown verbs are ignored.
            switch (split[0]) {
                case "playVideo"://播放视频
                    if (split.length >= 2 && !"".equals(split[1])) {
                        courseRuleCallBack.playVideo(split[1]);
                        a01Offset = 1;
                    }
                    break;
                case "playSound"://播放音频
                    if (split.length >= 2 && !"".equals(split[1])) {
                        courseRuleCallBack.playSound(split[1]);
                        a01Offset = 1;
                    }
                    break;
                case "setStep"://设置过程
                    if (split.length >= 2 && !"".equals(split[1])) {
                        // The step name becomes the mC04 condition that later rules must match in
                        // their C04.
                        mC04 = split[1];
                        a01Offset = 0;
                    }
                    break;
                case "showPic"://显示图片
                    if (split.length >= 2 && !"".equals(split[1])) {
                        courseRuleCallBack.showPic(split[1]);
                        a01Offset = 0;
                    }
                    break;
                case "changePage"://跳转页面
                    if (split.length >= 2 && !"".equals(split[1])) {
                        // changePage notifies twice with the same argument: once as a page change
                        // and once as videoCompletePic.
                        courseRuleCallBack.changePage(split[1], url);
                        courseRuleCallBack.videoCompletePic(split[1]);
                        a01Offset = 0;
                    }

                    break;
            }
        }

        // A02 and A03 use the same verbs as A01, but the switch runs only when an argument is
        // present.
        if (!TextUtils.isEmpty(a02) && !"".equals(a02)) {
            String[] split = a02.split("\\|");
            if (split.length == 1 && split[0].equals("setStep")) {
                isOpenQAMode = false;
                mC04 = "";
            }
            if (split.length >= 2 && !"".equals(split[1])) {
                switch (split[0]) {
                    case "playVideo"://播放视频
                        courseRuleCallBack.playVideo(split[1]);
                        a02Offset = 1;
                        break;
                    case "playSound"://播放音频
                        courseRuleCallBack.playSound(split[1]);
                        a02Offset = 1;
                        break;
                    case "setStep"://设置过程
                        mC04 = split[1];
                        a02Offset = 0;
                        break;
                    case "showPic"://显示图片
                        courseRuleCallBack.showPic(split[1]);
                        a02Offset = 0;
                        break;
                    case "changePage"://跳转页面
                        courseRuleCallBack.changePage(split[1], url);
                        courseRuleCallBack.videoCompletePic(split[1]);
                        a02Offset = 0;
                        break;
                }
            }
        }

        if (!TextUtils.isEmpty(a03) && !"".equals(a03)) {
            String[] split = a03.split("\\|");
            if (split.length == 1 && split[0].equals("setStep")) {
                isOpenQAMode = false;
                mC04 = "";
            }
            if (split.length >= 2 && !"".equals(split[1])) {
                switch (split[0]) {
                    case "playVideo"://播放视频
                        courseRuleCallBack.playVideo(split[1]);
                        a03Offset = 1;
                        break;
                    case "playSound"://播放音频
                        courseRuleCallBack.playSound(split[1]);
                        a03Offset = 1;
                        break;
                    case "setStep"://设置过程
                        mC04 = split[1];
                        a03Offset = 0;
                        break;
                    case "showPic"://显示图片
                        courseRuleCallBack.showPic(split[1]);
                        a03Offset = 0;
                        break;
                    case "changePage"://跳转页面
                        courseRuleCallBack.changePage(split[1], url);
                        courseRuleCallBack.videoCompletePic(split[1]);
                        a03Offset = 0;
                        break;
                }
            }
        }

        // Example: with A01 "showPic|p.png" and A02 "playSound|s.mp3", the A02 offset is 1, so the
        // method returns false.
        return a01Offset == 0 && a02Offset == 0 && a03Offset == 0;
    }

    /*******************************************回调*********************************************/
    //图书配置DB回调
    public void setMessageCallBack(BookMessageCallBack callBack) {
        // Stores a single callback. BookData notifies the registered listener list, not this
        // field.
        this.messageCallBack = callBack;
    }

    public void BookData(String bookCode, String isbnCode) {
        // These defaults apply only if modelType is neither 1 nor 2.
        JSONObject object = new JSONObject();
        JSONObject ruleObject = new JSONObject();
        String language = "0";
        //1:点读模式，2:视频模式
        if (modelType == 1) {
            object = clickReadObj;
            ruleObject = clickReadRule;
            language = readLanguageNum;
        } else if (modelType == 2) {
            object = clickWatchObj;
            ruleObject = clickWatchRule;
            language = watchLanguageNum;
        }
        if (object != null) {
            try {
                String a_url = object.getString("audio_prefix_url");
                String p_url = object.getString("picture_prefix_url");
                // The book's own code is also a key in code_arr. Its entry holds the cover audio
                // and picture.
                String journal_code = object.getString("book_code");
                for (BookMessageCallBack back : bookMessageCallBackList){
                        // The URLs are rebuilt inside the loop for each listener, with the same
                        // result each time. Example: prefix "A/", language "0" and audio
                        // "cover.mp3" give "A/0/cover.mp3".
                        if (ruleObject.containsKey(journal_code)) {
                            JSONObject o = ruleObject.getJSONObject(journal_code);
                            audioUrl1 = a_url + language+"/" + o.getString("audio");
                            bookImage = p_url + language+"/" + o.getString("picture");
                        }

                        // book_image is sent exactly as stored, with no prefix or language segment
                        // added.
                        back.bookImage(object.getString("book_image"));
                        back.bookAudio(audioUrl1);
                        back.bookImageVideo(bookImage);
                        back.courseStatus(object.getInteger("course_status"));
                        back.bookCode(bookCode);
                        back.isbnCode(isbnCode);
                        // Every listener that gets this far receives "200". An exception from any
                        // listener stops the loop, so listeners after it receive nothing.
                        back.jmStatus("200");
                }



            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //点读数据回调
    public void setReadMessageCallBack(ClickReadMessageCallBack readMessageCallBack) {
        // Stores a single callback. ReadData notifies the registered list instead.
        this.readMessageCallBack = readMessageCallBack;
    }

    public void ReadData(List<String> Aurl, List<String> Vurl, List<String> Purl) {
        for (ClickReadMessageCallBack back : clickReadMessageCallBackList) {
            // For click-read, an empty audio list alone means undefined, even if video or picture
            // URLs are present.
            if (Aurl.size() == 0) {
                back.clickMediaCodeUndefined();
            }else {
                back.bookDetailUrl(Vurl, Aurl, Purl);
            }
        }
    }

    //视频数据回调
    public void WatchData(List<String> Aurl, List<String> Vurl, List<String> Purl) {
        for (ClickWatchMessageCallBack back : clickWatchMessageCallBacks) {
            // For watch, undefined is reported only when all three lists are empty.
            if (Aurl.size() == 0 && Vurl.size() == 0 && Purl.size() == 0){
                back.watchMediaCodeUndefined();
            }else {
                back.videoDetailUrl(Vurl, Aurl, Purl);
            }
        }
    }

    //选择语言回调
    public void setLanguageCallBack(SelectLanguageCallBack callBack) {
        // Stores a single callback. LanguageAudio notifies the registered list.
        this.languageCallBack = callBack;
    }

    public void LanguageAudio(String str) {
        // Sends the same voice URL to every registered language listener.
        for (SelectLanguageCallBack back : languageCallBackList) {
            back.languageUrl(str);
        }
    }

    //课表回调
    public void setCurriculumListCallBack(CurriculumListCallBack callBack) {
        // Stores a single callback. courseList notifies the registered list.
        this.curriculumListCallBack = callBack;
    }

    public void courseList() throws Exception{
        List<NewCourseList> bookCourseBeans =  new ArrayList<>();
        // Requires courseJson from courseId. A null courseJson or a missing array throws to the
        // caller.
        JSONArray jsonArray = courseJson.getJSONArray("courseList");

        for (int i = 0; i < jsonArray.size(); i++) {

            NewCourseList bookCourseBean = new NewCourseList();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            bookCourseBean.setName(jsonObject.getString("name"));
            // The server's id becomes the course number that the host app passes back to
            // courseNum.
            bookCourseBean.setNum(jsonObject.getInteger("id"));
            bookCourseBeans.add(bookCourseBean);
        }

        for (CurriculumListCallBack back : curriculumListCallBackList) {
            back.courseList(bookCourseBeans);
        }
     }

    //课程规则回调
    public void setCourseRuleCallBack(CourseRuleCallBack callBack) {
        // selectMethod calls this single callback, not the registered course-rule listeners.
        this.courseRuleCallBack = callBack;
    }

    public void courseNum(int id) {
        // Clearing the rules forces courseRule to fetch them for the new id. mC01, mC02, mC04 and
        // action are not reset, so the onload check runs against the state left by the previous
        // course.
        num = id;
        ruleBeans.clear();
        courseRule("");
    }

    public void setIpAddressCallBack(IpAddressCallBack callBack) {
        // Must be set before the ipAddress response arrives, or mStatus throws inside that
        // response's catch and the result is lost.
        this.ipAddressCallBack = callBack;
    }


    public void registerBookMessageListener(BookMessageCallBack listener) {
        // The duplicate check runs before the null check. Registering the same listener twice
        // keeps one entry, and a null listener throws IllegalArgumentException.
        if (bookMessageCallBackList.contains(listener)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("传入的消息通知监听为空");
        }
        bookMessageCallBackList.add(listener);
    }

    public void unregisterBookMessageListener(BookMessageCallBack listener) {
        // Removing a listener that is not registered does nothing.
        bookMessageCallBackList.remove(listener);
    }

    public void registerClickReadListener(ClickReadMessageCallBack listener) {
        // These listeners receive the results of MediaCode in read mode, of local OID3 lookups and
        // of JMMediaCode.
        if (clickReadMessageCallBackList.contains(listener)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("传入的消息通知监听为空");
        }
        clickReadMessageCallBackList.add(listener);
    }

    public void unregisterClickReadListener(ClickReadMessageCallBack listener) {
        clickReadMessageCallBackList.remove(listener);
    }

    public void registerClickWatchListener(ClickWatchMessageCallBack listener) {
        // These listeners receive the watch-mode results of MediaCode and of local OID3 lookups.
        if (clickWatchMessageCallBacks.contains(listener)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("传入的消息通知监听为空");
        }
        clickWatchMessageCallBacks.add(listener);
    }

    public void unregisterClickWatchListener(ClickWatchMessageCallBack listener) {
        clickWatchMessageCallBacks.remove(listener);
    }

    public void registerCourseRuleListener(CourseRuleCallBack listener) {
        // Listeners added here are kept only in this list. The rule actions go to the single
        // callback set by setCourseRuleCallBack.
        if (courseRuleCallBackList.contains(listener)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("传入的消息通知监听为空");
        }
        courseRuleCallBackList.add(listener);
    }

    public void unregisterCourseRuleListener(CourseRuleCallBack listener) {
        courseRuleCallBackList.remove(listener);
    }

    public void registerCourseListListener(CurriculumListCallBack listener) {
        // These listeners receive the list that courseList builds after courseId.
        if (curriculumListCallBackList.contains(listener)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("传入的消息通知监听为空");
        }
        curriculumListCallBackList.add(listener);
    }

    public void unregisterCourseListListener(CurriculumListCallBack listener) {
        curriculumListCallBackList.remove(listener);
    }

    public void registerLanguageListener(SelectLanguageCallBack listener) {
        // These listeners receive the voice URL after each selectLanguage.
        if (languageCallBackList.contains(listener)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("传入的消息通知监听为空");
        }
        languageCallBackList.add(listener);
    }

    public void unregisterLanguageListener(SelectLanguageCallBack listener) {
        languageCallBackList.remove(listener);
    }

    public void deleteDate() {
        // With oid3Book null, the next oid3SelectBook call fetches the book from the server again.
        // The click-read and watch books are kept.
        oid3Book = null;
        // The local OID3 branch reassigns ruleObject before reading it, so clearing it here does
        // not break that path.
        ruleObject = null;
    }

    //切换模式
    public void switchModel(int model) {
        // Only the mode is changed. The stored books, rules and languages of both modes are kept,
        // so switching back restores the earlier selection.
        modelType = model;
        if (modelType == 1) {
            // Read mode reports "200" only while a read book is held. It reports "202" before any
            // book is loaded or after a "202" answer cleared it.
            if (clickReadObj.size() > 0) {
                CommonConstant.selectStatus = "200";
            } else {
                CommonConstant.selectStatus = "202";
            }
        } else {
            // Any mode other than 1 reports "200", whether or not a watch book is loaded.
            CommonConstant.selectStatus = "200";
        }

    }
}
