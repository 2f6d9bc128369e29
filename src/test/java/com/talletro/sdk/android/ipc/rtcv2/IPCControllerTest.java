/*
 * Robolectric tests that drive IPCController and IPCMsgController against
 * TalletroIPCRTCNativeV2Lib. Its ANSWERS map sets the value a native call returns, 0 when there is
 * no entry. It logs every call as a name plus arguments, and nativeCalls returns that log and
 * clears it. Tests assert both return values and the exact order and arguments of the native
 * calls. Async calls run in the order they were submitted, so a latch counted down by the last
 * callback proves that all earlier calls ran. IPCMsgController commands take a number from a
 * sequence counter that setSeq presets.
 */
package com.talletro.sdk.android.ipc.rtcv2;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.talletro.sdk.android.ipc.rtcv2.RtcTestSupport.nativeCalls;
import static com.talletro.sdk.android.ipc.rtcv2.RtcTestSupport.setSeq;

import com.talletro.sdk.android.ipc.rtcv2.message.IPCVideoFrameMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPCControllerTest {

    /**
     * Frame events collected by onFrame while the test is registered with EventBus.
     */
    private final List<IPCVideoFrameMsgEvent> frames = new ArrayList<>();

    @Before
    public void firstSequenceNumber() throws Exception {
        // Makes each test number its first camera command 1.
        setSeq(1);
    }

    @After
    public void answerZero() {
        // Clearing restores an answer of 0 for every native call, so one test's failures do not
        // leak into the next.
        TalletroIPCRTCNativeV2Lib.ANSWERS.clear();
    }

    private static void await(CountDownLatch latch) throws InterruptedException {
        // Five seconds bounds the wait, so a stuck IPC thread fails the test instead of hanging
        // it.
        assertTrue("IPC thread did not finish", latch.await(5, TimeUnit.SECONDS));
    }

    /**
     * Uses the default posting mode, so the event is handled on the posting thread before the post
     * returns.
     */
    @Subscribe
    public void onFrame(IPCVideoFrameMsgEvent event) {
        frames.add(event);
    }

    @Test
    public void lifecycleAndCallsQueueInOrderAndHandOnTheRealResult() throws Exception {
        // Synchronized because callbacks run on the IPC thread while the test thread reads the
        // list.
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        // initRTC answers 5, and that value must reach the callback unchanged.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("initRTC", 5);
        // The Async forms return 0 once the call is queued; the native answer arrives later
        // through the callback.
        assertEquals(0, IPCController.initRTCAsync(r -> results.add("init " + r)));
        assertEquals(0, IPCController.registerAccountAsync(r -> results.add("register " + r), "uid", "pwd", "sip.local"));
        assertEquals(0, IPCController.makeCallAsync(r -> results.add("call " + r), "CAM01", "dev.local"));
        // A null callback still queues the call, hence the two makeCall entries, but reports
        // nothing.
        assertEquals(0, IPCController.makeCallAsync(null, "CAM01", "dev.local"));
        assertEquals(0, IPCController.unRegisterAccountAsync(r -> results.add("unregister " + r)));
        // destroy is queued last, so its countdown means every earlier call has run.
        assertEquals(0, IPCController.destroyRTCAsync(r -> {
            results.add("destroy " + r);
            done.countDown();
        }));
        await(done);
        assertEquals(asList("init 5", "register 0", "call 0", "unregister 0", "destroy 0"), results);
        // The native calls follow queue order, including the call that had a null callback.
        assertEquals(asList("initRTC[]", "addAccount[uid, pwd, sip.local]", "makeCall[CAM01, dev.local]",
                "makeCall[CAM01, dev.local]", "deleteAccount[]", "destroyRTC[]"), nativeCalls());

        // The plain forms run on the caller's thread; closing calls back before it returns.
        assertEquals(5, IPCController.initRTC());
        // An empty password gives a non-zero result even though addAccount is still reached, as
        // the log below shows.
        assertTrue(IPCController.registerAccount("uid", "", "sip.local") != 0);
        // An empty device id returns -1, while makeCall is still recorded.
        assertEquals(-1, IPCController.makeCall("", "dev.local"));
        final List<Integer> closed = new ArrayList<>();
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("closeAllVideoRefresh", 3);
        // closeAllVideo answers 0 and closeAllVideoRefresh answers 3, and both reach their
        // callbacks, in call order, before the asserts run.
        assertEquals(0, IPCController.closeAllVideoAsync(closed::add));
        assertEquals(0, IPCController.closeAllVideoAsyncRefresh(closed::add));
        assertEquals(asList(0, 3), closed);
        assertEquals(0, IPCController.closeAllVideo());
        assertEquals(0, IPCController.RtcNetChanged());
        assertEquals(0, IPCController.unRegisterAccount());
        assertEquals(0, IPCController.destroyRTC());
        // The previous check cleared the log, so this list holds only the plain forms.
        assertEquals(asList("initRTC[]", "addAccount[uid, , sip.local]", "makeCall[, dev.local]",
                "closeAllVideo[]", "closeAllVideoRefresh[]", "closeAllVideo[]", "RtcNetChange[]",
                "deleteAccount[]", "destroyRTC[]"), nativeCalls());
    }

    @Test
    public void audioStepsRunInOrder() throws Exception {
        // Two-way audio first configures intercom output with the next sequence number and enables
        // recording. It then configures input with the following number and enables playback, each
        // time with its WebRtc flag set.
        assertEquals(0, IPCController.playAndRecordAudio());
        assertEquals(asList("ConfigVoiceIntercom[1, output]", "setRecordAudioWebRtcFlag[true]", "setRecordAudio[true]",
                "ConfigVoiceIntercom[2, input]", "setPlayAudioWebRtcFlag[true]", "setPlayAudio[true]"), nativeCalls());
        // Play-only stops recording first, then configures intercom output and enables playback
        // with the WebRtc flag off.
        assertEquals(0, IPCController.playAudio());
        assertEquals(asList("setRecordAudioWebRtcFlag[false]", "setRecordAudio[false]", "ConfigVoiceIntercom[3, output]",
                "setPlayAudioWebRtcFlag[false]", "setPlayAudio[true]"), nativeCalls());
        // Record-only mirrors playAudio: it stops playback, configures input and enables
        // recording.
        assertEquals(0, IPCController.recordAudio());
        assertEquals(asList("setPlayAudioWebRtcFlag[false]", "setPlayAudio[false]", "ConfigVoiceIntercom[4, input]",
                "setRecordAudioWebRtcFlag[false]", "setRecordAudio[true]"), nativeCalls());
        // Stopping both turns off recording and then playback, with no intercom configuration.
        assertEquals(0, IPCController.stopPlayAndRecordAudio());
        assertEquals(asList("setRecordAudioWebRtcFlag[false]", "setRecordAudio[false]",
                "setPlayAudioWebRtcFlag[false]", "setPlayAudio[false]"), nativeCalls());
        assertEquals(0, IPCController.stopPlayAudio());
        assertEquals(0, IPCController.stopRecordAudio());
        assertEquals(0, IPCController.adjustToPlayVolume(7));
        assertEquals(0, IPCController.adjustToRecordVolume(3));
        // stopPlayAudio and stopRecordAudio each make two calls, and the volume calls pass their
        // level through unchanged.
        assertEquals(asList("setPlayAudioWebRtcFlag[false]", "setPlayAudio[false]", "setRecordAudioWebRtcFlag[false]",
                "setRecordAudio[false]", "adjustToPlayVolume[7]", "adjustToRecordVolume[3]"), nativeCalls());

        // With every answer 0, all eight Async audio calls report 0, in the order they were
        // queued.
        final List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(1);
        IPCController.playAudioAsync(results::add);
        IPCController.recordAudioAsync(results::add);
        IPCController.playAndRecordAudioAsync(results::add);
        IPCController.stopPlayAndRecordAudioAsync(results::add);
        IPCController.stopPlayAudioAsync(results::add);
        IPCController.stopRecordAudioAsync(results::add);
        IPCController.adjustToPlayVolumeAsync(results::add, 1);
        IPCController.adjustToRecordVolumeAsync(r -> {
            results.add(r);
            done.countDown();
        }, 2);
        // The last queued call's countdown means all eight results are in.
        await(done);
        assertEquals(asList(0, 0, 0, 0, 0, 0, 0, 0), results);
    }

    @Test
    public void audioStopsAtTheFirstFailure() {
        // From here setRecordAudio fails with 3.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("setRecordAudio", 3);
        // The sequence stops at the failing step and returns its answer, so playback is never
        // configured.
        assertEquals(3, IPCController.playAndRecordAudio());
        assertEquals(asList("ConfigVoiceIntercom[1, output]", "setRecordAudioWebRtcFlag[true]", "setRecordAudio[true]"),
                nativeCalls());
        // Playing stops recording first and gives up when that fails.
        assertEquals(3, IPCController.playAudio());
        // ConfigVoiceIntercom is not reached, so the sequence counter does not advance.
        assertEquals(asList("setRecordAudioWebRtcFlag[false]", "setRecordAudio[false]"), nativeCalls());
        // Stopping both also returns the recording failure.
        assertEquals(3, IPCController.stopPlayAndRecordAudio());
        // Called only to clear the log.
        nativeCalls();
        TalletroIPCRTCNativeV2Lib.ANSWERS.clear();

        // Now the first step of two-way audio fails with 2. Its number, 2, shows that the failed
        // playAudio and the stop took no sequence number.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("ConfigVoiceIntercom", 2);
        assertEquals(2, IPCController.playAndRecordAudio());
        assertEquals(asList("ConfigVoiceIntercom[2, output]"), nativeCalls());
        // recordAudio stops playback successfully, then fails at configuration with 2 and skips
        // recording.
        assertEquals(2, IPCController.recordAudio());
        assertEquals(asList("setPlayAudioWebRtcFlag[false]", "setPlayAudio[false]", "ConfigVoiceIntercom[3, input]"),
                nativeCalls());
        TalletroIPCRTCNativeV2Lib.ANSWERS.clear();

        // Recording ignores a failed playback stop.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("setPlayAudio", 4);
        // With setPlayAudio answering 4, recordAudio still returns 0, and so does stopping both.
        assertEquals(0, IPCController.recordAudio());
        assertEquals(0, IPCController.stopPlayAndRecordAudio());
    }

    @Test
    public void videoCallsReachTheNativeSide() {
        // Registered to receive the frame event that getRenderFrame posts.
        EventBus.getDefault().register(this);
        try {
            // An empty id with no view is still passed on, and it is logged as no view.
            assertEquals(0, IPCController.setRender("", null));
            assertEquals(0, IPCController.setRenderFlag("dev.local"));
            // The event is already in frames when the call returns, with a bitmap and the
            // requested type; the native call receives the type's code, 1.
            assertEquals(0, IPCController.getRenderFrame("hello", IPCGetFrameFunctionType.FRAME_PLAY_THUMBNAIL));
            assertEquals(1, frames.size());
            assertEquals(IPCGetFrameFunctionType.FRAME_PLAY_THUMBNAIL, frames.get(0).getType());
            assertNotNull(frames.get(0).getmVideoBitmap());
        } finally {
            // Unregistering in finally keeps a failed assert from leaving this instance on the
            // shared bus.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(0, IPCController.setVideoPictureInvert("dev", true));
        assertEquals(0, IPCController.DecoderNal(new byte[]{1, 2, 3}, 2));
        assertEquals(0, IPCController.getCallDqInfo());
        assertEquals(0, IPCController.getCallSpeedInfo());
        // The version query goes to the native getCoreMMSVersion, as the log shows;
        // getCallSpeedInfo likewise maps to getCallSpeed.
        assertNotNull(IPCController.getCoreRTCVersion());
        IPCController.setLog(true);
        assertEquals(asList("setRender[, no view]", "setRenderFlag[dev.local]", "getRenderFrame[hello, 1]",
                "setVideoPictureInvert[dev, true]", "DecoderNal[, [1, 2, 3], 2]", "getCallDqInfo[]",
                "getCallSpeed[]", "getCoreMMSVersion[]", "setLog[true]"), nativeCalls());
        // Model matching is exact: one digit off does not match, and null gives false.
        assertTrue(IPCController.getPhoneModelList("SM-G9350"));
        assertFalse(IPCController.getPhoneModelList("SM-G9351"));
        assertFalse(IPCController.getPhoneModelList(null));
    }

    @Test
    public void historyReplayReportsFailureAtOnceAndOtherOutcomesThroughIPCReplay() {
        // queryHistory, changeReplay and changePlay pass the camera and domain through and return
        // 0.
        assertEquals(0, IPCController.queryHistory("CAM01", "dev.local"));
        assertEquals(0, IPCController.changeReplay("CAM01", "dev.local"));
        assertEquals(0, IPCController.changePlay("CAM01", "dev.local"));
        final List<Integer> statuses = new ArrayList<>();
        // With an answer of 0, the callback receives 0.
        IPCController.changeHistory(statuses::add, "CAM01", "dev.local", 1700000000L);
        // From here changeHistory answers -1, and the callback receives that as the status.
        TalletroIPCRTCNativeV2Lib.ANSWERS.put("changeHistory", -1);
        IPCController.changeHistory(statuses::add, "CAM01", "dev.local", 1700000001L);
        // A null callback still makes the native call but adds no status.
        IPCController.changeHistory(null, "CAM01", "dev.local", 1700000002L);
        // Exactly two statuses, because the third call added none.
        assertEquals(asList(0, -1), statuses);
        assertEquals(asList("queryHistory[CAM01, dev.local]", "changeReplay[CAM01, dev.local]",
                "changePlay[CAM01, dev.local]", "changeHistory[CAM01, dev.local, 1700000000]",
                "changeHistory[CAM01, dev.local, 1700000001]", "changeHistory[CAM01, dev.local, 1700000002]"),
                nativeCalls());
    }

    @Test
    public void cameraCommandsTakeTheNextSequenceNumberWithTheirArguments() {
        String d = "CAM01";
        String e = "dev.local";
        String[] areas = {"0,0,10,10"};
        // InfoConfigVoiceMute sends only the sequence number and the flag, and it takes 1.
        IPCMsgController.InfoConfigVoiceMute(true);
        IPCMsgController.MsgQueryDeviceDescriptionInfo(d, e);
        IPCMsgController.MsgQueryCameraInfo(d, e);
        // The four CSC values are joined with commas into one argument.
        IPCMsgController.MsgConfigCSC(d, e, 30, 40, 60, 70);
        // Encode quality 2 becomes 1280x720, followed by 15 and 1.
        IPCMsgController.MsgConfigEncode(d, e, 2);
        IPCMsgController.MsgQueryLedAndVoicePromptInfo(d, e);
        // Booleans go out as 1 and 0. The combined LED and voice call also sends 180, while the
        // LED-only and voice-only calls leave the other fields empty.
        IPCMsgController.MsgConfigLedAndVoicePrompt(d, e, true, false, true);
        IPCMsgController.MsgConfigLedPrompt(d, e, false);
        IPCMsgController.MsgConfigVoicePrompt(d, e, true);
        IPCMsgController.MsgQueryFirewareUpdateMode(d, e);
        IPCMsgController.MsgConfigFirewareUpdateMode(d, e, 2);
        IPCMsgController.MsgConfigUploadIPCLogs(d, e);
        // Movement detection sends the flag as 1, then the level, then the areas in brackets.
        IPCMsgController.MsgConfigMovementDetection(d, e, true, 3, areas);
        IPCMsgController.MsgQueryMovementDetectionInfo(d, e);
        IPCMsgController.MsgConfigLinkageArming(d, e, false, areas);
        IPCMsgController.MsgQueryLinkageArmingInfo(d, e);
        IPCMsgController.MsgQueryPTZInfo(d, e);
        // ControlPTZMovement takes no camera or domain, only the sequence number and the two
        // steps.
        IPCMsgController.MsgControlPTZMovement(-1, 0);
        IPCMsgController.MsgQueryStorageStatus(d, e);
        IPCMsgController.MsgConfigLocalStorageDeviceFormat(d, e);
        IPCMsgController.MsgNotifySynchroPermission(d, e);
        IPCMsgController.MsgQueryFirewareVersion(d, e);
        IPCMsgController.MsgNotifyFirewareUpdate(d, e, "1.2.3", 2);
        IPCMsgController.MsgQueryTimeZone(d, e);
        IPCMsgController.MsgNotifyTimeZone(d, e, "{\"tz\":8}");
        IPCMsgController.MsgQueryRecordingMode(d, e);
        IPCMsgController.MsgNotifyRecordingMode(d, e, 3);
        IPCMsgController.MsgQueryLanguage(d, e);
        IPCMsgController.MsgNotifyLanguage(d, e, "zh");
        IPCMsgController.MsgQueryVolume(d, e);
        IPCMsgController.MsgNotifyVolume(d, e, 5);
        IPCMsgController.MsgNotifyRtmp(d, e, 0);
        IPCMsgController.MsgQueryHistoryRecord(d, e);
        IPCMsgController.MsgControlStartRecord(d, e, "req-1");
        IPCMsgController.MsgControlStopRecord(d, e, "s1");
        IPCMsgController.MsgControlHistoryRecordProgress(d, e, "s1", 40L);
        IPCMsgController.MsgNotifyHistoryRecordHeartbeat(d, e, "s1");
        IPCMsgController.MsgQueryPresetsList(d, e);
        IPCMsgController.MsgControlPreset(d, e, 2, "door");
        IPCMsgController.MsgControlLocatePreset(d, e, 2);
        IPCMsgController.MsgControlDeletePresets(d, e, "2");
        IPCMsgController.MsgQueryWebDomain(d, e);
        IPCMsgController.MsgConfigWebDomain(d, e, "cam.local");
        // Numbers run from 1 to 43 in call order, one per command, with none skipped or repeated.
        assertEquals(asList("ConfigVoiceMute[1, true]", "QueryDeviceDescriptionInfo[CAM01, dev.local, 2]",
                "QueryCameraInfo[CAM01, dev.local, 3]", "ConfigCSC[CAM01, dev.local, 4, 30,40,60,70]",
                "ConfigEncode[CAM01, dev.local, 5, 1280x720, 15, 1]", "QueryLedAndVoicePrompt[CAM01, dev.local, 6]",
                "ConfigLedAndVoicePrompt[CAM01, dev.local, 7, 1, 0, 180]", "ConfigLedAndVoicePrompt[CAM01, dev.local, 8, 0, , ]",
                "ConfigLedAndVoicePrompt[CAM01, dev.local, 9, , 1, ]", "QueryFirewareUpdateMode[CAM01, dev.local, 10]",
                "ConfigFirewareUpdateMode[CAM01, dev.local, 11, 2]", "ConfigUploadIPCLogs[CAM01, dev.local, 12]",
                "ConfigMovementDetection[CAM01, dev.local, 13, 1, 3, [0,0,10,10]]",
                "QueryMovementDetectionInfo[CAM01, dev.local, 14]",
                "ConfigLinkageArming[CAM01, dev.local, 15, 1, false, [0,0,10,10]]",
                "QueryLinkageArmingInfo[CAM01, dev.local, 16, 1]", "QueryPTZInfo[CAM01, dev.local, 17]",
                "ControlPTZMovement[18, -1, 0]", "QueryStorageStatus[CAM01, dev.local, 19]",
                "ConfigLocalStorageDeviceFormat[CAM01, dev.local, 20, 1]", "NotifySynchroPermission[CAM01, dev.local, 21]",
                "QueryFirewareVersion[CAM01, dev.local, 22]", "NotifyFirewareUpdate[CAM01, dev.local, 23, 1.2.3, 2]",
                "QueryTimeZone[CAM01, dev.local, 24]", "NotifyTimeZone[CAM01, dev.local, 25, {\"tz\":8}]",
                "QueryRecordingMode[CAM01, dev.local, 26]", "NotifyRecordingMode[CAM01, dev.local, 27, 3]",
                "QueryLanguage[CAM01, dev.local, 28]", "NotifyLanguage[CAM01, dev.local, 29, zh]",
                "QueryVolume[CAM01, dev.local, 30]", "NotifyVolume[CAM01, dev.local, 31, 5]",
                "NotifyRtmp[CAM01, dev.local, 32, 0]", "QueryHistoryRecord[CAM01, dev.local, 33]",
                "ControlStartRecord[CAM01, dev.local, 34, req-1]", "ControlStopRecord[CAM01, dev.local, 35, s1]",
                "ControlHistoryRecordProgress[CAM01, dev.local, 36, s1, 40]",
                "NotifyHistoryRecordHeartbeat[CAM01, dev.local, 37, s1]", "QueryPresetsList[CAM01, dev.local, 38]",
                "ControlPreset[CAM01, dev.local, 39, 2, door]", "ControlLocatePreset[CAM01, dev.local, 40, 2]",
                "ControlDeletePresets[CAM01, dev.local, 41, 2]", "QueryWebDomainName[CAM01, dev.local, 42]",
                "ConfigWebDomainName[CAM01, dev.local, 43, cam.local]"), nativeCalls());
    }

    @Test
    public void cscClampsEachValueAndEncodeMapsQualityToResolution() {
        // Values outside 0 to 100 go out as 50 rather than the nearest bound, while 0 and 100
        // themselves pass, so 120, 0, -1, 100 becomes 50,0,50,100.
        IPCMsgController.MsgConfigCSC("CAM01", "dev.local", 120, 0, -1, 100);
        IPCMsgController.MsgConfigCSC("CAM01", "dev.local", 101, 50, 100, -5);
        // Qualities -1 to 4 yield 640x480, 320x240, 640x480, 1280x720, 1920x1080 and 640x480, so
        // -1 and 4 both fall back to 640x480.
        for (int quality = -1; quality <= 4; quality++) {
            IPCMsgController.MsgConfigEncode("CAM01", "dev.local", quality);
        }
        assertEquals(asList("ConfigCSC[CAM01, dev.local, 1, 50,0,50,100]", "ConfigCSC[CAM01, dev.local, 2, 50,50,100,50]",
                "ConfigEncode[CAM01, dev.local, 3, 640x480, 15, 1]", "ConfigEncode[CAM01, dev.local, 4, 320x240, 15, 1]",
                "ConfigEncode[CAM01, dev.local, 5, 640x480, 15, 1]", "ConfigEncode[CAM01, dev.local, 6, 1280x720, 15, 1]",
                "ConfigEncode[CAM01, dev.local, 7, 1920x1080, 15, 1]", "ConfigEncode[CAM01, dev.local, 8, 640x480, 15, 1]"),
                nativeCalls());
    }

    @Test
    public void doorbellCommandsSendInRangeAndRefuseOutOfRangeWithoutANumber() {
        String d = "BC01";
        String e = "dev.local";
        // A refused value returns 6, makes no native call and takes no sequence number, so the
        // accepted calls are numbered 1 to 8.
        assertEquals(0, IPCMsgController.MsgTalletroBellQueryNotifyHeartBeat(d, e, 0));
        // The heartbeat accepts 0 to 299, so 300 and -1 are refused.
        assertEquals(6, IPCMsgController.MsgTalletroBellQueryNotifyHeartBeat(d, e, 300));
        assertEquals(6, IPCMsgController.MsgTalletroBellQueryNotifyHeartBeat(d, e, -1));
        assertEquals(0, IPCMsgController.MsgTalletroBellQueryNotifyHeartBeat(d, e, 299));
        // The time zone accepts -8 to 7, so -9 and 8 are refused.
        assertEquals(0, IPCMsgController.MsgTalletroBellQuerySetTimeZone(d, e, -8));
        assertEquals(6, IPCMsgController.MsgTalletroBellQuerySetTimeZone(d, e, 8));
        assertEquals(6, IPCMsgController.MsgTalletroBellQuerySetTimeZone(d, e, -9));
        assertEquals(0, IPCMsgController.MsgTalletroBellQuerySetTimeZone(d, e, 7));
        assertEquals(0, IPCMsgController.MsgTalletroBellQuerySetDeviceLanguage(d, e, 2));
        assertEquals(6, IPCMsgController.MsgTalletroBellQuerySetDeviceLanguage(d, e, -1));
        // Refused PIR sets are those with 2 in the first, third or fourth place, or 6 in the
        // second place when the first is 0; 1, 20, 0, 1 passes.
        assertEquals(0, IPCMsgController.MsgTalletroBellQuerySetPIRConfigInformation(d, e, 1, 20, 0, 1));
        assertEquals(6, IPCMsgController.MsgTalletroBellQuerySetPIRConfigInformation(d, e, 2, 5, 0, 0));
        assertEquals(6, IPCMsgController.MsgTalletroBellQuerySetPIRConfigInformation(d, e, 0, 6, 0, 0));
        assertEquals(6, IPCMsgController.MsgTalletroBellQuerySetPIRConfigInformation(d, e, 0, 5, 2, 0));
        assertEquals(6, IPCMsgController.MsgTalletroBellQuerySetPIRConfigInformation(d, e, 0, 5, 0, 2));
        assertEquals(0, IPCMsgController.MsgTalletroBellQueryControlAppInitiativeHangup(d, e));
        assertEquals(0, IPCMsgController.MsgTalletroBellQueryDeviceConfigInformation(d, e));
        assertEquals(asList("TalletroBellQueryNotifyHeartBeat[BC01, dev.local, 1, 0]",
                "TalletroBellQueryNotifyHeartBeat[BC01, dev.local, 2, 299]",
                "TalletroBellQuerySetTimeZone[BC01, dev.local, 3, -8]", "TalletroBellQuerySetTimeZone[BC01, dev.local, 4, 7]",
                "TalletroBellQuerySetDeviceLanguage[BC01, dev.local, 5, 2]",
                "TalletroBellQuerySetPIRConfigInformation[BC01, dev.local, 6, 1, 20, 0, 1]",
                "TalletroBellQueryControlAppInitiativeHangup[BC01, dev.local, 7]",
                "TalletroBellQueryDeviceConfigInformation[BC01, dev.local, 8]"), nativeCalls());
    }

    @Test
    public void sequenceNumberSkipsRefusedRecordStartsAndWraps() throws Exception {
        // Both an empty and a null request id throw IllegalArgumentException before any native
        // call, and the log below holds no ControlStartRecord.
        for (String requestID : new String[]{"", null}) {
            try {
                IPCMsgController.MsgControlStartRecord("CAM01", "dev.local", requestID);
                // Reached only if no exception was thrown.
                fail("an empty request id must be refused");
            } catch (IllegalArgumentException expected) {
            }
        }
        // Starting at the largest int shows the counter overflowing to the smallest int rather
        // than resetting.
        setSeq(Integer.MAX_VALUE);
        IPCMsgController.MsgQueryPTZInfo("CAM01", "dev.local");
        IPCMsgController.MsgQueryPTZInfo("CAM01", "dev.local");
        assertEquals(asList("QueryPTZInfo[CAM01, dev.local, 2147483647]", "QueryPTZInfo[CAM01, dev.local, -2147483648]"),
                nativeCalls());
    }
}
