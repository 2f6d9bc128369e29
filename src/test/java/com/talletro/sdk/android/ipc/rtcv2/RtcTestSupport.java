package com.talletro.sdk.android.ipc.rtcv2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.robolectric.shadows.ShadowLog;

/**
 * Reads what reached the native stand-in and drives the IPC thread and the main looper.
 */
public class RtcTestSupport {

    /**
     * The native calls logged since the last read, one "name[arguments]" line each.
     */
    public static List<String> nativeCalls() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TalletroIPCRTCNativeV2Lib.TAG)) {
            lines.add(item.msg);
        }
        ShadowLog.clear();
        return lines;
    }

    public static void setSeq(int value) throws Exception {
        Field seq = IPCMsgController.class.getDeclaredField("Seq");
        seq.setAccessible(true);
        seq.setInt(null, value);
    }

    /**
     * Waits until the IPC thread has run everything queued so far.
     */
    public static void drainIpcThread() throws Exception {
        Field executor = IPCController.class.getDeclaredField("IPCThreadExecutor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get();
    }

    /**
     * Lets the IPC thread and the main looper take turns for the given time, in 500 ms steps,
     * until neither has work due.
     */
    public static void run(long millis) throws Exception {
        for (long done = 0; done < millis; done += 500) {
            drainIpcThread();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        drainIpcThread();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).idle();
            drainIpcThread();
        }
    }
}
