/*
 * Robolectric tests of the doorbell detail screen, each opened through CameraTestSupport.open with
 * a bean for one device id. Time moves through run, which steps the main looper and drains the IPC
 * thread together, or through a plain idleFor where only main-looper work matters; results are
 * read from the native call log, the overlay names, the reload tip text and the icons shown.
 * TalletroIPCRTCNativeV2Lib.ANSWERS sets the result a named native call gives, and every test's
 * screens and answers are cleared afterwards.
 */
package com.talletro.wlcamera.main.device;

import static com.talletro.sdk.android.ipc.rtcv2.RtcTestSupport.nativeCalls;
import static com.talletro.sdk.android.ipc.rtcv2.RtcTestSupport.run;
import static com.talletro.wlcamera.CameraTestSupport.bean;
import static com.talletro.wlcamera.CameraTestSupport.open;
import static com.talletro.wlcamera.CameraTestSupport.shownImage;
import static com.talletro.wlcamera.CameraTestSupport.shutterPlayed;
import static com.talletro.wlcamera.CameraTestSupport.touch;
import static com.talletro.wlcamera.CameraTestSupport.visibleOverlays;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talletro.sdk.android.ipc.rtcv2.TalletroIPCRTCNativeV2Lib;
import com.talletro.webrtc.ViEAndroidGLES20;
import com.talletro.wlcamera.CameraTestSupport;
import com.talletro.wlcamera.R;
import com.talletro.wlcamera.main.device.device_bc.DeviceBcDetailActivity;
import com.talletro.wlcamera.main.device.lookever.album.CameraAlbumActivity;
import com.talletro.wlcamera.support.event.BcErrorCodeEvent;
import com.talletro.wlcamera.support.utils.FileUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoorbellTest {

    @After
    public void closeScreens() {
        CameraTestSupport.destroyAll();
        // Cleared after every test, since an answer such as makeCall giving 4 would otherwise
        // change the next test's call results.
        TalletroIPCRTCNativeV2Lib.ANSWERS.clear();
    }

    private static DeviceBcDetailActivity openDoorbell(String deviceId, String password) {
        return open(DeviceBcDetailActivity.class, c -> DeviceBcDetailActivity.start(c, bean(deviceId, password)));
    }

    /**
     * The tests read this tip to tell which failure message the reload overlay shows.
     */
    private static String reloadTip(DeviceBcDetailActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_reload_tip)).getText().toString();
    }

    @Test
    public void doorbellCallsFourSecondsAfterRegisteringThenPlaysWithHeartbeatAndTimeLimitToast() throws Exception {
        DeviceBcDetailActivity screen = openDoorbell("BC01", "pwd");
        // The video view is in the container as soon as setup ends, before any time has run.
        assertTrue(((FrameLayout) screen.findViewById(R.id.layout_container)).getChildAt(0) instanceof ViEAndroidGLES20);
        run(4000);
        List<String> calls = nativeCalls();
        assertTrue(calls.containsAll(asList("initRTC[]", "addAccount[pad01, pwd, sip.local]")));
        // The heartbeat's third argument varies, so only its shape is matched, with 30 as the last
        // argument.
        assertTrue(calls.stream().anyMatch(line -> line.matches("TalletroBellQueryNotifyHeartBeat\\[BC01, dev.local, \\d+, 30]")));
        assertFalse(calls.contains("makeCall[BC01, dev.local]"));
        assertEquals("loading", visibleOverlays(screen));
        // One more second, 5000 ms in all, brings the render setup and the call, logged in exactly
        // this order with nothing between, and the loading overlay goes away.
        run(1000);
        assertEquals(asList("setRender[, view]", "setRenderFlag[dev.local]", "closeAllVideoRefresh[]",
                "makeCall[BC01, dev.local]"), nativeCalls());
        assertEquals("", visibleOverlays(screen));

        // No more calls once video is up: only the heartbeat every 10 s, and the toast at 100 s.
        run(10000);
        List<String> later = nativeCalls();
        // Over the next 10 s exactly one native call is logged, so no further makeCall or render
        // setup happens while video plays.
        assertEquals(1, later.size());
        assertTrue(later.get(0).startsWith("TalletroBellQueryNotifyHeartBeat[BC01"));
        // Only the main looper's toast matters here, so idleFor is used instead of run; at 5 + 10
        // + 90 = 105 s after opening the 100 s toast is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(screen.getString(R.string.bc_lock_camera_time_2min), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedRegistrationEndsInReloadAfterTwentySecondsAndReloadCallsAgain() throws Exception {
        // An empty password makes registration fail, so no call is made before the 20 s limit.
        DeviceBcDetailActivity screen = openDoorbell("BC02", "");
        run(19000);
        assertEquals("loading", visibleOverlays(screen));
        // These controls are tapped at 19 s while still loading; the checks after reload appears
        // show they changed nothing.
        screen.findViewById(R.id.iv_silence).performClick();
        screen.findViewById(R.id.iv_snapshot).performClick();
        touch(screen.findViewById(R.id.iv_talk), MotionEvent.ACTION_DOWN, 1, 1);
        run(1000);
        assertEquals("reload", visibleOverlays(screen));
        assertEquals(screen.getString(R.string.Camera_Hint_OpenFail), reloadTip(screen));
        List<String> calls = nativeCalls();
        assertFalse(calls.contains("makeCall[BC02, dev.local]"));
        // Neither the snapshot's frame read nor turning recording on reached the native layer.
        assertFalse(calls.contains("getRenderFrame[hello, 1]"));
        assertFalse(calls.contains("setRecordAudio[true]"));
        // The silence and talk icons keep their off and normal images.
        assertEquals(R.drawable.icon_silence_off, shownImage(screen, R.id.iv_silence));
        assertEquals(R.drawable.icon_hold_speak_normal, shownImage(screen, R.id.iv_talk));

        // Tapping reload shows loading at once, before any time runs, and within 3 s a call is
        // made and the overlays hide.
        screen.findViewById(R.id.layout_video_reload).performClick();
        assertEquals("loading", visibleOverlays(screen));
        run(3000);
        assertTrue(nativeCalls().contains("makeCall[BC02, dev.local]"));
        assertEquals("", visibleOverlays(screen));
    }

    @Test
    public void errorCodesSetTheirFailureText() {
        DeviceBcDetailActivity screen = openDoorbell("BC03", "pwd");
        String[] codes = {"voltageTooLow", "wifiNotDistribution", "EmergencyPowerUsed", "unknown"};
        int[] texts = {R.string.bc_video_failure_Low_voltage, R.string.bc_video_failure_no_wifi,
                R.string.bc_video_failure_emergency_power, R.string.Camera_Hint_OpenFail};
        for (int i = 0; i < codes.length; i++) {
            // Each event is handled before post returns, since the tip is read without running the
            // looper; the last code matches none of the others and falls back to the general
            // open-fail text.
            EventBus.getDefault().post(new BcErrorCodeEvent(codes[i]));
            assertEquals(screen.getString(texts[i]), reloadTip(screen));
        }
    }

    @Test
    public void callResultFourReRegistersFiveTimesThenShowsReload() throws Exception {
        // Every makeCall gives 4, which the screen answers by registering again and calling again.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("makeCall", 4);
        DeviceBcDetailActivity screen = openDoorbell("BC04", "pwd");
        List<String> calls = new ArrayList<>();
        // Steps of 100 ms until reload shows, gathering every logged call on the way.
        while (!"reload".equals(visibleOverlays(screen))) {
            run(100);
            calls.addAll(nativeCalls());
        }
        // Six of each: the first registration and call plus five re-registrations, each followed
        // by a call.
        assertEquals(6, Collections.frequency(calls, "makeCall[BC04, dev.local]"));
        assertEquals(6, Collections.frequency(calls, "addAccount[pad01, pwd, sip.local]"));
        // Once reload shows, 10 more seconds bring no further call and reload stays.
        run(10000);
        assertFalse(nativeCalls().contains("makeCall[BC04, dev.local]"));
        assertEquals("reload", visibleOverlays(screen));
    }

    @Test
    public void returningWhileLoadingKeepsOneCallEveryThreeSeconds() throws Exception {
        // Every makeCall gives 7, so the screen keeps retrying the call while loading.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("makeCall", 7);
        DeviceBcDetailActivity screen = openDoorbell("BC06", "pwd");
        run(5000);
        // Pausing and resuming in the middle of the retries must not start a second retry loop.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        // Throws away the calls so far, so the count below covers only the next 9 s.
        nativeCalls();
        run(9000);
        // Three calls in 9 s is one every 3 s; a second loop started by the resume would raise the
        // count.
        assertEquals(3, Collections.frequency(nativeCalls(), "makeCall[BC06, dev.local]"));
    }

    @Test
    public void doorbellControlsWorkWhilePlaying() throws Exception {
        DeviceBcDetailActivity screen = openDoorbell("BC05", "pwd");
        run(5000);
        screen.findViewById(R.id.iv_silence).performClick();
        // The silence icon switches at the tap itself, without running the looper.
        assertEquals(R.drawable.icon_silence_on, shownImage(screen, R.id.iv_silence));
        View talk = screen.findViewById(R.id.iv_talk);
        TextView tip = screen.findViewById(R.id.tv_talk_tip);
        touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(screen.getString(R.string.Lock_In_Speech), tip.getText().toString());
        assertEquals(R.drawable.icon_hold_speak_pressed, shownImage(screen, R.id.iv_talk));
        // run(0) runs no future task but drains the IPC thread, so the audio calls queued by the
        // taps get logged.
        run(0);
        // The log has not been read since opening, so setPlayAudio[true] may come from the silence
        // tap as well as from talking.
        assertTrue(nativeCalls().containsAll(asList("setPlayAudio[true]", "setRecordAudio[true]")));
        touch(talk, MotionEvent.ACTION_UP, 1, 1);
        run(0);
        assertEquals(screen.getString(R.string.Device_Vidicon_HoldToTalk), tip.getText().toString());
        // Releasing talk leaves the silence state as it was set.
        assertEquals(R.drawable.icon_silence_on, shownImage(screen, R.id.iv_silence));

        screen.findViewById(R.id.iv_snapshot).performClick();
        // The snapshot is written at once into a folder named after the device id.
        assertEquals(1, new File(FileUtil.getSnapshotPath(), "BC05").list().length);
        assertTrue(shutterPlayed(screen));

        screen.findViewById(R.id.iv_album).performClick();
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The doorbell passes its full device id to the album.
        assertEquals("BC05", album.getStringExtra("deviceId"));
    }
}
