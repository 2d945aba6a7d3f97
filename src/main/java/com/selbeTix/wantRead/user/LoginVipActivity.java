/*
 * Login dialog that validates the typed phone number and password, then sends them to the
 * phone-login endpoint. On a 200 status it stores the user id, sets the shared login fields in
 * CommonConstant and posts a UserLoginStatusEvent before closing. The network callbacks wrap every
 * toast and all success work in runOnUiThread. The other buttons open the register or
 * password-recovery screens and finish this one, so it is not left underneath.
 */
package com.selbeTix.wantRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.wantRead.R;
import com.selbeTix.wantRead.base.BaseDialogActivity;
import com.selbeTix.wantRead.common.CommonConstant;
import com.selbeTix.wantRead.event.UserLoginStatusEvent;
import com.selbeTix.wantRead.http.HttpApiClient_selbetix;
import com.selbeTix.wantRead.http.HttpByteToString;
import com.selbeTix.wantRead.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginVipActivity extends BaseDialogActivity {
    private ImageView mBackImg;
    private EditText mPhoneNumEt;
    private EditText mPasswordEt;

    private RelativeLayout mRetrievePasswordImg;
    private RelativeLayout mRegisterVipImg;
    private ImageView mLoginImg;

    @Override
    public int bindLayout() {
        return R.layout.activity_vip_login;
    }

    @Override
    public float dialogWidthP() {
        return 1f;
    }

    @Override
    public float dialogHeightP() {
        return 1f;
    }

    @Override
    public void initView() {
        mPasswordEt = findViewById(R.id.login_vip_password_input_et);
        mPhoneNumEt = findViewById(R.id.login_vip_phone_num_input_et);
        mRetrievePasswordImg = findViewById(R.id.login_vip_find_password);
        mRegisterVipImg = findViewById(R.id.login_vip_register_vip);
        mLoginImg = findViewById(R.id.login_vip_login_img);
        mBackImg = findViewById(R.id.vip_login_close_img);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

        // Closing returns result code 100 with an empty Intent to a caller that started this
        // screen for a result. A successful login, by contrast, finishes without setting any
        // result.
        mBackImg.setOnClickListener(view -> {
            setResult(100, new Intent());
            finish();
        });

        mRetrievePasswordImg.setOnClickListener(view -> {
            retrievePassword();
        });

        mRegisterVipImg.setOnClickListener(view -> {
            registerVip();
        });

        mLoginImg.setOnClickListener(view -> {
            loginVip();
        });
    }

    /**
     * 登录
     */
    private void loginVip() {
        // Both fields are read once here, and the callback below captures these values. Later
        // edits to the fields therefore do not change what is stored or posted.
        String phoneNum = mPhoneNumEt.getText().toString();
        String password = mPasswordEt.getText().toString();

        // Checks run in this order: empty phone, empty password, then phone format. Each failure
        // shows a toast and sends nothing, so an empty phone with an empty password reports only
        // the phone.
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password) || "".equals(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CommonUtils.isChinaPhoneLegal(phoneNum)) {
            Toast.makeText(this, "请输入正确得手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpApiClient_selbetix.getInstance().user_phoneLogin(phoneNum, password, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(() -> Toast.makeText(LoginVipActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                JSONObject jsonObject = JSON.parseObject(HttpByteToString.getResultString(apiRequest,apiResponse));
                if (jsonObject == null) {// an empty answer is a failed request
                    onFailure(apiRequest, null);
                    return;
                }
                // Status is compared as the text "200" or "500". Any other status, or none at all,
                // shows no message and leaves the dialog open.
                if ("200".equals(jsonObject.getString("status"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginVipActivity.this, "登入成功", Toast.LENGTH_SHORT).show();
                            // The phone number and user id are written to Hawk storage, and the id
                            // is also written to CommonConstant. Both are set before the event is
                            // posted, so subscribers see the new user either way.
                            Hawk.put("phoneNum", phoneNum);
                            Hawk.put("user_id", jsonObject.getString("user_id"));
                            CommonConstant.USER_ID = jsonObject.getString("user_id");
                            CommonConstant.USER_STATUS = 1;
                            //发送消息
                            UserLoginStatusEvent event = new UserLoginStatusEvent();
                            event.setLoginStatus(1);
                            event.setPhoneNum(phoneNum);
                            // Subscribers learn of the login through this event, which carries
                            // status 1 and the phone number; it is posted before finish is called.
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    });

                } else if ("500".equals(jsonObject.getString("status"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginVipActivity.this, "登入失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void registerVip() {
        // Opens registration and finishes this dialog, so pressing back from registration does not
        // land on this login screen.
        startActivity(new Intent(this, RegisterVipActivity.class));
        finish();
    }

    private void retrievePassword() {
        startActivity(new Intent(this, VerificationCodeActivity.class));
        finish();
    }
}
