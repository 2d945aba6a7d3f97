package com.selbeTix.wantRead.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.orhanobut.hawk.Hawk;
import com.selbeTix.wantRead.common.CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startReadiesHawkAndRestoresTheKeptLoginOrTheVisitor() {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = Hawk.get("uuid");
        assertNotNull(uuid);
        assertEquals(0, CommonConstant.USER_STATUS);

        Hawk.put("phoneNum", "13800000051");
        Hawk.put("user_id", "u-51");
        app.onCreate();
        assertEquals(1, CommonConstant.USER_STATUS);
        assertEquals("u-51", CommonConstant.USER_ID);
        assertEquals(uuid, Hawk.get("uuid"));

        Hawk.delete("phoneNum");
        Hawk.put("visitor_id", "v-51");
        app.onCreate();
        assertEquals(0, CommonConstant.USER_STATUS);
        assertEquals("v-51", CommonConstant.USER_ID);
    }
}
