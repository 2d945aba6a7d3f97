/*
 * Covers resetting a password across two screens. VerificationCodeActivity takes the phone and SMS
 * code and starts ModifyPasswordActivity, which reads them from the "phoneNum" and "smsCode"
 * extras, sends the reset, and logs in with the new password. Accounts and codes come from
 * BackendStandIn through Screens. answering gives an empty body to the send-code, reset and login
 * requests in turn, checking NETWORK_ERROR at each step. Empty fields and mismatched passwords are
 * refused on the screen without a request.
 */
package com.selbeTix.wantRead.user;

import static com.selbeTix.wantRead.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.orhanobut.hawk.Hawk;
import com.selbeTix.wantRead.R;
import com.selbeTix.wantRead.common.CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Password reset: VerificationCodeActivity, then ModifyPasswordActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Builds the screen from the given intent and fills both password fields without clicking
     * anything, so callers choose which button to test.
     */
    private static ModifyPasswordActivity modify(Intent intent, String password, String confirm) {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        type(screen, R.id.modify_password_password_input_et, password);
        type(screen, R.id.modify_password_confirm_password_input_et, confirm);
        return screen;
    }

    @Test
    public void resetsWithTheSmsCodeThenLogsInWithTheNewPassword() throws Exception {
        account("13800000031", "old");
        VerificationCodeActivity code = Robolectric.setupActivity(VerificationCodeActivity.class);
        type(code, R.id.verification_code_phone_num_input_et, "13800000031");
        // No new code is requested here, so this is the code issued while account registered the
        // phone.
        type(code, R.id.verification_code_sms_input_et, backend().smsCode("13800000031"));
        click(code, R.id.verification_code_next_img);
        // Moving on needs no request: the screen has finished and the next intent is queued right
        // after the click.
        assertTrue(code.isFinishing());
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());

        ModifyPasswordActivity screen = modify(next, "new", "new");
        // The phone arrives through the intent and is shown in the phone field.
        assertEquals("13800000031", ((android.widget.EditText) screen.findViewById(R.id.modify_password_phone_num_input_et)).getText().toString());
        click(screen, R.id.modify_password_reset_password_img);
        // The wait is needed because the reset and the login after it both answer asynchronously.
        // The login is what sets status 1 and stores the phone.
        waitFor(screen::isFinishing);
        assertEquals(1, CommonConstant.USER_STATUS);
        assertEquals("13800000031", Hawk.get("phoneNum"));
    }

    @Test
    public void tellsOfCodeResetAndLoginRequestsThatFail() throws Exception {
        account("13800000034", "old");
        VerificationCodeActivity code = Robolectric.setupActivity(VerificationCodeActivity.class);
        type(code, R.id.verification_code_phone_num_input_et, "13800000034");
        answering("/sendMessage", "", () -> {
            click(code, R.id.verification_code_get_sms_img);
            waitForToast(NETWORK_ERROR);
        });

        // This intent holds a real code from the backend, so when /reset is no longer intercepted
        // the reset succeeds.
        Intent intent = new Intent().putExtra("phoneNum", "13800000034").putExtra("smsCode", backend().smsCode("13800000034"));
        ModifyPasswordActivity screen = modify(intent, "new", "new");
        // Clears the NETWORK_ERROR toast left by the send-code step, which would otherwise end the
        // next wait at once.
        ShadowToast.reset();
        answering("/reset", "", () -> {
            click(screen, R.id.modify_password_reset_password_img);
            waitForToast(NETWORK_ERROR);
        });
        ShadowToast.reset();
        // The reset now reaches the backend and succeeds, so the empty body falls on the login
        // that follows. That login shows NETWORK_ERROR as well and leaves the screen open.
        answering("/phoneLogin", "", () -> {
            click(screen, R.id.modify_password_reset_password_img);
            waitForToast(NETWORK_ERROR);
        });
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusesMismatchedPasswordsAndAnUnregisteredPhone() throws Exception {
        // Started only so that the reset request below has a backend to reach.
        backend();
        Intent intent = new Intent().putExtra("phoneNum", "13800000032").putExtra("smsCode", "123456");
        ModifyPasswordActivity screen = modify(intent, "a", "b");
        click(screen, R.id.modify_password_reset_password_img);
        // The mismatch is found without a request, so the toast is read at once. An empty confirm
        // field gets its own message.
        assertEquals("两次密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.modify_password_confirm_password_input_et, "");
        click(screen, R.id.modify_password_reset_password_img);
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.modify_password_confirm_password_input_et, "a");
        click(screen, R.id.modify_password_reset_password_img);
        // With matching passwords the reset is sent for a phone that was never registered, and the
        // refusal comes back as a toast.
        waitForToast("该手机号未注册");

        // The back link starts VerificationCodeActivity and closes this screen, while close only
        // finishes it.
        click(screen, R.id.modify_password_pre);
        assertStarted(screen, VerificationCodeActivity.class);
        assertTrue(screen.isFinishing());
        screen = modify(intent, "", "");
        click(screen, R.id.modify_password_close_img);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verificationCodeScreenSendsTheCodeChecksFieldsAndOffersLogin() throws Exception {
        backend();
        VerificationCodeActivity screen = Robolectric.setupActivity(VerificationCodeActivity.class);
        click(screen, R.id.verification_code_next_img);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.verification_code_phone_num_input_et, "13800000033");
        click(screen, R.id.verification_code_next_img);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Requesting a code needs only the phone, although the next button still refuses to go on
        // without a code.
        click(screen, R.id.verification_code_get_sms_img);
        waitForToast("短信已发送");

        click(screen, R.id.verification_code_login_now_img);
        assertStarted(screen, LoginVipActivity.class);
        // With USER_STATUS set to 1 by hand, the login link shows a toast instead of starting
        // LoginVipActivity.
        CommonConstant.USER_STATUS = 1;
        click(screen, R.id.verification_code_login_now_img);
        assertEquals("用户已登入", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.verification_code_close_img);
        assertTrue(screen.isFinishing());
    }
}
