/*
 * Checks what the application's onCreate leaves in Hawk and CommonConstant, then that the launcher
 * activity named in the manifest opens. Robolectric has already run onCreate once before the test
 * body, so a uuid exists and the user starts at status 0. Calling onCreate again after writing
 * Hawk keys shows which stored keys decide the login state.
 */
package com.selbeTix.wantRead.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.orhanobut.hawk.Hawk;
import com.selbeTix.wantRead.R;
import com.selbeTix.wantRead.common.CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startReadiesHawkAndRestoresTheKeptLoginOrTheVisitor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = Hawk.get("uuid");
        assertNotNull(uuid);
        assertEquals(0, CommonConstant.USER_STATUS);

        Hawk.put("phoneNum", "13800000051");
        Hawk.put("user_id", "u-51");
        // With both phoneNum and user_id stored, the restart sets status 1 and takes the stored
        // user id, and the uuid stays the same.
        app.onCreate();
        assertEquals(1, CommonConstant.USER_STATUS);
        assertEquals("u-51", CommonConstant.USER_ID);
        assertEquals(uuid, Hawk.get("uuid"));

        Hawk.delete("phoneNum");
        Hawk.put("visitor_id", "v-51");
        // Without phoneNum, the visitor id becomes the user id and the status goes back to 0, even
        // though user_id is still stored.
        app.onCreate();
        assertEquals(0, CommonConstant.USER_STATUS);
        assertEquals("v-51", CommonConstant.USER_ID);

        // then the launcher that the manifest names opens, as the host starts it
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.selbeTix.wantRead");
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the launcher's layout must already hold the
        // phone input.
        Activity launcher = Robolectric.buildActivity(screen, launch).setup().get();
        assertNotNull(launcher.findViewById(R.id.login_vip_phone_num_input_et));
    }
}
