/*
 * Holds a single keyID string, null until setKeyID is called.
 */
package com.sysaza.app.doctor.inquirysdk.bean;

public class ResponseTimeBean {
    private String keyID;

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }
}
