/*
 * Callback that IPCReplay.onReplayStatus hands each replay status code to.
 */
package com.talletro.sdk.android.ipc.rtcv2;

/**
 * Receives the status of a history replay started by IPCController.changeHistory.
 */
public interface IPCReplayCallBack {
    void status(int status);
}
