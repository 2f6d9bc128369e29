/*
 * Forwards each status passed to onReplayStatus to one static callback. A status that arrives
 * while no callback is set is dropped, and setting a new callback replaces the old one.
 */
package com.talletro.sdk.android.ipc.rtcv2;

/**
 * Holds the replay callback; the RTC library reports replay status through onReplayStatus.
 */
public class IPCReplay {

    private static IPCReplayCallBack callBack;

    public static void setCallBack(IPCReplayCallBack replayCallBack) {
        callBack = replayCallBack;
    }

    public static void onReplayStatus(int status) {
        if (callBack != null) {
            callBack.status(status);
        }
    }
}
