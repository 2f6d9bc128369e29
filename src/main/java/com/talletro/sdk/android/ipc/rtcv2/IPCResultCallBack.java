/*
 * Callback that receives the integer result of a queued call after it has run.
 */
package com.talletro.sdk.android.ipc.rtcv2;

/**
 * Receives the real result of an Async call, on the IPC thread that ran it.
 */
public interface IPCResultCallBack {
    void getResult(int result);
}
