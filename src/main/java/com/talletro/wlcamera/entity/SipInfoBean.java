/*
 * Carries the account and device details that open a video call. It is Serializable so it can
 * travel as an Intent extra.
 */
package com.talletro.wlcamera.entity;

import java.io.Serializable;

public class SipInfoBean implements Serializable {
    /**
     * suid, spassword and sdomain are passed to IPCController.registerAccountAsync. deviceId and
     * devDomain are passed to IPCController.makeCallAsync.
     */
    private String suid;
    private String spassword;
    private String deviceId;
    private String devDomain;
    private String sdomain;
    private String type;

    /**
     * Every field is null until its setter is called, and no setter checks its value.
     */
    public String getSdomain() {
        return sdomain;
    }

    public void setSdomain(String sdomain) {
        this.sdomain = sdomain;
    }

    public String getSuid() {
        return suid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getSpassword() {
        return spassword;
    }

    public void setSpassword(String spassword) {
        this.spassword = spassword;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevDomain() {
        return devDomain;
    }

    public void setDevDomain(String devDomain) {
        this.devDomain = devDomain;
    }
}
