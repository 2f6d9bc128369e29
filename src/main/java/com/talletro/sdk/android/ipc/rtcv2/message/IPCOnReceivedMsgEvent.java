/*
 * Immutable EventBus event that carries a raw received-data type code; MsgReceivedType turns it
 * into a kind by ordinal.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/**
 * Posted on EventBus when data arrives over the call; MsgReceivedType reads the type code.
 */
public class IPCOnReceivedMsgEvent {

    private final int rtcType;

    public IPCOnReceivedMsgEvent(int rtcType) {
        this.rtcType = rtcType;
    }

    public int getRtcType() {
        return rtcType;
    }
}
