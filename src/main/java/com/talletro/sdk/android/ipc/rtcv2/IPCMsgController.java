package com.talletro.sdk.android.ipc.rtcv2;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class IPCMsgController {
    /**
     * Every outgoing request takes the current value and advances it by one, so the first request
     * carries 1, the next 2, and so on across all methods. A rejected call that returns 6 or
     * throws takes no value. Past 2147483647 the int wraps to -2147483648.
     */
    private static int Seq = 1;
    /*SEQ used as outer transaction id*/

    protected static int InfoConfigVoiceIntercomInput(){
        // Unlike the Msg methods, this takes no destination arguments; only the sequence number
        // and a direction string go to native code.
        return (TalletroIPCRTCNativeV2Lib.ConfigVoiceIntercom(Seq++, "input"));
    }

    protected static int InfoConfigVoiceIntercomOutput(){
        return (TalletroIPCRTCNativeV2Lib.ConfigVoiceIntercom(Seq++, "output"));
    }

    public static int InfoConfigVoiceMute(boolean isMute){
        // The flag is sent as the string "true" or "false", not as a number.
        return (TalletroIPCRTCNativeV2Lib.ConfigVoiceMute(Seq++, isMute ? "true" : "false"));
    }


    /**
     * Ask IPC Device Description Information
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryDeviceDescriptionInfo(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryDeviceDescriptionInfo(DestID, DestEndPoint, Seq++));
    }

    /**
     * Ask IPC Camara Information
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryCameraInfo(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryCameraInfo(DestID, DestEndPoint, Seq++));
    }

    /**
     * Brightness contrast saturation clarity
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param Brightness 0~100
     * @param contrast 0~100
     * @param saturation 0~100
     * @param sharpness 0~100
     * @return
     */
    public static int MsgConfigCSC(String DestID, String DestEndPoint, int Brightness, int contrast, int saturation, int sharpness){
        // Each parameter is clamped on its own, so one out-of-range value does not affect the
        // others. Values outside 0..100 become 50. For example, (120, 30, -1, 80) is sent as
        // "50,30,50,80".
        int _Brightness = (Brightness < 0 ||Brightness > 100) ? 50:Brightness;
        int _contrast = (contrast < 0 ||contrast > 100) ? 50:contrast;
        int _saturation = (saturation < 0 ||saturation > 100) ? 50:saturation;
        int _sharpness = (sharpness < 0 ||sharpness > 100) ? 50:sharpness;

        // The order is fixed as brightness, contrast, saturation, sharpness, separated by commas
        // with no spaces.
        String value = _Brightness + "," + _contrast + "," + _saturation + "," + _sharpness;

        return (TalletroIPCRTCNativeV2Lib.ConfigCSC(DestID, DestEndPoint, Seq++, value));
    }

    /**
     * Config IPC Video Encode Quality
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param quality 0:320x240, 1:640x480, 2:1280x720, 3:1920x1080, other:640x480
     * @return
     */
    public static int MsgConfigEncode(String DestID, String DestEndPoint, int quality){
        //set encode parameters
        String resolution_w_h = "640x480";

        // Any quality outside 0..3 matches no case and keeps the 640x480 default. The two trailing
        // arguments of the native call are the same for every quality.
        switch (quality) {

        case 0:/*Smooth*/
            resolution_w_h = "320x240";
            break;

        case 1:/*Balanced*/
            resolution_w_h = "640x480";
            break;

        case 2:/*HD*/
            resolution_w_h = "1280x720";
            break;

        case 3:/*Super HD*/
            resolution_w_h = "1920x1080";
            break;
        }

        return (TalletroIPCRTCNativeV2Lib.ConfigEncode(DestID, DestEndPoint, Seq++, resolution_w_h, 15, 1));
    }

    /**
     * Query IPC LED and Voice Prompt Information
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryLedAndVoicePromptInfo(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryLedAndVoicePrompt(DestID, DestEndPoint, Seq++));
    }

    /**
     * Config IPC Video flip, LED and VoiceActor
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param led_on LED is on/off
     * @param audio_online Voice Actor is opened/closed
     * @param isReverse video source flip/values
     * @return
     */
    public static int MsgConfigLedAndVoicePrompt(String DestID, String DestEndPoint, boolean led_on, boolean audio_online, boolean isReverse){
        // Booleans map to "1"/"0", except the flip flag, which maps to "180" or "0".
        return (TalletroIPCRTCNativeV2Lib.ConfigLedAndVoicePrompt(DestID, DestEndPoint, Seq++, (led_on ? "1" : "0"), (audio_online ? "1" : "0"), (isReverse ? "180" : "0")));
    }

    public static int MsgConfigLedPrompt(String DestID, String DestEndPoint, boolean led_on){
        // Only the LED field carries a value; the other two fields are sent as empty strings.
        return (TalletroIPCRTCNativeV2Lib.ConfigLedAndVoicePrompt(DestID, DestEndPoint, Seq++, (led_on ? "1" : "0"), "", ""));
    }

    public static int MsgConfigVoicePrompt(String DestID, String DestEndPoint, boolean audio_online){
        // Only the voice prompt field carries a value; the LED and flip fields are sent as empty
        // strings.
        return (TalletroIPCRTCNativeV2Lib.ConfigLedAndVoicePrompt(DestID, DestEndPoint, Seq++, "", (audio_online ? "1" : "0"), ""));
    }

    /**
     * Query IPC FirewareUpdateMode
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryFirewareUpdateMode(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryFirewareUpdateMode(DestID, DestEndPoint, Seq++));
    }

    /**
     * Config IPC FirewareUpdateMode
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param use_version : 1:current version, 2:new version, 3:backup version
     * @return
     */
    public static int MsgConfigFirewareUpdateMode(String DestID, String DestEndPoint, int use_version){
        return (TalletroIPCRTCNativeV2Lib.ConfigFirewareUpdateMode(DestID, DestEndPoint, Seq++, use_version));
    }

    /**
     * Config IPC UploadIPCLogs
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgConfigUploadIPCLogs(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.ConfigUploadIPCLogs(DestID, DestEndPoint, Seq++));
    }

    /**
     * Config IPC MovementDetection
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgConfigMovementDetection(String DestID, String DestEndPoint, boolean enable, int sensitivity, String[] areas){
        // The boolean goes to native code as 1 or 0. Sensitivity and areas are passed through
        // without any check here.
        return (TalletroIPCRTCNativeV2Lib.ConfigMovementDetection(DestID, DestEndPoint, Seq++, (enable ? 1:0), sensitivity, areas));
    }

    /**
     * Query IPC MovementDetection Infomations
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryMovementDetectionInfo(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryMovementDetectionInfo(DestID, DestEndPoint, Seq++));
    }

    /**
     * Config IPC PIR Informations
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgConfigLinkageArming(String DestID, String DestEndPoint, boolean isUse, String[] schedule){
        // Passes a fixed 1 before the enable flag; the matching query below passes the same
        // constant.
        return (TalletroIPCRTCNativeV2Lib.ConfigLinkageArming(DestID, DestEndPoint, Seq++, 1,isUse, schedule));
    }

    /**
     * query IPC PIR Informations
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryLinkageArmingInfo(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryLinkageArmingInfo(DestID, DestEndPoint, Seq++, 1));
    }

    /**
     * query IPC PTZ information
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryPTZInfo(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryPTZInfo(DestID, DestEndPoint, Seq++));
    }

    /**
     * config IPC PTZ frequency
     * @param pan         horizontal speed
     * @param tilt        vertical speed
     * @return
     */
    public static int MsgControlPTZMovement(int pan, int tilt){
        // No destination is given; only the sequence number and the two speeds reach native code.
        return (TalletroIPCRTCNativeV2Lib.ControlPTZMovement(Seq++, pan, tilt));
    }

    /**
     * query IPC Storage status
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryStorageStatus(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryStorageStatus(DestID, DestEndPoint, Seq++));
    }

    /**
     * format IPC local storage device
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgConfigLocalStorageDeviceFormat(String DestID, String DestEndPoint){
        // The trailing constant 1 is fixed; callers cannot choose a different value.
        return (TalletroIPCRTCNativeV2Lib.ConfigLocalStorageDeviceFormat(DestID, DestEndPoint, Seq++, 1));
    }

    /**
     * notify IPC synchro camera info from cloud
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgNotifySynchroPermission(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.NotifySynchroPermission(DestID, DestEndPoint, Seq++));
    }

    /**
     * query dev. & app fireware update package for os version
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryFirewareVersion(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryFirewareVersion(DestID, DestEndPoint, Seq++));
    }

    /**
     *  notify the device os version、install fireware update package version、 version type
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param version     the packet version
     * @param version_id  version type     1为支持Rtmp＋RTP版本，2为支持rtp版本
     * @return
     */
    public static int MsgNotifyFirewareUpdate(String DestID, String DestEndPoint, String version, int version_id){
        // Both version and version_id are passed through unchecked.
        return (TalletroIPCRTCNativeV2Lib.NotifyFirewareUpdate(DestID, DestEndPoint, Seq++, version, version_id));
    }

    /**
     * query IPC TimeZone
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryTimeZone(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryTimeZone(DestID, DestEndPoint, Seq++));
    }

    /**
     * notify IPC TimeZone
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param timezone JSONObject
     * @return
     */
    public static int MsgNotifyTimeZone(String DestID, String DestEndPoint, String timezone){
        return (TalletroIPCRTCNativeV2Lib.NotifyTimeZone(DestID, DestEndPoint, Seq++, timezone));
    }

    /**
     * query IPC Recording Mode
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryRecordingMode(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryRecordingMode(DestID, DestEndPoint, Seq++));
    }

    /**
     * notify IPC Recording Mode
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param recordmdl 1:8/24
     *                 2:24/8
     *                 3:all day continuous
     * @return
     */
    public static int MsgNotifyRecordingMode(String DestID, String DestEndPoint, int recordmdl){
        return (TalletroIPCRTCNativeV2Lib.NotifyRecordingMode(DestID, DestEndPoint, Seq++, recordmdl));
    }

    /**
     * query IPC Language
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryLanguage(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryLanguage(DestID, DestEndPoint, Seq++));
    }

    /**
     * notify IPC Language
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param language
     * @return
     */
    public static int MsgNotifyLanguage(String DestID, String DestEndPoint, String language){
        return (TalletroIPCRTCNativeV2Lib.NotifyLanguage(DestID, DestEndPoint, Seq++, language));
    }

    /**
     * query IPC Volume
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryVolume(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryVolume(DestID, DestEndPoint, Seq++));
    }

    /**
     * notify IPC Volume
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param volume  max:5
     * @return
     */
    public static int MsgNotifyVolume(String DestID, String DestEndPoint, int volume){
        // The volume is passed through without checking its range.
        return (TalletroIPCRTCNativeV2Lib.NotifyVolume(DestID, DestEndPoint, Seq++, volume));
    }

    /**
     * notify IPC Rtmp
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param rtmp  0:disabled Rtmp
     *              1:enabled Rtmp
     * @return
     */
    public static int MsgNotifyRtmp(String DestID, String DestEndPoint, int rtmp){
        return (TalletroIPCRTCNativeV2Lib.NotifyRtmp(DestID, DestEndPoint, Seq++, rtmp));
    }

    /**
     * query IPC historyRecord
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryHistoryRecord(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryHistoryRecord(DestID, DestEndPoint, Seq++));
    }

    /**
     * control IPC startRecord
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param requestID     unique RequestId, must not be empty
     * @return
     */
    public static int MsgControlStartRecord(String DestID, String DestEndPoint, String requestID){
        // Null or empty requestID throws before a sequence number is taken, so the counter is
        // unchanged.
        if (TextUtils.isEmpty(requestID)) {
            throw new IllegalArgumentException("Please input valid PHONE IME");
        }
        return (TalletroIPCRTCNativeV2Lib.ControlStartRecord(DestID, DestEndPoint, Seq++, requestID));
    }

    /**
     * control IPC stopRecord
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param sessionID     playback session id
     * @return
     */
    public static int MsgControlStopRecord(String DestID, String DestEndPoint, String sessionID){
        return (TalletroIPCRTCNativeV2Lib.ControlStopRecord(DestID, DestEndPoint, Seq++, sessionID));
    }

    /**
     * control IPC playback progress
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param sessionID     playback session id
     * @param progress      playback progresss range 0-100
     * @return
     */
    public static int MsgControlHistoryRecordProgress(String DestID, String DestEndPoint, String sessionID, long progress){
        // The progress value is not range-checked here.
        return (TalletroIPCRTCNativeV2Lib.ControlHistoryRecordProgress(DestID, DestEndPoint, Seq++, sessionID, progress));
    }

    /**
     * notify IPC history record playback heartbeat
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param sessionID     playback session id
     * @return
     */
    public static int MsgNotifyHistoryRecordHeartbeat(String DestID, String DestEndPoint, String sessionID){
        return (TalletroIPCRTCNativeV2Lib.NotifyHistoryRecordHeartbeat(DestID, DestEndPoint, Seq++, sessionID));
    }

    /**
     * query IPC Presets List
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryPresetsList(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryPresetsList(DestID, DestEndPoint, Seq++));
    }

    /**
     * control IPC Preset
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param preset  preset number
     * @param desc    preset description
     * @return
     */
    public static int MsgControlPreset(String DestID, String DestEndPoint, int preset, String desc){
        return (TalletroIPCRTCNativeV2Lib.ControlPreset(DestID, DestEndPoint, Seq++, preset, desc));
    }

    /**
     * control IPC Locate Preset
     * @param destID Destination device (IPC) jabber id.
     * @param destEndPoint Destination device (IPC) endpoint instance
     * @param preset preset number
     * @return
     */
    public static int MsgControlLocatePreset(String destID, String destEndPoint, int preset){
        return (TalletroIPCRTCNativeV2Lib.ControlLocatePreset(destID, destEndPoint, Seq++, preset));
    }

    /**
     * control IPC Delete Preset
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param preset presets to delete
     * @return
     */
    public static int MsgControlDeletePresets(String DestID, String DestEndPoint, String preset){
        return (TalletroIPCRTCNativeV2Lib.ControlDeletePresets(DestID, DestEndPoint, Seq++, preset));
    }

    /**
     * query IPC webDomainName
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgQueryWebDomain(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.QueryWebDomainName(DestID, DestEndPoint, Seq++));
    }

    /**
     * config IPC webDomainName
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param domain     domain
     * @return
     */
    public static int MsgConfigWebDomain(String DestID, String DestEndPoint, String domain){
        return (TalletroIPCRTCNativeV2Lib.ConfigWebDomainName(DestID, DestEndPoint, Seq++, domain));
    }

    /**
     * TalletroBell : query the Device hearbeat, 0-299,the unit is seconds
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param interval 0-299
     * @return 6 if the interval is out of range
     */
    public static int MsgTalletroBellQueryNotifyHeartBeat(String DestID, String DestEndPoint, int interval){
        // Accepts 0 through 299 inclusive; 300 and anything negative return 6 without calling
        // native code.
        if((interval >= 0) && (interval < 300))
            return (TalletroIPCRTCNativeV2Lib.TalletroBellQueryNotifyHeartBeat(DestID, DestEndPoint, Seq++, interval));
        else
            return 6;

    }

    /**
     * TalletroBell : query to set time zone using format
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param timezone -8 to 7
     * @return 6 if the time zone is out of range
     */
    public static int MsgTalletroBellQuerySetTimeZone(String DestID, String DestEndPoint, int timezone){
        // Accepts -8 through 7 inclusive; 8 is rejected, so the range is asymmetric. Rejected
        // values return 6 and take no sequence number.
        if((timezone < 8) && (timezone >= -8)){
            return (TalletroIPCRTCNativeV2Lib.TalletroBellQuerySetTimeZone(DestID, DestEndPoint, Seq++, timezone));
        }
        else
            return 6;
    }
    /**
     * TalletroBell: is the actively disconnected call APP
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgTalletroBellQueryControlAppInitiativeHangup(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.TalletroBellQueryControlAppInitiativeHangup(DestID, DestEndPoint, Seq++));
    }
    /**
     * TalletroBell : query the configuration information for the device
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @return
     */
    public static int MsgTalletroBellQueryDeviceConfigInformation(String DestID, String DestEndPoint){
        return (TalletroIPCRTCNativeV2Lib.TalletroBellQueryDeviceConfigInformation(DestID, DestEndPoint, Seq++));
    }
    /**
     * TalletroBell: to set the device language
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param language 0 simplifi
     *               1 traditional
     *               2 English
     * @return 6 if the language is negative
     */
    public static int MsgTalletroBellQuerySetDeviceLanguage(String DestID, String DestEndPoint, int language){
        // Only negative values are rejected here. Any non-negative value is passed to native code
        // as is.
        if(language >= 0){
            return (TalletroIPCRTCNativeV2Lib.TalletroBellQuerySetDeviceLanguage(DestID, DestEndPoint, Seq++, language));
        } else{
            return 6;
        }
    }
    /**
     * TalletroBell:    to set the device PIR configuration
     * @param DestID Destination device (IPC) jabber id.
     * @param DestEndPoint Destination device (IPC) endpoint instance
     * @param PIRSwitch 0 is turned off
     *               1 started
     * @param HoverDetectTime  (second)
     *               5      5s
     *               10     10s
     *               15     15s
     *               20     20s
     * @param PIRDetectLevel 0  low level
     *               1  high level
     * @param HoverProcMode  0 : ignore
     *               1 : dormance
     * @return 6 if any parameter is invalid
     */
    public static int MsgTalletroBellQuerySetPIRConfigInformation(String DestID, String DestEndPoint, int PIRSwitch, int HoverDetectTime, int PIRDetectLevel, int HoverProcMode){
        // All four parameters must match their listed values. One mismatch returns 6 for the whole
        // call, and nothing is sent.
        if(((PIRSwitch == 0) || (PIRSwitch == 1)) &&
                ((HoverDetectTime == 5) || (HoverDetectTime == 10) || (HoverDetectTime == 15) || (HoverDetectTime == 20)) &&
                ((PIRDetectLevel == 0) || (PIRDetectLevel == 1)) &&
                ((HoverProcMode == 0) || (HoverProcMode == 1))){
            // The native call receives the values in the same order as the parameters, after the
            // sequence number.
            return (TalletroIPCRTCNativeV2Lib.TalletroBellQuerySetPIRConfigInformation(DestID, DestEndPoint, Seq++, PIRSwitch, HoverDetectTime, PIRDetectLevel, HoverProcMode));
        } else {
            return 6;
        }
    }

    /**
     * Returns "35" followed by 13 digits, 15 characters in all. Each digit is the length of one
     * Build field modulo 10; for example, a 12-character BOARD contributes 2. The result depends
     * only on those field lengths, so devices whose fields have equal lengths produce the same
     * string.
     */
    private static String getIMEI() {
        StringBuilder DEVIDSHORT = new StringBuilder("35");
        DEVIDSHORT.append((Build.BOARD.length() % 10)).append(
                (Build.BRAND.length() % 10)).append(
                (Build.CPU_ABI.length() % 10)).append(
                (Build.DEVICE.length() % 10)).append(
                (Build.DISPLAY.length() % 10)).append(
                (Build.HOST.length() % 10)).append(
                (Build.ID.length() % 10)).append(
                (Build.MANUFACTURER.length() % 10)).append(
                (Build.MODEL.length() % 10)).append(
                (Build.PRODUCT.length() % 10)).append(
                (Build.TAGS.length() % 10)).append(
                (Build.TYPE.length() % 10)).append(
                (Build.USER.length() % 10)); //13 digits
        return DEVIDSHORT.toString();
    }

    /**
     * Unlike the other senders, this passes a fixed 1 instead of Seq, so it does not advance the
     * sequence counter. Whatever handleCreateXmlString returns, including an empty string after a
     * failure, is passed on unchanged.
     */
    private static int MsgSendMessage(String DestID, String DestEndPoint, HashMap<String, String> attributes) {
        String xmlStr = handleCreateXmlString(attributes);
        return (TalletroIPCRTCNativeV2Lib.sendMessage(DestID, DestEndPoint, 1, xmlStr));
    }

    /**
     * Builds an indented UTF-8 document with a root <query> element holding one child per map
     * entry. For example, {"cmd": "x"} gives <query><cmd>x</cmd></query> after the XML
     * declaration. Any exception, including a null map, is caught and the method returns an empty
     * string instead of throwing.
     */
    private static String handleCreateXmlString (HashMap<String, String> attributes) {
        String xmlStr = "";
        try {
            String rootLabel = "query";
            StringWriter writer = new StringWriter();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer xmlSerializer = factory.newSerializer();
            // The output writer must be set before any feature or document call on the serializer.
            xmlSerializer.setOutput(writer);
            xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            xmlSerializer.startDocument("utf-8", null);

            xmlSerializer.startTag("", rootLabel);

            // HashMap iteration order is unspecified, so the order of the children can differ
            // between runs for the same entries.
            for(Map.Entry<String, String> entry : attributes.entrySet()) {
                xmlSerializer.startTag("", entry.getKey());
                xmlSerializer.text(entry.getValue());
                xmlSerializer.endTag("", entry.getKey());
            }

            xmlSerializer.endTag("", rootLabel);
            xmlSerializer.endDocument();
            // Reached only when every step succeeded. On any failure xmlStr keeps its initial
            // empty value.
            xmlStr = writer.toString();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlStr;
    }
}
