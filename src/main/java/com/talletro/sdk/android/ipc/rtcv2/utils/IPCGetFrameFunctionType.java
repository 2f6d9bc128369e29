/*
 * Names the purposes of a frame grab. Each purpose carries the integer code sent to the native
 * side instead of its ordinal, so the constants can be reordered freely.
 */
package com.talletro.sdk.android.ipc.rtcv2.utils;

/**
 * What a frame grab is for; the native side receives the function code.
 */
public enum IPCGetFrameFunctionType {
    /**
     * Sent as 1 in the native getRenderFrame call.
     */
    FRAME_PLAY_THUMBNAIL(1);

    private final int functionCode;

    IPCGetFrameFunctionType(int functionCode) {
        this.functionCode = functionCode;
    }

    public int getFunctionCode() {
        return functionCode;
    }
}
