/*
 * Holds the SDK's static Java-side logging flag, which is off until setLoger is called with true.
 */
package com.talletro.sdk.android.ipc.rtcv2.utils;

/**
 * The Java-side log switch of the SDK.
 */
public class IPCLog {

    private static boolean isLoger = false;

    public static void setLoger(boolean isLog) {
        isLoger = isLog;
    }
}
