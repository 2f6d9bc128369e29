/*
 * Maps a received-data type code to a named kind by its declaration position, and falls back to
 * TYPE_UNKNOWN.
 */
package com.talletro.sdk.android.ipc.rtcv2.message.messagestate;

/**
 * Kinds of data received over a call; the code carried by IPCOnReceivedMsgEvent is the ordinal.
 */
public enum MsgReceivedType {
    TYPE_UNKNOWN;

    /**
     * A code that names no kind gives TYPE_UNKNOWN, never null, since callers switch on it.
     */
    public static MsgReceivedType getMsgReceivedTypeByID(int id) {
        MsgReceivedType[] types = values();
        // There is a single constant, so code 0 and every other code alike give TYPE_UNKNOWN.
        return id >= 0 && id < types.length ? types[id] : TYPE_UNKNOWN;
    }
}
