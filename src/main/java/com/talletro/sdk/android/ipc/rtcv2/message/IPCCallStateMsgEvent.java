/*
 * Immutable EventBus event that carries a raw call-state code; MsgCallState turns it into a state
 * by ordinal, and unknown codes become STATE_UNKNOWN.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

/**
 * Posted on EventBus when the call changes state; MsgCallState.getMsgCallState reads the code.
 */
public class IPCCallStateMsgEvent {

    private final int callState;

    public IPCCallStateMsgEvent(int callState) {
        this.callState = callState;
    }

    public int getCallState() {
        return callState;
    }
}
