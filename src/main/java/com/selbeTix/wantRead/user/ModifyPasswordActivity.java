/*
 * Password-reset dialog, launched with a phone number and an SMS code in its Intent extras. It
 * checks the phone field and the two password fields, then sends the phone, the new password and
 * the code to the reset endpoint. On a 200 status it logs in straight away with the same phone and
 * password through userLogin. That login mirrors the login dialog: on success it stores the user
 * id in Hawk and CommonConstant, posts a UserLoginStatusEvent and closes. The back arrow reopens
 * VerificationCodeActivity, while the close button simply finishes.
 */
package com.selbeTix.wantRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * description: 修改密码
 */
public class ModifyPasswordActivity extends BaseDialogActivity {

    private EditText mPhoneNumEt;
    private EditText mPasswordEt;
    private EditText mConfirmPasswordEt;
    private ImageView mBackPreImg;
    private ImageView mRestPasswordImg;
    private ImageView mCloseImg;

    /**
     * Both values come from the launching Intent. smsCode is only sent with the reset request and
     * is never shown, while phoneNum only pre-fills the phone field.
     */
    private String smsCode;
    private String phoneNum;

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_password;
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
        mPhoneNumEt = findViewById(R.id.modify_password_phone_num_input_et);
        mPasswordEt = findViewById(R.id.modify_password_password_input_et);
        mConfirmPasswordEt = findViewById(R.id.modify_password_confirm_password_input_et);
        mBackPreImg = findViewById(R.id.modify_password_pre);
        mRestPasswordImg = findViewById(R.id.modify_password_reset_password_img);
        mCloseImg = findViewById(R.id.modify_password_close_img);

    }

    @Override
    public void initData() {
        // If the Intent lacks these extras, both stay null: the phone field is left empty and the
        // reset request sends a null code.
        Intent intent = getIntent();
        if (intent != null) {
            smsCode = intent.getStringExtra("smsCode");
            phoneNum = intent.getStringExtra("phoneNum");
        }
        mPhoneNumEt.setText(phoneNum);
    }

    @Override
    public void initEvent() {
        mBackPreImg.setOnClickListener(view -> {
            backPre();
        });

        mRestPasswordImg.setOnClickListener(view -> {
            restPassword();
        });

        // Closing finishes without setting a result or posting any login event.
        mCloseImg.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * 重置密码
     */
    private void restPassword() {
        // This local phoneNum hides the field of the same name. The reset and the follow-up login
        // therefore use whatever is in the phone field at click time, not necessarily the number
        // from the Intent.
        String phoneNum = mPhoneNumEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        String confirmPassword = mConfirmPasswordEt.getText().toString();

        // Checks run in this order: empty phone, empty password, empty confirmation, phone format,
        // then whether the two passwords match. The first failure shows a toast and stops. For
        // example, "abc" and "abd" pass every emptiness check and fail only the final comparison.
        if (TextUtils.isEmpty(phoneNum) || "".equals(phoneNum)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password) || "".equals(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(confirmPassword) || "".equals(confirmPassword)) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
            return;
        }


        if (!CommonUtils.isChinaPhoneLegal(phoneNum)) {
            Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(confirmPassword)) {
            Toast.makeText(this, "两次密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }

        // The second argument is sent as an empty string, and the SMS code from the Intent is
        // passed through unchanged. Toasts from the callback go through runOnUiThread.
        HttpApiClient_selbetix.getInstance().user_reset(phoneNum, "", password, smsCode, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(() -> Toast.makeText(ModifyPasswordActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                JSONObject jsonObject = JSON.parseObject(HttpByteToString.getResultString(apiRequest,apiResponse));
                if (jsonObject == null) {// an empty answer is a failed request
                    onFailure(apiRequest, null);
                    return;
                }
                Log.d("dsad5234", "onResponse: ----" + jsonObject.getString("status"));
                // A 200 status chains straight into a login with the values just checked, so a
                // successful reset ends with the user logged in. A 500 status is reported as an
                // unregistered number, and any other status shows nothing.
                if ("200".equals(jsonObject.getString("status"))) {
                    userLogin(phoneNum, password);
                } else if ("500".equals(jsonObject.getString("status"))) {
                    runOnUiThread(() -> Toast.makeText(ModifyPasswordActivity.this, "该手机号未注册", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    /**
     * 登录
     */
    private void userLogin(String phoneNum, String password) {
        HttpApiClient_selbetix.getInstance().user_phoneLogin(phoneNum, password, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest apiRequest, Exception e) {
                runOnUiThread(() -> Toast.makeText(ModifyPasswordActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(ApiRequest apiRequest, ApiResponse apiResponse) {
                JSONObject jsonObject = JSON.parseObject(HttpByteToString.getResultString(apiRequest,apiResponse));
                if (jsonObject == null) {// an empty answer is a failed request
                    onFailure(apiRequest, null);
                    return;
                }
                // Unlike LoginVipActivity, the whole status check runs inside runOnUiThread.
                // Reading the response and updating the shared login state both happen in the
                // posted Runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(jsonObject.getString("status"))) {
                            Toast.makeText(ModifyPasswordActivity.this, "登入成功", Toast.LENGTH_SHORT).show();
                            // The login flag, the stored phone and user id, and the in-memory id
                            // are all set before the event is posted. Subscribers that read
                            // CommonConstant therefore see the new user.
                            CommonConstant.USER_STATUS = 1;
                            Hawk.put("phoneNum", phoneNum);
                            Hawk.put("user_id", jsonObject.getString("user_id"));
                            CommonConstant.USER_ID = jsonObject.getString("user_id");
                            //发送消息
                            UserLoginStatusEvent event = new UserLoginStatusEvent();
                            event.setLoginStatus(1);
                            event.setPhoneNum(phoneNum);
                            EventBus.getDefault().post(event);
                            finish();
                        } else if ("500".equals(jsonObject.getString("status"))) {
                            Toast.makeText(ModifyPasswordActivity.this, "登入失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }


    /**
     * 返回到上一页
     */
    private void backPre() {
        // Starts a new code-entry screen instead of relying on the back stack, then finishes this
        // one so it does not remain underneath.
        startActivity(new Intent(this, VerificationCodeActivity.class));
        finish();
    }
}
