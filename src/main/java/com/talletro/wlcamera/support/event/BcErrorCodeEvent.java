/*
 * Wraps one error code string as an event object; the field stays public and can be changed.
 */
package com.talletro.wlcamera.support.event;

public class BcErrorCodeEvent {
    public String errorCode;

    public BcErrorCodeEvent(String errorCode) {
        this.errorCode = errorCode;
    }
}
