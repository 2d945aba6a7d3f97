package com.selbeTix.wantRead.utils;

public class CommonUtils {
    /**
     * An 11-digit mainland mobile number: 1, then a digit from 3 to 9, then nine digits.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
