/*
 * Test helpers that read the native calls logged under the native library's tag, set the static
 * message sequence counter, and step the main looper and the IPC executor together. setSeq fixes
 * the numbers that appear inside logged calls, run makes the screens produce those calls at
 * predictable virtual times, and nativeCalls hands them to the test and empties the log.
 */
package com.talletro.sdk.android.ipc.rtcv2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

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
        // Clears the log for every tag, not just this one, so a test can throw away earlier calls
        // by calling this and ignoring the result.
        ShadowLog.clear();
        return lines;
    }

    public static void setSeq(int value) throws Exception {
        Field seq = IPCMsgController.class.getDeclaredField("Seq");
        seq.setAccessible(true);
        // The field is static, so the target is null; with 1 set, the first numbered message after
        // it carries 1.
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
     * Runs the main looper's tasks due within the given time one at a time, each followed by the
     * IPC work it queued, so a callback posts at the time of the task that caused it.
     */
    public static void run(long millis) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        // Draining first makes IPC work queued before this call post its callbacks before the loop
        // reads the queue.
        drainIpcThread();
        // A zero time means nothing is queued, otherwise it is the uptime the task is due: with
        // uptime 1000 and run(4000), a task due at 4500 runs with the clock moved to 4500, and one
        // due at 5200 waits.
        while (!main.getNextScheduledTaskTime().isZero() && main.getNextScheduledTaskTime().toMillis() <= end) {
            main.runOneTask();
            drainIpcThread();
        }
        // Moves the clock the rest of the way to end, running anything due by then, but without
        // draining the IPC thread between tasks.
        main.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }
}
