/*
 * Robolectric tests drive the VIP settings screen against the back end and check what it shows and
 * does for a logged-in VIP user, for a visitor, and when the day answer holds no usable count.
 * Login state is set up beforehand through Hawk and the static fields of CommonConstant. The test
 * instance subscribes to the default EventBus only in the logout test, so it can catch the
 * login-status event that logout posts.
 */
package com.selbeTix.wantRead.user;

import static com.selbeTix.wantRead.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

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
public class VipSettingActivityTest {
    /**
     * Last login-status event delivered to this instance; it stays null unless the test registered
     * first.
     */
    private UserLoginStatusEvent posted;

    @Subscribe
    public void onLogout(UserLoginStatusEvent event) {
        posted = event;
    }

    @After
    public void tearDown() {
        // Runs after every test so that no test instance stays subscribed to the shared default
        // bus in later tests.
        EventBus.getDefault().unregister(this);
    }

    private static String text(VipSettingActivity screen, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndRemainingDaysThenLogsOut() throws Exception {
        backend().grantVipDays("u-vip", 15);
        Hawk.put("phoneNum", "13800000041");
        Hawk.put("visitor_id", "v-41");
        CommonConstant.USER_STATUS = 1;
        CommonConstant.USER_ID = "u-vip";
        // Registers before the screen is created so the event posted on logout reaches onLogout.
        EventBus.getDefault().register(this);

        VipSettingActivity screen = Robolectric.setupActivity(VipSettingActivity.class);
        assertEquals("13800000041", text(screen, R.id.vip_setting_vip_account));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vip_setting_logout).getVisibility());
        // The day count arrives after creation, so the test polls until the label shows it.
        waitFor(() -> "剩余15天".equals(text(screen, R.id.vip_setting_watch_click_validity_time)));
        assertEquals(15, CommonConstant.clickWatchValidityDayCount);

        click(screen, R.id.vip_setting_logout);
        assertEquals(0, CommonConstant.USER_STATUS);
        // After logout the current user id falls back to the stored visitor id.
        assertEquals("v-41", CommonConstant.USER_ID);
        assertNull(Hawk.get("phoneNum"));
        assertEquals(0, posted.getLoginStatus());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsAVisitorNoDaysAndOpensThePages() throws Exception {
        backend();
        VipSettingActivity screen = Robolectric.setupActivity(VipSettingActivity.class);
        assertEquals("(未登录)", text(screen, R.id.vip_setting_vip_account));
        assertEquals(View.GONE, screen.findViewById(R.id.vip_setting_logout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vip_setting_modify_password).getVisibility());
        waitFor(() -> "剩余0天".equals(text(screen, R.id.vip_setting_watch_click_validity_time)));

        click(screen, R.id.vip_setting_y_s_z_c_img);
        // getNextStartedActivity removes the intent it returns, so the next click's check reads
        // the following start.
        assertEquals("https://admin.example/privacy", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        click(screen, R.id.vip_setting_user_z_c_x_y_img);
        assertEquals("https://admin.example/service", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        click(screen, R.id.vip_setting_modify_password);
        assertStarted(screen, VerificationCodeActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keepsTheDaysWhenTheAnswerHoldsNoDayCount() throws Exception {
        backend();
        // A preset of 7 lets the test see that neither answer below changes the count.
        CommonConstant.clickWatchValidityDayCount = 7;
        // Runs once with an empty body and once with a date instead of a day count; both must
        // leave the default validity text.
        for (String body : new String[]{"", "{\"status\":\"200\",\"Expiration_date\":\"2027-01-31\"}"}) {
            answering("/pointView", body, () -> {
                VipSettingActivity screen = Robolectric.setupActivity(VipSettingActivity.class);
                assertEquals(screen.getString(R.string.validity), text(screen, R.id.vip_setting_watch_click_validity_time));
                assertEquals(7, CommonConstant.clickWatchValidityDayCount);
            });
        }
    }
}
