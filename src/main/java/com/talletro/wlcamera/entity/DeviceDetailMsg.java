/*
 * Mutable holder for the dpis string that XmlHandler fills from a device description reply; it
 * stays null when the reply has no such element.
 */
package com.talletro.wlcamera.entity;

/**
 * A camera's device description reply; dpis lists its resolutions, comma-separated.
 */
public class DeviceDetailMsg {
    private String dpis;

    public String getDpis() {
        return dpis;
    }

    public void setDpis(String dpis) {
        this.dpis = dpis;
    }
}
