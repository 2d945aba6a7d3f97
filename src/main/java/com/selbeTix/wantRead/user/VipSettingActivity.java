/*
 * Runs the full-screen account settings dialog. It shows the logged-in phone number or a
 * not-logged-in label, fetches and shows the remaining click-watch days, and opens the privacy and
 * service pages. Password change and logout are offered only to a logged-in user. Login state
 * comes from CommonConstant.USER_STATUS: initView uses it to show or hide the two controls, and
 * showUserData uses it to choose the account text. Logout writes that shared state back, then
 * posts a UserLoginStatusEvent with status 0 and closes the dialog.
 */
package com.selbeTix.wantRead.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.orhanobut.hawk.Hawk;
import com.selbeTix.wantRead.R;
import com.selbeTix.wantRead.base.BaseDialogActivity;
import com.selbeTix.wantRead.common.CommonConstant;
import com.selbeTix.wantRead.event.UserLoginStatusEvent;
import com.selbeTix.wantRead.http.HttpByteToString;
import com.selbeTix.wantRead.http.HttpsApiClient_selbetix;
import com.selbeTix.wantRead.read.clickwatch.entity.ClickWatchRecordResponse;
import com.selbeTix.wantRead.setting.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class VipSettingActivity extends BaseDialogActivity implements View.OnClickListener {

    private ImageView mCloseImg;
    private TextView mAccountTv;
    private TextView mValidityTv;
    private ImageView mPrivatePolicyImg;
    private ImageView mUserRegistrationAgreementImg;
    private ImageView mModifyPasswordImg;
    private ImageView mLogoutImg;

    @Override
    public int bindLayout() {
        return R.layout.activity_vip_setting;
    }

    @Override
    public void initView() {

        mCloseImg = findViewById(R.id.vip_setting_close_img);
        mAccountTv=findViewById(R.id.vip_setting_vip_account);
        mValidityTv=findViewById(R.id.vip_setting_watch_click_validity_time);

        mPrivatePolicyImg=findViewById(R.id.vip_setting_y_s_z_c_img);
        mUserRegistrationAgreementImg=findViewById(R.id.vip_setting_user_z_c_x_y_img);
        mModifyPasswordImg=findViewById(R.id.vip_setting_modify_password);
        mLogoutImg=findViewById(R.id.vip_setting_logout);

        // The controls are hidden (GONE) unless USER_STATUS is 1. This is decided once when the
        // dialog is created, so they reflect the login state at the moment it opened.
        if (CommonConstant.USER_STATUS==1){
            mLogoutImg.setVisibility(View.VISIBLE);
            mModifyPasswordImg.setVisibility(View.VISIBLE);
        }else {
            mLogoutImg.setVisibility(View.GONE);
            mModifyPasswordImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        // mAccountTv and mValidityTv also get this listener, but onClick has no case for their
        // ids, so tapping them does nothing.
        mCloseImg.setOnClickListener(this);
        mAccountTv.setOnClickListener(this);
        mValidityTv.setOnClickListener(this);
        mPrivatePolicyImg.setOnClickListener(this);
        mUserRegistrationAgreementImg.setOnClickListener(this);
        mModifyPasswordImg.setOnClickListener(this);
        mLogoutImg.setOnClickListener(this);

    }

    @Override
    public void initData() {
        showUserData();
    }

    /**
     * 展示用户信息
     * */
    private void showUserData(){
        // The account text depends only on USER_STATUS. When logged in it shows whatever Hawk
        // holds under "phoneNum", which login writes and logout deletes.
        if (CommonConstant.USER_STATUS==1){//用户已登入
            //获取账号，展示账号
            String phoneNum=Hawk.get("phoneNum");
            mAccountTv.setText(phoneNum);//展示账号
        }else {
            mAccountTv.setText("(未登录)");
        }
        Log.d("dayCount11", "onResponse: --uu--"+CommonConstant.USER_ID);
        // The day count is requested for whatever USER_ID currently holds, whether the user is
        // logged in or not. onFailure does nothing, so a failed request leaves the validity text
        // unchanged.
        HttpsApiClient_selbetix.getInstance().other_pointView(CommonConstant.USER_ID, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {

            }
            ClickWatchRecordResponse clickWatchRecord;
            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                String result= HttpByteToString.getResultString(request,response);

                Log.d("dayCount11", "onResponse: --dayCount--"+result);
                clickWatchRecord= JSON.parseObject(result,ClickWatchRecordResponse.class);
                // Expiration_date carries the remaining day count as a decimal string; for example
                // "15" is shown as 剩余15天. An empty answer, or a value that is not a plain day
                // count, leaves both the text and clickWatchValidityDayCount unchanged.
                if (clickWatchRecord!=null&&!TextUtils.isEmpty(clickWatchRecord.getExpiration_date())&&!"".equals(clickWatchRecord.getExpiration_date())
                        &&TextUtils.isDigitsOnly(clickWatchRecord.getExpiration_date())){
                    int  dayCount=Integer.parseInt(clickWatchRecord.getExpiration_date());//剩余天数
                    // The count is stored in the shared static field before the UI update is
                    // posted, so the field is set even though the text changes later on the UI
                    // thread.
                    CommonConstant.clickWatchValidityDayCount=dayCount;
                    runOnUiThread(() -> {
                        mValidityTv.setText("剩余"+dayCount+"天");//展示可用点阅播放天数
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.vip_setting_close_img:
                finish();
                break;
            case R.id.vip_setting_y_s_z_c_img://隐私政策
                Intent intent=new Intent(VipSettingActivity.this, WebViewActivity.class);
                intent.putExtra("url","https://admin.example/privacy");
                startActivity(intent);
                break;
            case R.id.vip_setting_user_z_c_x_y_img://用户注册协议
                Intent intent1=new Intent(VipSettingActivity.this, WebViewActivity.class);
                intent1.putExtra("url","https://admin.example/service");
                startActivity(intent1);
                break;
            case R.id.vip_setting_modify_password://修改密码
                // Password change starts at the SMS step in VerificationCodeActivity, and this
                // dialog closes.
                Intent intent2=new Intent(VipSettingActivity.this,VerificationCodeActivity.class);
                startActivity(intent2);
                finish();
                break;
            case R.id.vip_setting_logout://退出登入
               userLogout();
                break;
        }
    }


    /**
     * Clears only local state and sends no request. USER_STATUS becomes 0, the stored phone is
     * deleted, and USER_ID falls back to the id kept in Hawk under "visitor_id". The "user_id"
     * entry written at login is left untouched.
     */
    private void userLogout(){
        CommonConstant.USER_STATUS=0;
        //移除用户本地登入信息
        Hawk.delete("phoneNum");//移除用户绑定手机号
        CommonConstant.USER_ID=Hawk.get("visitor_id");
        UserLoginStatusEvent userLoginStatusEvent=new UserLoginStatusEvent();
        userLoginStatusEvent.setLoginStatus(0);
        // Subscribers receive status 0 with no phone number set, unlike the login event, which
        // carries one.
        EventBus.getDefault().post(userLoginStatusEvent);
        Toast.makeText(VipSettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
