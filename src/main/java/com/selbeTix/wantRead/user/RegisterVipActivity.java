/*
 * Runs the full-screen registration dialog. The user enters a phone number, password and SMS code,
 * and the register button stays disabled until the policy icon is tapped. On submit the input is
 * checked locally and then sent to the register endpoint. A successful registration logs in at
 * once with the same phone and password, and that login updates Hawk, CommonConstant.USER_ID and
 * USER_STATUS, posts a UserLoginStatusEvent and closes the dialog. The request callbacks route
 * every toast and state change through runOnUiThread, and isAgreePolicy is the only state kept
 * between taps.
 */
package com.selbeTix.wantRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.wantRead.R;
import com.selbeTix.wantRead.base.BaseDialogActivity;
import com.selbeTix.wantRead.common.CommonConstant;
import com.selbeTix.wantRead.event.UserLoginStatusEvent;
import com.selbeTix.wantRead.http.HttpApiClient_selbetix;
import com.selbeTix.wantRead.http.HttpByteToString;
import com.selbeTix.wantRead.setting.WebViewActivity;
import com.selbeTix.wantRead.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class RegisterVipActivity extends BaseDialogActivity {

    private ImageView mBackRegisterVipImg;
    private EditText mPhoneNumEt;
    private EditText mPasswordEt;
    private EditText mVerificationCodeEt;
    private ImageView mSendVerificationCodeImg;
    private ImageView mAgreePolicyImg;
    private TextView mPrivatePolicyTv;
    private TextView mRegisterAgreementTv;
    private RelativeLayout mLoginNowImg;
    private ImageView mRegisterVipImg;

    @Override
    public int bindLayout() {
        return R.layout.activity_register_vip;
    }
    /**
     * Starts false, so initData shows the register button disabled and the unagreed icon.
     * agreePolicy is the only method that changes it afterwards.
     */
    private boolean isAgreePolicy=false;
    /**
     * Only looks up the views. initEvent dereferences every one of these fields, so it needs this
     * method to have run first.
     */
    @Override
    public void initView() {

        mBackRegisterVipImg = findViewById(R.id.register_vip_close_img);
        mPhoneNumEt = findViewById(R.id.register_vip_phone_num_input_et);
        mPasswordEt = findViewById(R.id.register_vip_password_input_et);
        mVerificationCodeEt = findViewById(R.id.register_vip_sms_input_et);
        mSendVerificationCodeImg = findViewById(R.id.register_vip_get_sms_img);
        mAgreePolicyImg = findViewById(R.id.register_vip_policy_unagree);
        mPrivatePolicyTv = findViewById(R.id.register_vip_private_policy);
        mRegisterAgreementTv = findViewById(R.id.register_vip_register_agreement);
        mLoginNowImg = findViewById(R.id.register_vip_login_now_img);

        mRegisterVipImg = findViewById(R.id.register_vip_register_img);


    }

    @Override
    public void initEvent() {


        mBackRegisterVipImg.setOnClickListener(view -> {
            finish();
        });
        mSendVerificationCodeImg.setOnClickListener(view -> {
            sendVerificationCode();
        });

        mAgreePolicyImg.setOnClickListener(view -> {
            agreePolicy();
        });
        mPrivatePolicyTv.setOnClickListener(view -> {
            checkPrivatePolicy();
        });
        mRegisterAgreementTv.setOnClickListener(view -> {
            checkRegisterAgreement();
        });
        mLoginNowImg.setOnClickListener(view -> {
            loginVipAtOnce();
        });
        mRegisterVipImg.setOnClickListener(view -> {
            registerVip();
        });
    }

    /**
     * Sets both icons and the register button's enabled state from isAgreePolicy. With the field's
     * initial false value the first branch applies, which blocks registration until the user
     * agrees.
     */
    @Override
    public void initData() {
        if (!isAgreePolicy){
            mRegisterVipImg.setImageResource(R.drawable.phone_register_vip_register_unenable);
            mRegisterVipImg.setEnabled(false);
            mAgreePolicyImg.setImageResource(R.drawable.phone_register_vip_policy_unagree);
        }else {
            mRegisterVipImg.setImageResource(R.drawable.phone_register_vip_selector);
            mRegisterVipImg.setEnabled(true);
            mAgreePolicyImg.setImageResource(R.drawable.phone_register_vip_policy_agree);
        }
    }


    /**
     * 注册会员
     * */
    private void registerVip(){
        // The checks run in a fixed order: empty phone, empty password, empty code, then phone
        // format. The first one that fails shows its toast and returns, and only input that passes
        // all four reaches the request.
        String phoneNum=mPhoneNumEt.getText().toString();
        String password=mPasswordEt.getText().toString();
        String verificationCode=mVerificationCodeEt.getText().toString();
        // The uuid stored in Hawk is read here and passed to the request unchanged.
        String uuid=Hawk.get("uuid");
        if (TextUtils.isEmpty(phoneNum)||"".equals(phoneNum)){
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)||"".equals(password)){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verificationCode)||"".equals(verificationCode)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isChinaPhoneLegal(phoneNum)){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the form together with the current CommonConstant.USER_ID. The outcome is handled
        // only in the callbacks below, so no code after this call waits for the server.
        HttpApiClient_selbetix.getInstance().user_register(CommonConstant.USER_ID, phoneNum, verificationCode, password, uuid, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                // A transport failure shows only the network-error toast and changes nothing else,
                // so the user can press register again.
                runOnUiThread(() -> Toast.makeText(RegisterVipActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                // The body is decoded with Gson into RegisterBean. A null bean is sent to
                // onFailure, so it shows the same network-error toast as a transport failure.
                String result= HttpByteToString.getResultString(response);
                Gson gson=new Gson();
                RegisterBean registerBean=gson.fromJson(result,RegisterBean.class);
                if (registerBean == null) {// an empty answer is a failed request
                    onFailure(request, null);
                    return;
                }
                runOnUiThread(() -> {
                    // Status "200" goes straight on to userLogin with the phone and password just
                    // registered. Status "201" reports that the number is already taken, and every
                    // other status shows the phone-number toast.
                    if (registerBean.getStatus().equals("200")){
                        //注册成功
                        userLogin(phoneNum,password);
                    }else if (registerBean.getStatus().equals("201")){
                        Toast.makeText(RegisterVipActivity.this, "此手机号已被使用", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(RegisterVipActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Logs in with phone and password after a successful registration. Status "200" stores the
     * session and closes the dialog, status "500" shows the login-failure toast, and any other
     * status shows nothing.
     */
    private void userLogin(String phoneNum,String password){
        HttpApiClient_selbetix.getInstance().user_phoneLogin(phoneNum, password, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                runOnUiThread(() -> Toast.makeText(RegisterVipActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show());
            }
            // Kept as a field of the callback so the Runnable posted to the UI thread can still
            // read user_id after onResponse has returned.
            JSONObject jsonObject;
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String result= HttpByteToString.getResultString(request,response);
                jsonObject= JSON.parseObject(result);
                if (jsonObject == null) {// an empty answer is a failed request
                    onFailure(request, null);
                    return;
                }
                if ("200".equals(jsonObject.getString("status"))){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterVipActivity.this, "登入成功", Toast.LENGTH_SHORT).show();
                            Hawk.put("phoneNum",phoneNum);
                            Hawk.put("user_id",jsonObject.getString("user_id"));
                            // Replacing the shared USER_ID means later calls that read
                            // CommonConstant.USER_ID, such as pointView in the settings dialog,
                            // send the logged-in id instead of the previous one.
                            CommonConstant.USER_ID=jsonObject.getString("user_id");
                            CommonConstant.USER_STATUS=1;
                            UserLoginStatusEvent userLoginStatusEvent=new UserLoginStatusEvent();
                            userLoginStatusEvent.setLoginStatus(1);
                            userLoginStatusEvent.setPhoneNum(phoneNum);
                            // Subscribers receive status 1 together with the phone number.
                            // finish() comes after the post, so the dialog closes only once the
                            // event has gone out.
                            EventBus.getDefault().post(userLoginStatusEvent);
                            finish();
                        }
                    });
                }else if ("500".equals(jsonObject.getString("status"))){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterVipActivity.this, "登入失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the login dialog and closes this one so the two do not stack.
     */
    private void loginVipAtOnce(){
        Intent intent=new Intent(RegisterVipActivity.this,LoginVipActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each tap flips isAgreePolicy and applies the matching pair of drawables, the same pairs
     * initData uses. The register button is enabled only while the state is agreed.
     */
    private void agreePolicy(){
        if (isAgreePolicy){
            mRegisterVipImg.setImageResource(R.drawable.phone_register_vip_register_unenable);
            mRegisterVipImg.setEnabled(false);
            mAgreePolicyImg.setImageResource(R.drawable.phone_register_vip_policy_unagree);
            isAgreePolicy=false;
        }else {
            mRegisterVipImg.setImageResource(R.drawable.phone_register_vip_selector);
            mRegisterVipImg.setEnabled(true);
            mAgreePolicyImg.setImageResource(R.drawable.phone_register_vip_policy_agree);
            isAgreePolicy=true;
        }
    }

    /**
     * Checks that the phone is not empty and then its format before asking for an SMS. The code
     * the user types in later is not checked here; it travels with the register request.
     */
    private void sendVerificationCode(){
        String phoneNum=mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)||"".equals(phoneNum)){
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isChinaPhoneLegal(phoneNum)){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpApiClient_selbetix.getInstance().user_sendMessage(phoneNum, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                //发送失败轻提示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegisterVipActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String result= HttpByteToString.getResultString(request,response);
                JSONObject jsonObject= JSON.parseObject(result);
                if (jsonObject == null) {// an empty answer is a failed request
                    onFailure(request, null);
                    return;
                }
                // Only status "505" is treated as a refusal, with a toast asking the user to wait
                // 30 minutes. Every other status shows the sent toast.
                if ("505".equals(jsonObject.getString("status"))){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterVipActivity.this, "请30分钟之后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {//发送成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterVipActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Both policy links open WebViewActivity and pass the page address in the "url" extra. This
     * dialog stays open underneath.
     */
    private void  checkPrivatePolicy(){
        Intent intent=new Intent(RegisterVipActivity.this, WebViewActivity.class);
        intent.putExtra("url","https://admin.example/privacy");
        startActivity(intent);
    }
    private void checkRegisterAgreement(){
        Intent intent=new Intent(RegisterVipActivity.this, WebViewActivity.class);
        intent.putExtra("url","https://admin.example/service");
        startActivity(intent);
    }

    @Override
    public float dialogWidthP() {
        return 1f;
    }

    @Override
    public float dialogHeightP() {
        return 1f;
    }
}
