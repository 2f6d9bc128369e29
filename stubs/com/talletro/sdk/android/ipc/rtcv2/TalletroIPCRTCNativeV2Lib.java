/*
 * Stand-in for the native RTC library that IPCController loads (and for the SIP server and the
 * camera behind it), which can't be had here. Every call writes one log line under TAG with its
 * name and arguments and returns its answer: 0 unless a test has put another in ANSWERS. Beyond
 * that it only refuses empty credentials and destinations, answers a call with established and
 * video-incoming states, hands a frame grab a small blank bitmap, answers the device description
 * query with the camera's resolutions and reports changeHistory through IPCReplay.
 */
package com.talletro.sdk.android.ipc.rtcv2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.talletro.sdk.android.ipc.rtcv2.message.IPCCallStateMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCVideoFrameMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCcameraXmlMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.messagestate.MsgCallState;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;
import com.talletro.webrtc.ViEAndroidGLES20;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class TalletroIPCRTCNativeV2Lib {

    public static final String TAG = "RTCNative";

    /**
     * The code a named call returns instead of 0. Set by tests only.
     */
    public static final Map<String, Integer> ANSWERS = new ConcurrentHashMap<>();

    /**
     * The camera's three resolutions, as its description reply lists them.
     */
    private static final String CAMERA_DPIS = "640x480,1280x720,1920x1080";

    private static int call(String name, Object... args) {
        Log.i(TAG, name + Arrays.deepToString(args));
        Integer answer = ANSWERS.get(name);
        return answer == null ? 0 : answer;
    }

    public static int setLog(boolean isUseLog) {
        return call("setLog", isUseLog);
    }

    public static String getCoreMMSVersion() {
        call("getCoreMMSVersion");
        return "2.0-stand-in";
    }

    public static int setRender(String id, ViEAndroidGLES20 glsurface) {
        return call("setRender", id, glsurface == null ? "no view" : "view");
    }

    public static int setRenderFlag(String surfaceTag) {
        return call("setRenderFlag", surfaceTag);
    }

    public static int getRenderFrame(String surfaceTag, int functionCode) {
        int result = call("getRenderFrame", surfaceTag, functionCode);
        for (IPCGetFrameFunctionType type : IPCGetFrameFunctionType.values()) {
            if (result == 0 && type.getFunctionCode() == functionCode) {
                EventBus.getDefault().post(new IPCVideoFrameMsgEvent(type,
                        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            }
        }
        return result;
    }

    public static int setVideoPictureInvert(String id, boolean invertFlag) {
        return call("setVideoPictureInvert", id, invertFlag);
    }

    public static int setRecordAudioWebRtcFlag(boolean flag) {
        return call("setRecordAudioWebRtcFlag", flag);
    }

    public static int setRecordAudio(boolean record) {
        return call("setRecordAudio", record);
    }

    public static int setPlayAudioWebRtcFlag(boolean flag) {
        return call("setPlayAudioWebRtcFlag", flag);
    }

    public static int setPlayAudio(boolean play) {
        return call("setPlayAudio", play);
    }

    public static int adjustToPlayVolume(int adjustVolume) {
        return call("adjustToPlayVolume", adjustVolume);
    }

    public static int adjustToRecordVolume(int adjustVolume) {
        return call("adjustToRecordVolume", adjustVolume);
    }

    public static int RtcNetChange() {
        return call("RtcNetChange");
    }

    public static int initRTC() {
        return call("initRTC");
    }

    public static int destroyRTC() {
        return call("destroyRTC");
    }

    public static int addAccount(String ID, String PWD, String Url) {
        int result = call("addAccount", ID, PWD, Url);
        return TextUtils.isEmpty(ID) || TextUtils.isEmpty(PWD) ? -1 : result;
    }

    public static int deleteAccount() {
        return call("deleteAccount");
    }

    /**
     * An answered call reports established, then the camera's video arriving.
     */
    public static int makeCall(String DestGwID, String DestID) {
        int result = call("makeCall", DestGwID, DestID);
        if (TextUtils.isEmpty(DestGwID)) {
            return -1;
        }
        if (result == 0) {
            EventBus.getDefault().post(new IPCCallStateMsgEvent(MsgCallState.STATE_ESTABLISHED.ordinal()));
            EventBus.getDefault().post(new IPCCallStateMsgEvent(MsgCallState.STATE_VIDEO_INCOMING.ordinal()));
        }
        return result;
    }

    public static int getCallDqInfo() {
        return call("getCallDqInfo");
    }

    public static int getCallSpeed() {
        return call("getCallSpeed");
    }

    public static int closeAllVideo() {
        return call("closeAllVideo");
    }

    public static int closeAllVideoRefresh() {
        return call("closeAllVideoRefresh");
    }

    public static int DecoderNal(String id, byte[] data, int len) {
        return call("DecoderNal", id, data, len);
    }

    public static int changeReplay(String DestGWID, String DestID) {
        return call("changeReplay", DestGWID, DestID);
    }

    public static int changePlay(String DestGWID, String DestID) {
        return call("changePlay", DestGWID, DestID);
    }

    public static int queryHistory(String DestGWID, String DestID) {
        return call("queryHistory", DestGWID, DestID);
    }

    public static int changeHistory(String DestGWID, String DestID, long Timestamp) {
        int result = call("changeHistory", DestGWID, DestID, Timestamp);
        if (result != -1) {
            IPCReplay.onReplayStatus(result);
        }
        return result;
    }

    public static int ConfigVoiceIntercom(int seq, String direction) {
        return call("ConfigVoiceIntercom", seq, direction);
    }

    public static int ConfigVoiceMute(int seq, String isMute) {
        return call("ConfigVoiceMute", seq, isMute);
    }

    /**
     * The camera answers with its description: its resolutions in a dpis element.
     */
    public static int QueryDeviceDescriptionInfo(String DestID, String DestEndPoint, int seq) {
        int result = call("QueryDeviceDescriptionInfo", DestID, DestEndPoint, seq);
        if (result == 0) {
            String xml = "<?xml version='1.0' encoding='utf-8' ?>\n<query>\n  <dpis>" + CAMERA_DPIS
                    + "</dpis>\n</query>";
            EventBus.getDefault().post(new IPCcameraXmlMsgEvent(0,
                    IPCMsgApiType.QUERY_DEVICE_DESCRIPTION_INFO, xml, DestID));
        }
        return result;
    }

    public static int QueryCameraInfo(String DestID, String DestEndPoint, int seq) {
        return call("QueryCameraInfo", DestID, DestEndPoint, seq);
    }

    public static int ConfigCSC(String DestID, String DestEndPoint, int seq, String value) {
        return call("ConfigCSC", DestID, DestEndPoint, seq, value);
    }

    public static int ConfigEncode(String DestID, String DestEndPoint, int seq, String resolution, int fps, int mode) {
        return call("ConfigEncode", DestID, DestEndPoint, seq, resolution, fps, mode);
    }

    public static int QueryLedAndVoicePrompt(String DestID, String DestEndPoint, int seq) {
        return call("QueryLedAndVoicePrompt", DestID, DestEndPoint, seq);
    }

    public static int ConfigLedAndVoicePrompt(String DestID, String DestEndPoint, int seq, String led, String voice, String flip) {
        return call("ConfigLedAndVoicePrompt", DestID, DestEndPoint, seq, led, voice, flip);
    }

    public static int QueryFirewareUpdateMode(String DestID, String DestEndPoint, int seq) {
        return call("QueryFirewareUpdateMode", DestID, DestEndPoint, seq);
    }

    public static int ConfigFirewareUpdateMode(String DestID, String DestEndPoint, int seq, int use_version) {
        return call("ConfigFirewareUpdateMode", DestID, DestEndPoint, seq, use_version);
    }

    public static int ConfigUploadIPCLogs(String DestID, String DestEndPoint, int seq) {
        return call("ConfigUploadIPCLogs", DestID, DestEndPoint, seq);
    }

    public static int ConfigMovementDetection(String DestID, String DestEndPoint, int seq, int enable, int sensitivity, String[] areas) {
        return call("ConfigMovementDetection", DestID, DestEndPoint, seq, enable, sensitivity, areas);
    }

    public static int QueryMovementDetectionInfo(String DestID, String DestEndPoint, int seq) {
        return call("QueryMovementDetectionInfo", DestID, DestEndPoint, seq);
    }

    public static int ConfigLinkageArming(String DestID, String DestEndPoint, int seq, int type, boolean isUse, String[] schedule) {
        return call("ConfigLinkageArming", DestID, DestEndPoint, seq, type, isUse, schedule);
    }

    public static int QueryLinkageArmingInfo(String DestID, String DestEndPoint, int seq, int type) {
        return call("QueryLinkageArmingInfo", DestID, DestEndPoint, seq, type);
    }

    public static int QueryPTZInfo(String DestID, String DestEndPoint, int seq) {
        return call("QueryPTZInfo", DestID, DestEndPoint, seq);
    }

    public static int ControlPTZMovement(int seq, int pan, int tilt) {
        return call("ControlPTZMovement", seq, pan, tilt);
    }

    public static int QueryStorageStatus(String DestID, String DestEndPoint, int seq) {
        return call("QueryStorageStatus", DestID, DestEndPoint, seq);
    }

    public static int ConfigLocalStorageDeviceFormat(String DestID, String DestEndPoint, int seq, int format) {
        return call("ConfigLocalStorageDeviceFormat", DestID, DestEndPoint, seq, format);
    }

    public static int NotifySynchroPermission(String DestID, String DestEndPoint, int seq) {
        return call("NotifySynchroPermission", DestID, DestEndPoint, seq);
    }

    public static int QueryFirewareVersion(String DestID, String DestEndPoint, int seq) {
        return call("QueryFirewareVersion", DestID, DestEndPoint, seq);
    }

    public static int NotifyFirewareUpdate(String DestID, String DestEndPoint, int seq, String version, int version_id) {
        return call("NotifyFirewareUpdate", DestID, DestEndPoint, seq, version, version_id);
    }

    public static int QueryTimeZone(String DestID, String DestEndPoint, int seq) {
        return call("QueryTimeZone", DestID, DestEndPoint, seq);
    }

    public static int NotifyTimeZone(String DestID, String DestEndPoint, int seq, String timezone) {
        return call("NotifyTimeZone", DestID, DestEndPoint, seq, timezone);
    }

    public static int QueryRecordingMode(String DestID, String DestEndPoint, int seq) {
        return call("QueryRecordingMode", DestID, DestEndPoint, seq);
    }

    public static int NotifyRecordingMode(String DestID, String DestEndPoint, int seq, int recordmdl) {
        return call("NotifyRecordingMode", DestID, DestEndPoint, seq, recordmdl);
    }

    public static int QueryLanguage(String DestID, String DestEndPoint, int seq) {
        return call("QueryLanguage", DestID, DestEndPoint, seq);
    }

    public static int NotifyLanguage(String DestID, String DestEndPoint, int seq, String language) {
        return call("NotifyLanguage", DestID, DestEndPoint, seq, language);
    }

    public static int QueryVolume(String DestID, String DestEndPoint, int seq) {
        return call("QueryVolume", DestID, DestEndPoint, seq);
    }

    public static int NotifyVolume(String DestID, String DestEndPoint, int seq, int volume) {
        return call("NotifyVolume", DestID, DestEndPoint, seq, volume);
    }

    public static int NotifyRtmp(String DestID, String DestEndPoint, int seq, int rtmp) {
        return call("NotifyRtmp", DestID, DestEndPoint, seq, rtmp);
    }

    public static int QueryHistoryRecord(String DestID, String DestEndPoint, int seq) {
        return call("QueryHistoryRecord", DestID, DestEndPoint, seq);
    }

    public static int ControlStartRecord(String DestID, String DestEndPoint, int seq, String requestID) {
        return call("ControlStartRecord", DestID, DestEndPoint, seq, requestID);
    }

    public static int ControlStopRecord(String DestID, String DestEndPoint, int seq, String sessionID) {
        return call("ControlStopRecord", DestID, DestEndPoint, seq, sessionID);
    }

    public static int ControlHistoryRecordProgress(String DestID, String DestEndPoint, int seq, String sessionID, long progress) {
        return call("ControlHistoryRecordProgress", DestID, DestEndPoint, seq, sessionID, progress);
    }

    public static int NotifyHistoryRecordHeartbeat(String DestID, String DestEndPoint, int seq, String sessionID) {
        return call("NotifyHistoryRecordHeartbeat", DestID, DestEndPoint, seq, sessionID);
    }

    public static int QueryPresetsList(String DestID, String DestEndPoint, int seq) {
        return call("QueryPresetsList", DestID, DestEndPoint, seq);
    }

    public static int ControlPreset(String DestID, String DestEndPoint, int seq, int preset, String desc) {
        return call("ControlPreset", DestID, DestEndPoint, seq, preset, desc);
    }

    public static int ControlLocatePreset(String DestID, String DestEndPoint, int seq, int preset) {
        return call("ControlLocatePreset", DestID, DestEndPoint, seq, preset);
    }

    public static int ControlDeletePresets(String DestID, String DestEndPoint, int seq, String preset) {
        return call("ControlDeletePresets", DestID, DestEndPoint, seq, preset);
    }

    public static int QueryWebDomainName(String DestID, String DestEndPoint, int seq) {
        return call("QueryWebDomainName", DestID, DestEndPoint, seq);
    }

    public static int ConfigWebDomainName(String DestID, String DestEndPoint, int seq, String domain) {
        return call("ConfigWebDomainName", DestID, DestEndPoint, seq, domain);
    }

    public static int TalletroBellQueryNotifyHeartBeat(String DestID, String DestEndPoint, int seq, int interval) {
        return call("TalletroBellQueryNotifyHeartBeat", DestID, DestEndPoint, seq, interval);
    }

    public static int TalletroBellQuerySetTimeZone(String DestID, String DestEndPoint, int seq, int timezone) {
        return call("TalletroBellQuerySetTimeZone", DestID, DestEndPoint, seq, timezone);
    }

    public static int TalletroBellQueryControlAppInitiativeHangup(String DestID, String DestEndPoint, int seq) {
        return call("TalletroBellQueryControlAppInitiativeHangup", DestID, DestEndPoint, seq);
    }

    public static int TalletroBellQueryDeviceConfigInformation(String DestID, String DestEndPoint, int seq) {
        return call("TalletroBellQueryDeviceConfigInformation", DestID, DestEndPoint, seq);
    }

    public static int TalletroBellQuerySetDeviceLanguage(String DestID, String DestEndPoint, int seq, int language) {
        return call("TalletroBellQuerySetDeviceLanguage", DestID, DestEndPoint, seq, language);
    }

    public static int TalletroBellQuerySetPIRConfigInformation(String DestID, String DestEndPoint, int seq, int PIRSwitch, int HoverDetectTime, int PIRDetectLevel, int HoverProcMode) {
        return call("TalletroBellQuerySetPIRConfigInformation", DestID, DestEndPoint, seq, PIRSwitch, HoverDetectTime, PIRDetectLevel, HoverProcMode);
    }

    public static int sendMessage(String DestID, String DestEndPoint, int seq, String xml) {
        return call("sendMessage", DestID, DestEndPoint, seq, xml);
    }
}
