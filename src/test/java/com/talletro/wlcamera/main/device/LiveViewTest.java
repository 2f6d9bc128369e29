/*
 * Robolectric tests of the Lookever and Penguin live-view screens, the YuntaiButton direction pad,
 * XmlHandler's description parsing and the camera album. Screens are opened through
 * CameraTestSupport.open, time moves by run (main looper plus IPC thread) or by idle (main looper
 * only), and camera replies and hang-ups are posted straight to EventBus and checked without
 * running time. The sequence counter is set to 1 before each test, so the numbers inside logged
 * calls count from there across every screen a test opens; ANSWERS and the screens are cleared
 * after each test.
 */
package com.talletro.wlcamera.main.device;

import static com.talletro.sdk.android.ipc.rtcv2.RtcTestSupport.drainIpcThread;
import static com.talletro.sdk.android.ipc.rtcv2.RtcTestSupport.nativeCalls;
import static com.talletro.sdk.android.ipc.rtcv2.RtcTestSupport.run;
import static com.talletro.sdk.android.ipc.rtcv2.RtcTestSupport.setSeq;
import static com.talletro.wlcamera.CameraTestSupport.bean;
import static com.talletro.wlcamera.CameraTestSupport.open;
import static com.talletro.wlcamera.CameraTestSupport.shownImage;
import static com.talletro.wlcamera.CameraTestSupport.shutterPlayed;
import static com.talletro.wlcamera.CameraTestSupport.touch;
import static com.talletro.wlcamera.CameraTestSupport.visibleOverlays;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talletro.sdk.android.ipc.rtcv2.IPCMsgApiType;
import com.talletro.sdk.android.ipc.rtcv2.TalletroIPCRTCNativeV2Lib;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCCallStateMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCcameraXmlMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.messagestate.MsgCallState;
import com.talletro.wlcamera.CameraTestSupport;
import com.talletro.wlcamera.R;
import com.talletro.wlcamera.main.device.lookever.LookeverDetailActivity;
import com.talletro.wlcamera.main.device.lookever.album.CameraAlbumActivity;
import com.talletro.wlcamera.main.device.lookever.album.ImageItem;
import com.talletro.wlcamera.main.device.penguin.PenguinDetailActivity;
import com.talletro.wlcamera.support.customview.YuntaiButton;
import com.talletro.wlcamera.support.utils.FileUtil;
import com.talletro.wlcamera.support.utils.XmlHandler;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * The camera id as given to the screen, and the same id without its -A suffix, which is the
     * form used in native calls, camera replies, the snapshot folder and the album.
     */
    private static final String CAMERA = "CG123456789-A";
    private static final String UNIQUE = "CG123456789";

    @Before
    public void firstSequenceNumber() throws Exception {
        // With the counter at 1, the first numbered message after opening carries 1, as
        // NotifyRtmp[CG123456789, dev.local, 1, 0] shows below.
        setSeq(1);
    }

    @After
    public void closeScreens() {
        CameraTestSupport.destroyAll();
        TalletroIPCRTCNativeV2Lib.ANSWERS.clear();
    }

    private static LookeverDetailActivity openLookever(String deviceId, String password) {
        return open(LookeverDetailActivity.class, c -> LookeverDetailActivity.start(c, bean(deviceId, password)));
    }

    private static PenguinDetailActivity openPenguin(String deviceId, String password) {
        return open(PenguinDetailActivity.class, c -> PenguinDetailActivity.start(c, bean(deviceId, password)));
    }

    /**
     * Moves only the main looper's clock, without draining the IPC thread between tasks as run
     * does.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Posts a device description reply for UNIQUE with the given result code and a comma-separated
     * resolution list inside dpis.
     */
    private static void camera(int code, String dpis) {
        EventBus.getDefault().post(new IPCcameraXmlMsgEvent(code, IPCMsgApiType.QUERY_DEVICE_DESCRIPTION_INFO,
                "<query><dpis>" + dpis + "</dpis></query>", UNIQUE));
    }

    private static void hangUp() {
        // Posts the terminated call state by its ordinal.
        EventBus.getDefault().post(new IPCCallStateMsgEvent(MsgCallState.STATE_TERMINATED.ordinal()));
    }

    /**
     * Opens the definition popup, notes which row was selected when it opened (null if none, the
     * last if several), taps the requested row and checks the popup closed; the row returned is
     * the one selected before the tap, not the one chosen.
     */
    private static View chooseDefinition(LookeverDetailActivity screen, int row) {
        screen.findViewById(R.id.tv_definition).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout rows = pop.getContentView().findViewById(R.id.ll_definition);
        View selected = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            selected = rows.getChildAt(i).isSelected() ? rows.getChildAt(i) : selected;
        }
        rows.getChildAt(row).performClick();
        assertFalse(pop.isShowing());
        return selected;
    }

    @Test
    public void lookeverRegistersCallsConfiguresAndPlays() throws Exception {
        LookeverDetailActivity screen = openLookever(CAMERA, "pwd");
        assertEquals("loading", visibleOverlays(screen));
        // Within 3 s the whole start-up is logged in this order: audio flags, init and account,
        // render, four numbered messages carrying 1 to 4, then the call.
        run(3000);
        assertEquals(asList("setPlayAudioWebRtcFlag[false]", "setPlayAudio[false]", "initRTC[]",
                "addAccount[pad01, pwd, sip.local]", "setRender[, view]", "setRenderFlag[dev.local]",
                "NotifyRtmp[CG123456789, dev.local, 1, 0]", "ConfigCSC[CG123456789, dev.local, 2, 50,50,50,50]",
                "QueryDeviceDescriptionInfo[CG123456789, dev.local, 3]",
                "ConfigEncode[CG123456789, dev.local, 4, 1920x1080, 15, 1]", "makeCall[CG123456789, dev.local]"),
                nativeCalls());
        assertEquals("", visibleOverlays(screen));

        // Two hang-ups in a row call again; the third shows reload. Tapping it closes and calls.
        hangUp();
        hangUp();
        // Hang-ups are handled during post, so the overlay is checked without running time; after
        // two it is back to loading.
        assertEquals("loading", visibleOverlays(screen));
        hangUp();
        // The third hang-up in a row gives up and shows reload.
        assertEquals("reload", visibleOverlays(screen));
        // Throws away the calls so far, so the list read after the reload tap starts with what the
        // tap caused.
        nativeCalls();
        screen.findViewById(R.id.layout_video_reload).performClick();
        run(1000);
        List<String> calls = nativeCalls();
        // The old video is closed before anything else the reload sends.
        assertEquals("closeAllVideo[]", calls.get(0));
        assertTrue(calls.contains("makeCall[CG123456789, dev.local]"));
        assertEquals("", visibleOverlays(screen));

        screen.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedRegistrationOrCallShowsReloadWithControlsIgnored() throws Exception {
        // Both screen types with empty passwords fail to register and show reload within 3 s,
        // without ever calling.
        LookeverDetailActivity unregistered = openLookever(CAMERA, "");
        PenguinDetailActivity unregisteredPenguin = openPenguin("PG02", "");
        run(3000);
        assertEquals("reload", visibleOverlays(unregistered));
        assertEquals("reload", visibleOverlays(unregisteredPenguin));
        assertFalse(nativeCalls().stream().anyMatch(line -> line.startsWith("makeCall")));

        // This screen registers but every makeCall gives 7, so reload comes from the failed call
        // instead.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("makeCall", 7);
        LookeverDetailActivity failed = openLookever(CAMERA, "pwd");
        run(3000);
        assertEquals("reload", visibleOverlays(failed));
        // Throws away the start-up calls so the empty list below covers only the taps.
        nativeCalls();
        failed.findViewById(R.id.iv_silence).performClick();
        failed.findViewById(R.id.iv_snapshot).performClick();
        touch(failed.findViewById(R.id.iv_talk), MotionEvent.ACTION_DOWN, 1, 1);
        run(0);
        // On the reload overlay, silence, snapshot and talk send nothing and leave their icons
        // unchanged, and none of the three open screens logs anything in this window.
        assertEquals(asList(), nativeCalls());
        assertEquals(R.drawable.icon_silence_off, shownImage(failed, R.id.iv_silence));
        assertEquals(R.drawable.icon_hold_speak_normal, shownImage(failed, R.id.iv_talk));
    }

    @Test
    public void lookeverControlsWorkWhilePlaying() throws Exception {
        LookeverDetailActivity screen = openLookever(CAMERA, "pwd");
        run(3000);
        // Throws away the start-up calls so each check below sees only what its own tap sent.
        nativeCalls();

        screen.findViewById(R.id.iv_silence).performClick();
        // Drains the IPC thread so the audio call from the tap is in the log.
        run(0);
        assertEquals(R.drawable.icon_silence_on, shownImage(screen, R.id.iv_silence));
        assertTrue(nativeCalls().contains("setPlayAudio[true]"));

        View talk = screen.findViewById(R.id.iv_talk);
        TextView tip = screen.findViewById(R.id.tv_talk_tip);
        touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
        run(0);
        assertEquals(screen.getString(R.string.Lock_In_Speech), tip.getText().toString());
        assertEquals(R.drawable.icon_hold_speak_pressed, shownImage(screen, R.id.iv_talk));
        assertTrue(nativeCalls().contains("setRecordAudio[true]"));
        touch(talk, MotionEvent.ACTION_UP, 1, 1);
        run(0);
        assertEquals(screen.getString(R.string.Device_Vidicon_HoldToTalk), tip.getText().toString());
        assertEquals(R.drawable.icon_hold_speak_normal, shownImage(screen, R.id.iv_talk));
        // Releasing talk restores its icon and tip and keeps silence on.
        assertEquals(R.drawable.icon_silence_on, shownImage(screen, R.id.iv_silence));

        View snapshot = screen.findViewById(R.id.iv_snapshot);
        snapshot.performClick();
        // The snapshot lands in the folder for UNIQUE, not for the full camera id.
        assertEquals(1, new File(FileUtil.getSnapshotPath(), UNIQUE).list().length);
        assertTrue(shutterPlayed(screen));
        // The snapshot button is disabled right after a shot and enabled again once 1000 ms of
        // main looper time pass.
        assertFalse(snapshot.isEnabled());
        idle(1000);
        assertTrue(snapshot.isEnabled());

        nativeCalls();
        screen.findViewById(R.id.iv_light).performClick();
        SeekBar brightness = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sb_brightness);
        // Brightness starts at 50, the first value sent in ConfigCSC at start-up.
        assertEquals(50, brightness.getProgress());
        brightness.setProgress(80);
        // setProgress alone doesn't end a drag, so the stop-tracking callback is called by hand to
        // make the screen send the new value.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        // The row selected before the tap must carry the first string literal; after choosing row
        // 2 the definition label shows the second.
        assertEquals("超清", ((TextView) chooseDefinition(screen, 2)).getText().toString());
        assertEquals("标清", ((TextView) screen.findViewById(R.id.tv_definition)).getText().toString());
        // The numbers are 8 and 9 because the counter keeps counting through every message sent
        // since setSeq(1); brightness 80 replaces the first of the four values and row 2 goes out
        // as 640x480.
        assertEquals(asList("ConfigCSC[CG123456789, dev.local, 8, 80,50,50,50]",
                "ConfigEncode[CG123456789, dev.local, 9, 640x480, 15, 1]"), nativeCalls());

        screen.findViewById(R.id.iv_album).performClick();
        Intent albumStart = shadowOf(screen).getNextStartedActivity();
        assertEquals(UNIQUE, albumStart.getStringExtra("deviceId"));
        // The album is built from the intent the screen fired, so it reads the same deviceId extra
        // and shows the one snapshot taken above.
        CameraAlbumActivity album = Robolectric.buildActivity(CameraAlbumActivity.class, albumStart).setup().get();
        assertEquals(1, ((GridView) album.findViewById(R.id.gv_album)).getChildCount());
    }

    @Test
    public void definitionFollowsTheCameraResolutions() throws Exception {
        LookeverDetailActivity screen = openLookever(CAMERA, "pwd");
        run(3000);
        nativeCalls();
        // A success reply, a second success reply with fewer resolutions, then a reply with code
        // 1.
        camera(0, "1280x720,1920x1080,2560x1440");
        camera(0, "640x480,1280x720");
        camera(1, "640x480,1280x720,1920x1080");
        // After these replies the log holds two ConfigEncode messages, 1280x720 and then 320x240
        // where row 2 sent 640x480 in lookeverControlsWorkWhilePlaying; with four numbered
        // messages at start-up from 1, they take 5 and 6.
        assertEquals("超清", ((TextView) chooseDefinition(screen, 2)).getText().toString());
        assertEquals(asList("ConfigEncode[CG123456789, dev.local, 5, 1280x720, 15, 1]",
                "ConfigEncode[CG123456789, dev.local, 6, 320x240, 15, 1]"), nativeCalls());

        // Before the camera has answered, the chosen value goes out unshifted.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("QueryDeviceDescriptionInfo", 1);
        // This second screen's description query gives 1; its id has no -A suffix, so CAM02
        // appears unchanged in the calls.
        LookeverDetailActivity unanswered = openLookever("CAM02", "pwd");
        run(3000);
        nativeCalls();
        chooseDefinition(unanswered, 1);
        // Row 1 goes out as 1280x720; the counter is not reset for this screen, so its number
        // follows the first screen's.
        assertEquals(asList("ConfigEncode[CAM02, dev.local, 10, 1280x720, 15, 1]"), nativeCalls());
    }

    @Test
    public void penguinPlaysAndMovesWhileADirectionIsHeld() throws Exception {
        PenguinDetailActivity screen = openPenguin("PG01", "pwd");
        run(3000);
        List<String> calls = nativeCalls();
        // The Penguin start-up also turns native logging on and sends the same first encoding,
        // numbered 4, before calling.
        assertTrue(calls.contains("setLog[true]"));
        assertTrue(calls.contains("ConfigEncode[PG01, dev.local, 4, 1920x1080, 15, 1]"));
        assertTrue(calls.contains("makeCall[PG01, dev.local]"));
        assertEquals("", visibleOverlays(screen));
        screen.findViewById(R.id.iv_snapshot).performClick();
        assertEquals(1, new File(FileUtil.getSnapshotPath(), "PG01").list().length);
        assertTrue(shutterPlayed(screen));

        View pad = screen.findViewById(R.id.yt_penguin);
        // A 100 x 100 layout puts the pad's centre at (50, 50), and each touch below is measured
        // from there.
        pad.layout(0, 0, 100, 100);
        touch(pad, MotionEvent.ACTION_DOWN, 10, 50);
        // Pressing left sends nothing for 499 ms; at 500 ms the move goes out as x -1, y 0.
        idle(499);
        assertEquals(asList(), moves());
        idle(1);
        assertEquals(asList("-1, 0"), moves());
        // Each move below changes direction; up is held only 200 ms, less than the 500 ms hold, so
        // up never sends a move.
        touch(pad, MotionEvent.ACTION_MOVE, 90, 50);
        idle(500);
        touch(pad, MotionEvent.ACTION_MOVE, 50, 10);
        idle(200);
        touch(pad, MotionEvent.ACTION_MOVE, 50, 90);
        idle(500);
        touch(pad, MotionEvent.ACTION_UP, 50, 90);
        // Each change away from a direction that had sent a move first sends a stop, 0, 0; the
        // change from up to down sends none because up never moved, and the lift sends the last
        // stop. Screen-down is sent as y -1.
        assertEquals(asList("0, 0", "1, 0", "0, 0", "0, -1", "0, 0"), moves());
        // A new press toward the top sends y 1 after its own 500 ms hold.
        touch(pad, MotionEvent.ACTION_DOWN, 50, 10);
        idle(500);
        assertEquals(asList("0, 1"), moves());
    }

    @Test
    public void closingPenguinDropsAPendingRegistrationAndPanMove() throws Exception {
        PenguinDetailActivity playing = openPenguin("PG03", "pwd");
        run(3000);
        View pad = playing.findViewById(R.id.yt_penguin);
        pad.layout(0, 0, 100, 100);
        // Pressing left leaves a pan move due 500 ms later.
        touch(pad, MotionEvent.ACTION_DOWN, 10, 50);
        // A second screen is opened so its registration is still pending when the screens close.
        openPenguin("PG04", "pwd");
        // Drains the IPC thread and reads the log, so only calls made after closing are counted.
        drainIpcThread();
        nativeCalls();
        // After both screens are destroyed, 3 s bring no registration, call or pan move from
        // either.
        CameraTestSupport.destroyAll();
        run(3000);
        assertEquals(asList(), nativeCalls().stream().filter(line -> line.startsWith("addAccount")
                || line.startsWith("makeCall") || line.startsWith("ControlPTZMovement")).collect(Collectors.toList()));
    }

    private static List<String> moves() {
        // Keeps only pan moves and strips the call name and its leading number argument, so
        // ControlPTZMovement[12, -1, 0] becomes -1, 0; a line whose first argument isn't digits is
        // kept whole.
        return nativeCalls().stream().filter(line -> line.startsWith("ControlPTZMovement"))
                .map(line -> line.replaceAll("^ControlPTZMovement\\[\\d+, (.*)]$", "$1")).collect(Collectors.toList());
    }

    @Test
    public void padReportsTheLargerOffsetFromTheCentreOnChangeAndNoneOnLift() {
        // Built on its own with no attributes, outside any screen.
        YuntaiButton pad = new YuntaiButton(RuntimeEnvironment.getApplication(), null);
        pad.layout(0, 0, 100, 100);
        List<YuntaiButton.Direction> reported = new ArrayList<>();
        pad.setOnDirectionLisenter(reported::add);
        // With the centre at (50, 50), down at (30, 20) is 20 left and 30 up, so up wins; (50, 5)
        // is still up and reports nothing, (10, 45) is 40 left against 5, (95, 60) is 45 right and
        // (60, 95) is 45 down.
        touch(pad, MotionEvent.ACTION_DOWN, 30, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 50, 5);
        touch(pad, MotionEvent.ACTION_MOVE, 10, 45);
        touch(pad, MotionEvent.ACTION_MOVE, 95, 60);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 95);
        // Lift and cancel both report none.
        touch(pad, MotionEvent.ACTION_UP, 60, 95);
        touch(pad, MotionEvent.ACTION_DOWN, 10, 50);
        touch(pad, MotionEvent.ACTION_CANCEL, 10, 50);
        assertEquals(asList(YuntaiButton.Direction.up, YuntaiButton.Direction.left, YuntaiButton.Direction.right,
                YuntaiButton.Direction.down, YuntaiButton.Direction.none, YuntaiButton.Direction.left,
                YuntaiButton.Direction.none), reported);
    }

    @Test
    public void unparseableDescriptionGivesNull() {
        // A cut-off document and a null input both give null instead of throwing.
        assertNull(XmlHandler.getDeviceDetailMsg("<query><dpis>640x480"));
        assertNull(XmlHandler.getDeviceDetailMsg(null));
    }

    /**
     * Opens the album for one device id and returns its grid.
     */
    private static GridView album(String deviceId) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CameraAlbumActivity.class)
                .putExtra("deviceId", deviceId);
        return Robolectric.buildActivity(CameraAlbumActivity.class, start).setup().get().findViewById(R.id.gv_album);
    }

    @Test
    public void albumListsSnapshotsNewestFirstAndAMissingFolderAsEmpty() throws Exception {
        File folder = new File(FileUtil.getSnapshotPath(), "CAM03");
        // mkdirs must create the folder, so it cannot exist before this test.
        assertTrue(folder.mkdirs());
        // The files are created in an order that is neither ascending nor descending by name, so
        // the order checked below comes from the names, not from creation.
        for (String name : new String[]{"20261215090000000.jpg", "20261215090107007.jpg", "20261214235959059.jpg"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        GridView grid = album("CAM03");
        assertEquals(3, grid.getAdapter().getCount());
        // Item 0 is the file whose name has the largest digit string, with time being that name
        // without .jpg; the last item has the smallest, with imageId being the full file name.
        ImageItem newest = (ImageItem) grid.getAdapter().getItem(0);
        assertEquals(new File(folder, "20261215090107007.jpg").getAbsolutePath(), newest.imagePath);
        assertEquals("20261215090107007", newest.time);
        assertEquals("20261214235959059.jpg", ((ImageItem) grid.getAdapter().getItem(2)).imageId);
        // A device with no snapshot folder gives an empty grid rather than an error.
        assertEquals(0, album("NO-SNAPSHOTS").getAdapter().getCount());
    }
}
