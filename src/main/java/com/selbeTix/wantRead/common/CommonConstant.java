package com.selbeTix.wantRead.common;

/**
 * The app's login state for this run.
 */
public class CommonConstant {
    /**
     * The logged-in user's id, or the visitor's id.
     */
    public static String USER_ID;
    /**
     * 1 logged in, 0 not.
     */
    public static int USER_STATUS = 0;
    /**
     * The remaining days of the VIP record, as VipSettingActivity last read them.
     */
    public static int clickWatchValidityDayCount;
}
