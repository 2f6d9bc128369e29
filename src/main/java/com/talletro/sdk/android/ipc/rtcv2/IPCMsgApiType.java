/*
 * Request kinds a camera XML reply can answer; the device description query is the only one.
 */
package com.talletro.sdk.android.ipc.rtcv2;

/**
 * The request kind that a camera reply (IPCcameraXmlMsgEvent) answers.
 */
public enum IPCMsgApiType {
    QUERY_DEVICE_DESCRIPTION_INFO
}
