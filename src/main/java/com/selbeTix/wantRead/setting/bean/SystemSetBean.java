/*
 * Holds four string settings, each with a plain getter and setter and no validation or defaults,
 * so every field starts as null. Status is typed as a string too, so the sample value 1 above is
 * held as the text "1" and must be compared as a string.
 */
package com.selbeTix.wantRead.setting.bean;

public class SystemSetBean {


    /**
     * status : 1
     * toBuy :
     * officialWebsite :
     * merchantCooperation :
     */

    private String status;
    private String toBuy;
    private String officialWebsite;
    private String merchantCooperation;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToBuy() {
        return toBuy;
    }

    public void setToBuy(String toBuy) {
        this.toBuy = toBuy;
    }

    public String getOfficialWebsite() {
        return officialWebsite;
    }

    public void setOfficialWebsite(String officialWebsite) {
        this.officialWebsite = officialWebsite;
    }

    public String getMerchantCooperation() {
        return merchantCooperation;
    }

    public void setMerchantCooperation(String merchantCooperation) {
        this.merchantCooperation = merchantCooperation;
    }
}
