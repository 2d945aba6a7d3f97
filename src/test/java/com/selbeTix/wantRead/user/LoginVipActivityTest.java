/*
 * Drives LoginVipActivity as a user would, against BackendStandIn. It covers a wrong and then a
 * right password for a registered phone, and a login request answered with an empty body. It also
 * covers field checks that stop before any request is sent, and the close, registration and reset
 * links. A successful login is checked through CommonConstant, Hawk, and a UserLoginStatusEvent
 * that the test receives by registering itself on the default EventBus.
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
import com.selbeTix.wantRead.event.UserLoginStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginVipActivityTest {
    /**
     * Holds the last login event received; it stays null unless the test has registered on the
     * bus.
     */
    private UserLoginStatusEvent posted;

    @Subscribe
    public void onLogin(UserLoginStatusEvent event) {
        posted = event;
    }

    @After
    public void tearDown() {
        // Stops this test instance from receiving events once its test has ended.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        account("13800000011", "secret");
        // Registered after account, so posted is set only by events from this point on.
        EventBus.getDefault().register(this);
        LoginVipActivity screen = Robolectric.setupActivity(LoginVipActivity.class);
        type(screen, R.id.login_vip_phone_num_input_et, "13800000011");
        type(screen, R.id.login_vip_password_input_et, "wrong");
        click(screen, R.id.login_vip_login_img);
        // A wrong password leaves the screen open with a toast, and the retry reuses the phone
        // already typed.
        waitForToast("登入失败");

        type(screen, R.id.login_vip_password_input_et, "secret");
        click(screen, R.id.login_vip_login_img);
        waitFor(screen::isFinishing);
        assertEquals(1, CommonConstant.USER_STATUS);
        // The user id stored in Hawk must be the one made current.
        assertEquals(Hawk.get("user_id"), CommonConstant.USER_ID);
        assertEquals("13800000011", Hawk.get("phoneNum"));
        assertEquals(1, posted.getLoginStatus());
        assertEquals("13800000011", posted.getPhoneNum());
    }

    @Test
    public void tellsOfALoginRequestThatFails() throws Exception {
        // An empty body for /phoneLogin makes the screen show NETWORK_ERROR and stay open.
        answering("/phoneLogin", "", () -> {
            LoginVipActivity screen = Robolectric.setupActivity(LoginVipActivity.class);
            type(screen, R.id.login_vip_phone_num_input_et, "13800000012");
            type(screen, R.id.login_vip_password_input_et, "secret");
            click(screen, R.id.login_vip_login_img);
            waitForToast(NETWORK_ERROR);
            assertFalse(screen.isFinishing());
        });
    }

    @Test
    public void checksTheFieldsInOrderBeforeSending() {
        LoginVipActivity screen = Robolectric.setupActivity(LoginVipActivity.class);
        click(screen, R.id.login_vip_login_img);
        // These checks send no request, so each toast is read at once without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A number starting with 2 passes the empty check but is refused only after the password
        // check, so the format is checked last.
        type(screen, R.id.login_vip_phone_num_input_et, "23800000011");
        click(screen, R.id.login_vip_login_img);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.login_vip_password_input_et, "secret");
        click(screen, R.id.login_vip_login_img);
        assertEquals("请输入正确得手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesWithResult100AndLinksToRegistrationAndReset() {
        LoginVipActivity screen = Robolectric.setupActivity(LoginVipActivity.class);
        click(screen, R.id.vip_login_close_img);
        // Close sets result code 100 and then finishes.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        screen = Robolectric.setupActivity(LoginVipActivity.class);
        // The registration link also finishes the login screen, while the reset link is only
        // checked for the activity it starts.
        click(screen, R.id.login_vip_register_vip);
        assertStarted(screen, RegisterVipActivity.class);
        assertTrue(screen.isFinishing());

        screen = Robolectric.setupActivity(LoginVipActivity.class);
        click(screen, R.id.login_vip_find_password);
        assertStarted(screen, VerificationCodeActivity.class);
    }
}
