package com.selbeTix.wantRead.user;

/**
 * The register answer, read with Gson.
 */
public class RegisterBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
