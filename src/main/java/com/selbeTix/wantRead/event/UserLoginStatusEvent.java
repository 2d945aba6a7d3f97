package com.selbeTix.wantRead.event;

/**
 * Posted with EventBus when a user logs in (loginStatus 1, with the phone number) or out (0).
 */
public class UserLoginStatusEvent {
    private int loginStatus;
    private String phoneNum;

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
