/*
 * Drives RegisterVipActivity against BackendStandIn: requesting an SMS code, accepting the
 * agreement, registering and then logging in. Success means the screen finishes with status 1 and
 * the phone stored in Hawk, and refusals show as toasts. Each click on the policy toggle flips
 * whether the register button is enabled. answering gives empty bodies to the send-code, register
 * and login requests in turn to check NETWORK_ERROR at each step. The policy and agreement links
 * start WebViewActivity with a "url" extra.
 */
package com.selbeTix.wantRead.user;

import static com.selbeTix.wantRead.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.orhanobut.hawk.Hawk;
import com.selbeTix.wantRead.R;
import com.selbeTix.wantRead.common.CommonConstant;
import com.selbeTix.wantRead.setting.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterVipActivityTest {

    /**
     * Fills the phone, a fixed password and the code, and leaves the agreement toggle untouched.
     */
    private static RegisterVipActivity fill(String phone, String code) {
        RegisterVipActivity screen = Robolectric.setupActivity(RegisterVipActivity.class);
        type(screen, R.id.register_vip_phone_num_input_et, phone);
        type(screen, R.id.register_vip_password_input_et, "secret");
        type(screen, R.id.register_vip_sms_input_et, code);
        return screen;
    }

    @Test
    public void registersWithTheSmsCodeThenLogsIn() throws Exception {
        backend();
        RegisterVipActivity screen = fill("13800000021", "");
        // The code is requested while the code field is still empty, then read from the backend
        // and typed in.
        click(screen, R.id.register_vip_get_sms_img);
        waitForToast("短信已发送");
        type(screen, R.id.register_vip_sms_input_et, backend().smsCode("13800000021"));
        click(screen, R.id.register_vip_policy_unagree);
        // A single click on the toggle enables the register button.
        assertTrue(screen.findViewById(R.id.register_vip_register_img).isEnabled());
        click(screen, R.id.register_vip_register_img);
        waitFor(screen::isFinishing);
        assertEquals(1, CommonConstant.USER_STATUS);
        assertEquals("13800000021", Hawk.get("phoneNum"));
    }

    @Test
    public void refusesATakenPhoneAWrongCodeAndASecondCodeWithin30Minutes() throws Exception {
        account("13800000022", "secret");
        // account has already registered this phone, so registering it again with its code gets
        // the taken-phone toast.
        RegisterVipActivity screen = fill("13800000022", backend().smsCode("13800000022"));
        click(screen, R.id.register_vip_register_img);
        waitForToast("此手机号已被使用");

        screen = fill("13800000023", "");
        click(screen, R.id.register_vip_get_sms_img);
        waitForToast("短信已发送");
        // A second request for the same phone right after the first is refused with a toast that
        // asks to wait 30 minutes.
        click(screen, R.id.register_vip_get_sms_img);
        waitForToast("请30分钟之后再试");
        // Appending a digit makes the code wrong, and the screen stays open with a toast.
        type(screen, R.id.register_vip_sms_input_et, backend().smsCode("13800000023") + "0");
        click(screen, R.id.register_vip_register_img);
        waitForToast("请输入正确的手机号");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void tellsOfCodeRegisterAndLoginRequestsThatFail() throws Exception {
        backend();
        // A code is typed so the field checks pass and the register request is really sent, even
        // though the backend never issued this code.
        RegisterVipActivity screen = fill("13800000024", "123456");
        click(screen, R.id.register_vip_policy_unagree);
        answering("/sendMessage", "", () -> {
            click(screen, R.id.register_vip_get_sms_img);
            waitForToast(NETWORK_ERROR);
        });
        ShadowToast.reset();
        answering("/register", "", () -> {
            click(screen, R.id.register_vip_register_img);
            waitForToast(NETWORK_ERROR);
        });

        // Outside answering, the send-code request reaches the backend, so a real code exists for
        // the login step.
        click(screen, R.id.register_vip_get_sms_img);
        waitForToast("短信已发送");
        type(screen, R.id.register_vip_sms_input_et, backend().smsCode("13800000024"));
        // With a valid code, registration succeeds and the empty body falls on the login that
        // follows.
        answering("/phoneLogin", "", () -> {
            click(screen, R.id.register_vip_register_img);
            waitForToast(NETWORK_ERROR);
        });
        assertFalse(screen.isFinishing());
    }

    @Test
    public void checksTheFieldsAndTogglesTheAgreement() {
        RegisterVipActivity screen = fill("", "");
        click(screen, R.id.register_vip_register_img);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the phone format check when a code is requested.
        type(screen, R.id.register_vip_phone_num_input_et, "1380000002");
        click(screen, R.id.register_vip_get_sms_img);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.register_vip_sms_input_et, "");
        click(screen, R.id.register_vip_register_img);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The button is still disabled here even after the clicks above, because the toggle has
        // not been touched yet.
        assertFalse(screen.findViewById(R.id.register_vip_register_img).isEnabled());
        click(screen, R.id.register_vip_policy_unagree);
        assertTrue(screen.findViewById(R.id.register_vip_register_img).isEnabled());
        click(screen, R.id.register_vip_policy_unagree);
        assertFalse(screen.findViewById(R.id.register_vip_register_img).isEnabled());
    }

    @Test
    public void opensThePolicyAndAgreementPagesAndTheLogin() {
        RegisterVipActivity screen = fill("", "");
        click(screen, R.id.register_vip_private_policy);
        // Each link starts an activity whose "url" extra is its page, and getNextStartedActivity
        // returns those starts in order.
        assertEquals("https://admin.example/privacy", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        click(screen, R.id.register_vip_register_agreement);
        assertEquals("https://admin.example/service", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        click(screen, R.id.register_vip_private_policy);
        assertStarted(screen, WebViewActivity.class);
        // The login link starts LoginVipActivity and also finishes the registration screen.
        click(screen, R.id.register_vip_login_now_img);
        assertStarted(screen, LoginVipActivity.class);
        assertTrue(screen.isFinishing());
    }
}
