package com.selbeTix.wantRead.read.clickwatch.entity;

/**
 * The VIP record answer, read with fastjson: Expiration_date is the number of days left.
 */
public class ClickWatchRecordResponse {
    private String Expiration_date;

    public String getExpiration_date() {
        return Expiration_date;
    }

    public void setExpiration_date(String Expiration_date) {
        this.Expiration_date = Expiration_date;
    }
}
