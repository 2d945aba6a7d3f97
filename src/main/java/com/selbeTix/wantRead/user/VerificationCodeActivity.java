/*
 * Handles the first step of changing a password: the user enters a phone number and an SMS code
 * and can ask for the SMS from here. All taps go through one onClick switch on the view id. The
 * code is not verified in this dialog. nextStep checks only that both fields are filled and that
 * the phone format is valid, then passes the values to ModifyPasswordActivity as the "phoneNum"
 * and "smsCode" extras and closes itself.
 */
package com.selbeTix.wantRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbeTix.wantRead.R;
import com.selbeTix.wantRead.base.BaseDialogActivity;
import com.selbeTix.wantRead.common.CommonConstant;
import com.selbeTix.wantRead.http.HttpApiClient_selbetix;
import com.selbeTix.wantRead.http.HttpByteToString;
import com.selbeTix.wantRead.utils.CommonUtils;

public class VerificationCodeActivity extends BaseDialogActivity implements View.OnClickListener {

    private ImageView mCloseImg;
    private EditText mPhoneNumEt;
    private EditText mSmsCodeEt;
    private ImageView mSendSmsCodeImg;
    private ImageView mLoginNowImg;
    private ImageView mNextImg;

    @Override
    public int bindLayout() {
        return R.layout.activity_verification_code;
    }

    @Override
    public void initView() {
        mCloseImg = findViewById(R.id.verification_code_close_img);
        mPhoneNumEt = findViewById(R.id.verification_code_phone_num_input_et);
        mSmsCodeEt = findViewById(R.id.verification_code_sms_input_et);
        mSendSmsCodeImg = findViewById(R.id.verification_code_get_sms_img);
        mLoginNowImg = findViewById(R.id.verification_code_login_now_img);
        mNextImg = findViewById(R.id.verification_code_next_img);
    }

    @Override
    public void initEvent() {
        mCloseImg.setOnClickListener(this);
        mSendSmsCodeImg.setOnClickListener(this);
        mNextImg.setOnClickListener(this);
        mLoginNowImg.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here: the fields start empty and no request is made until the user taps a
     * button.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Each of the four views registered in initEvent has a case here; any other id falls
        // through with no action.
        switch (view.getId()) {
            case R.id.verification_code_close_img:
                finish();
                break;
            case R.id.verification_code_get_sms_img:
                getSmsCode();
                break;
            case R.id.verification_code_next_img:
                nextStep();
                break;
            case R.id.verification_code_login_now_img:
                // The login dialog opens only when USER_STATUS is 0. A logged-in user gets the
                // already-logged-in toast, and in both cases this dialog stays open.
                if (CommonConstant.USER_STATUS==0){
                    Intent intent=new Intent(VerificationCodeActivity.this,LoginVipActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(this, "用户已登入", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Follows the same flow as the SMS request in the register dialog: empty check, format check,
     * then the request. Status "505" shows the 30-minute wait toast, any other parsed reply shows
     * the sent toast, and a reply that parses to null goes to onFailure.
     */
    private void getSmsCode(){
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
                        Toast.makeText(VerificationCodeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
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
                if ("505".equals(jsonObject.getString("status"))){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VerificationCodeActivity.this, "请30分钟之后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {//发送成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VerificationCodeActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks run in the order empty phone, empty code, phone format, and the first failure shows
     * its toast and returns. Example: an empty phone with a filled code stops at the first check.
     */
    private void nextStep(){
        String phoneNum=mPhoneNumEt.getText().toString();
        String smsCode=mSmsCodeEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)||"".equals(phoneNum)){
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(smsCode)||"".equals(smsCode)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isChinaPhoneLegal(phoneNum)){
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // finish() after startActivity removes this step from the back stack, so going back from
        // the password screen does not return here.
        Intent intent = new Intent(VerificationCodeActivity.this,ModifyPasswordActivity.class);
        intent.putExtra("phoneNum",mPhoneNumEt.getText().toString());
        intent.putExtra("smsCode",smsCode);
        startActivity(intent);
        finish();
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
