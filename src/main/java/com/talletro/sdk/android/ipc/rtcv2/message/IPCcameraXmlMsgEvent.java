/*
 * Immutable EventBus event for one camera reply. Subscribers check getApiType to pick out replies
 * to their own request, and check getCode before parsing getMessage, for example with
 * XmlHandler.getDeviceDetailMsg.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

import com.talletro.sdk.android.ipc.rtcv2.IPCMsgApiType;

/**
 * Posted on EventBus with a camera's XML reply: code 0 for success, the request kind it answers,
 * the XML text and the id of the camera that sent it.
 */
public class IPCcameraXmlMsgEvent {

    private final int code;
    private final IPCMsgApiType apiType;
    private final String message;
    /**
     * Compared with a device id, this tells which camera a reply belongs to when several cameras
     * answer.
     */
    private final String destURI;

    public IPCcameraXmlMsgEvent(int code, IPCMsgApiType apiType, String message, String destURI) {
        this.code = code;
        this.apiType = apiType;
        this.message = message;
        this.destURI = destURI;
    }

    public int getCode() {
        return code;
    }

    public IPCMsgApiType getApiType() {
        return apiType;
    }

    public String getMessage() {
        return message;
    }

    public String getDestURI() {
        return destURI;
    }
}
