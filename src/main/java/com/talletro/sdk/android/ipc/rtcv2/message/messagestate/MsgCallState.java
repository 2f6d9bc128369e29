/*
 * Maps a numeric call-state code to a named state by its position in the declaration, so
 * reordering or inserting constants changes what every code means.
 */
package com.talletro.sdk.android.ipc.rtcv2.message.messagestate;

/**
 * Call states; the code carried by IPCCallStateMsgEvent is the ordinal.
 */
public enum MsgCallState {
    STATE_UNKNOWN,
    STATE_ESTABLISHED,
    STATE_TERMINATED,
    STATE_VIDEO_INCOMING;

    /**
     * A code that names no state gives STATE_UNKNOWN, never null, since callers switch on it.
     */
    public static MsgCallState getMsgCallState(int code) {
        MsgCallState[] states = values();
        // With four constants, code 3 gives STATE_VIDEO_INCOMING. Without the bounds check, 4 or
        // -1 would throw ArrayIndexOutOfBoundsException; with it they give STATE_UNKNOWN.
        return code >= 0 && code < states.length ? states[code] : STATE_UNKNOWN;
    }
}
