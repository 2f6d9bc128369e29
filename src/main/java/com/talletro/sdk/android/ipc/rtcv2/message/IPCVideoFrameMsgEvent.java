/*
 * Immutable EventBus event that pairs a grabbed bitmap with the purpose it was grabbed for, so
 * subscribers can use getType to tell thumbnail grabs from other grabs.
 */
package com.talletro.sdk.android.ipc.rtcv2.message;

import android.graphics.Bitmap;

import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;

/**
 * Posted on EventBus with the frame that IPCController.getRenderFrame asked for; the bitmap is
 * null when no frame could be taken.
 */
public class IPCVideoFrameMsgEvent {

    private final IPCGetFrameFunctionType type;
    /**
     * May be null, so subscribers must check it before drawing or saving it.
     */
    private final Bitmap mVideoBitmap;

    public IPCVideoFrameMsgEvent(IPCGetFrameFunctionType type, Bitmap videoBitmap) {
        this.type = type;
        this.mVideoBitmap = videoBitmap;
    }

    public IPCGetFrameFunctionType getType() {
        return type;
    }

    public Bitmap getmVideoBitmap() {
        return mVideoBitmap;
    }
}
