/*
 * Wraps a native RTC library in static calls for rendering, audio, volume, accounts, calls and
 * playback. Each handleX helper does the work and its plain method calls it directly. Where an
 * Async variant exists, it submits the same helper to one shared single-thread executor. Queued
 * tasks therefore run one at a time in submission order, but plain calls bypass the queue and can
 * overlap them. Audio modes are ordered chains that pair an IPCMsgController voice configuration
 * with native play or record switches. History replay registers its callback with IPCReplay before
 * the native call.
 */
package com.talletro.sdk.android.ipc.rtcv2;

import android.util.Log;

import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCLog;
import com.talletro.webrtc.ViEAndroidGLES20;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static front over TalletroIPCRTCNativeV2Lib. Most operations have a plain form that runs on the
 * caller's thread and an Async form. The Async form queues the same work, returns 0 at once, and
 * passes the real result to the callback if one is given.
 */
public class IPCController {

    /**
     * A single worker thread keeps queued calls in order. For example, initRTCAsync followed by
     * registerAccountAsync and then makeCallAsync always run in that sequence, each starting only
     * after the previous one has finished.
     */
    private static ExecutorService IPCThreadExecutor = Executors.newSingleThreadExecutor();

    // rtc2.0 init
    static {
        // A load failure only prints a stack trace, so the class still initializes and the failure
        // shows up later, when the library is first used.
        try {
            System.loadLibrary("WulianIPCRTCV2Lib");
        } catch (UnsatisfiedLinkError err) {
            err.printStackTrace();
        }
    }

    /**
     * Switches the Java-side logger and the native library's logging together, so the two stay in
     * step.
     */
    public static void setLog(boolean isUseLog) {
        IPCLog.setLoger(isUseLog);
        TalletroIPCRTCNativeV2Lib.setLog(isUseLog);
    }

    public static String getCoreRTCVersion() {
        return TalletroIPCRTCNativeV2Lib.getCoreMMSVersion();
    }

    public static int setRender(String id, ViEAndroidGLES20 glsurface) {
        return TalletroIPCRTCNativeV2Lib.setRender(id, glsurface);
    }

    public static int setRenderFlag(String surfaceTag) {
        return TalletroIPCRTCNativeV2Lib.setRenderFlag(surfaceTag);
    }

    /**
     * The enum is reduced to its numeric function code, because the native call takes a plain int.
     */
    public static int getRenderFrame(String surfaceTag, IPCGetFrameFunctionType functionType) {
        return TalletroIPCRTCNativeV2Lib.getRenderFrame(surfaceTag, functionType.getFunctionCode());
    }

    /**
     * 返回手机型号是否为 SM-G9350
     *
     * @param model 手机型号
     */
    public static boolean getPhoneModelList(String model) {
        // Exact, case-sensitive match against one model string; null or any other model gives
        // false.
        boolean isListed = "SM-G9350".equals(model);
        System.out.println("answer=" + isListed);
        return isListed;
    }

    public static int setVideoPictureInvert(String id, boolean invertFlag) {
        return TalletroIPCRTCNativeV2Lib.setVideoPictureInvert(id, invertFlag);
    }

    //for call media control
    private static int handleStopPlayAndRecordAudio() {
        int result = stopRecordAudio();
        stopPlayAudio();
        return result;
    }

    public static int stopPlayAndRecordAudio() {
        return handleStopPlayAndRecordAudio();
    }

    /**
     * Returns 0 as soon as the task is queued, whatever the later outcome. The real result goes
     * only to the callback, and it is lost when callBack is null.
     */
    public static int stopPlayAndRecordAudioAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleStopPlayAndRecordAudio();
                if (callBack != null) {
                    callBack.getResult(result);
                }
            }
        });
        return 0;
    }

    // rtc call audio control
    private static int handlePlayAndRecordAudio() {
        int result = IPCMsgController.InfoConfigVoiceIntercomOutput();
        // If setRecordAudio returns -1, the input config and playback steps are skipped and -1 is
        // returned. The output config already applied is not undone.
        if (result == 0) {
            TalletroIPCRTCNativeV2Lib.setRecordAudioWebRtcFlag(true);
            result = TalletroIPCRTCNativeV2Lib.setRecordAudio(true);
        }
        if (result == 0) {
            result = IPCMsgController.InfoConfigVoiceIntercomInput();
        }
        // In this full-duplex path the play WebRTC flag is true, unlike playAudio, which sets it
        // false.
        if (result == 0) {
            TalletroIPCRTCNativeV2Lib.setPlayAudioWebRtcFlag(true);
            result = TalletroIPCRTCNativeV2Lib.setPlayAudio(true);
        }
        return result;
    }

    public static int playAndRecordAudio() {
        return handlePlayAndRecordAudio();
    }

    public static int playAndRecordAudioAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handlePlayAndRecordAudio();
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    // only play audio
    private static int handlePlayAudio() {
        int result = stopRecordAudio();
        if (result == 0) {
            result = IPCMsgController.InfoConfigVoiceIntercomOutput();
            Log.d("ipcdev", "result = IPCMsgController.InfoConfigVoiceMute(false);");
        }
        if (result == 0) {
            // The flag is false here, unlike the full-duplex path; it is set before setPlayAudio
            // so the native side sees it when playback starts.
            TalletroIPCRTCNativeV2Lib.setPlayAudioWebRtcFlag(false);
            result = TalletroIPCRTCNativeV2Lib.setPlayAudio(true);
        }
        return result;
    }

    public static int playAudio() {
        return handlePlayAudio();
    }

    public static int playAudioAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handlePlayAudio();
                if (callBack != null) {
                    callBack.getResult(result);
                }
            }
        });
        return 0;
    }

    /**
     * The flag is cleared before playback is turned off; the returned value is that of
     * setPlayAudio(false).
     */
    private static int handleStopPlayAudio() {
        TalletroIPCRTCNativeV2Lib.setPlayAudioWebRtcFlag(false);
        return TalletroIPCRTCNativeV2Lib.setPlayAudio(false);
    }

    public static int stopPlayAudio() {
        return handleStopPlayAudio();
    }

    public static int stopPlayAudioAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int result = handleStopPlayAudio();
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    // record audio
    private static int handleRecordAudio() {
        stopPlayAudio();
        int result = IPCMsgController.InfoConfigVoiceIntercomInput();
        if (result == 0) {
            // The record WebRTC flag is false here, in contrast with the full-duplex path, which
            // sets it true.
            TalletroIPCRTCNativeV2Lib.setRecordAudioWebRtcFlag(false);
            result = TalletroIPCRTCNativeV2Lib.setRecordAudio(true);
        }

        return result;
    }

    public static int recordAudio() {
        return handleRecordAudio();
    }

    public static int recordAudioAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleRecordAudio();
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    /**
     * Mirrors handleStopPlayAudio for the record side: the flag is cleared first, and the result
     * of turning recording off is returned.
     */
    private static int handleStopRecordAudio() {
        TalletroIPCRTCNativeV2Lib.setRecordAudioWebRtcFlag(false);
        return TalletroIPCRTCNativeV2Lib.setRecordAudio(false);
    }

    public static int stopRecordAudio() {
        return handleStopRecordAudio();
    }

    public static int stopRecordAudioAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleStopRecordAudio();
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    // call adjust Volume
    private static int handleAdjustToPlayVolume(int adjustVolume) {
        return TalletroIPCRTCNativeV2Lib.adjustToPlayVolume(adjustVolume);
    }

    public static int adjustToPlayVolume(int adjustVolume) {
        return handleAdjustToPlayVolume(adjustVolume);
    }

    /**
     * The callback comes first and the volume second, matching the order of the other Async
     * variants that take arguments.
     */
    public static int adjustToPlayVolumeAsync(final IPCResultCallBack callBack, final int adjustVolume) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleAdjustToPlayVolume(adjustVolume);
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    private static int handleAdjustToRecordVolume(int adjustVolume) {
        return TalletroIPCRTCNativeV2Lib.adjustToRecordVolume(adjustVolume);
    }

    public static int adjustToRecordVolume(int adjustVolume) {
        return handleAdjustToRecordVolume(adjustVolume);
    }

    public static int adjustToRecordVolumeAsync(final IPCResultCallBack callBack, final int adjustVolume) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleAdjustToRecordVolume(adjustVolume);
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    // net changeRtc
    private static int handleRtcNetChanged() {
        return TalletroIPCRTCNativeV2Lib.RtcNetChange();
    }

    public static int RtcNetChanged() {
        return handleRtcNetChanged();
    }

    // init or destroy
    private static int handleInitRTC() {
        return TalletroIPCRTCNativeV2Lib.initRTC();
    }

    public static int initRTC() {
        return handleInitRTC();
    }

    public static int initRTCAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleInitRTC();
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    private static int handleDestroyRTC() {
        return TalletroIPCRTCNativeV2Lib.destroyRTC();
    }

    public static int destroyRTC() {
        return handleDestroyRTC();
    }

    public static int destroyRTCAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleDestroyRTC();
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    /**
     * The arguments go to the native addAccount unchanged; nothing is checked for null or empty
     * here.
     */
    private static int handleRegisterAccount(String ID, String PWD, String Url) {
        return TalletroIPCRTCNativeV2Lib.addAccount(ID, PWD, Url);
    }

    // register
    public static int registerAccount(String ID, String PWD, String Url) {
        return handleRegisterAccount(ID, PWD, Url);
    }

    /**
     * The arguments are captured as final values when the call is made, so the queued task uses
     * the values passed at that moment.
     */
    public static int registerAccountAsync(final IPCResultCallBack callBack, final String ID, final String PWD, final String Url) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleRegisterAccount(ID, PWD, Url);
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    private static int handleUnRegisterAccount() {
        return TalletroIPCRTCNativeV2Lib.deleteAccount();
    }

    public static int unRegisterAccount() {
        return handleUnRegisterAccount();
    }

    public static int unRegisterAccountAsync(final IPCResultCallBack callBack) {
        IPCThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int result = handleUnRegisterAccount();
                if (callBack != null) {
                    callBack.getResult(result);
                }
            }
        });
        return 0;
    }

    /**
     * Both identifiers are passed unchanged to the native makeCall; the result code comes straight
     * from it.
     */
    private static int handleMakeCall(String DestGwID, String DestID) {
        return TalletroIPCRTCNativeV2Lib.makeCall(DestGwID, DestID);
    }


    // call
    public static int makeCall(String DestGwID, String DestID) {
        return handleMakeCall(DestGwID, DestID);
    }

    public static int makeCallAsync(final IPCResultCallBack callBack, final String DestGwID, final String DestID) {
        IPCThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int result = handleMakeCall(DestGwID, DestID);
                if (callBack != null) {
                    callBack.getResult(result);
                }

            }
        });
        return 0;
    }

    /**
     * Direct native queries that run on the caller's thread; neither has an Async form.
     */
    public static int getCallDqInfo() {
        return TalletroIPCRTCNativeV2Lib.getCallDqInfo();
    }

    public static int getCallSpeedInfo() {
        return TalletroIPCRTCNativeV2Lib.getCallSpeed();
    }

    private static int handleCloseAllVideo() {
        return TalletroIPCRTCNativeV2Lib.closeAllVideo();
    }

    /**
     * The same shape as handleCloseAllVideo but calls the native refresh variant.
     */
    private static int handleCloseAllVideoRefresh() {
        return TalletroIPCRTCNativeV2Lib.closeAllVideoRefresh();
    }

    public static int closeAllVideo() {
        return handleCloseAllVideo();
    }

    /**
     * 送入h264文件数据回去解码
     *
     * @param data 流数据
     */
    public static int DecoderNal(byte[] data,int len) {
        return TalletroIPCRTCNativeV2Lib.DecoderNal("",data,len);
    }

    /**
     * Unlike the other Async variants, this runs on the caller's thread. The callback gets the
     * result before the method returns, and the method itself always returns 0.
     */
    public static int closeAllVideoAsync(final IPCResultCallBack callBack) {
        int result = handleCloseAllVideo();
        if (callBack != null) {
            callBack.getResult(result);
        }
        return 0;
    }

    /**
     * Also runs on the caller's thread, in the same way as closeAllVideoAsync, but with the
     * refresh variant.
     */
    public static int closeAllVideoAsyncRefresh(final IPCResultCallBack callBack) {
        int result = handleCloseAllVideoRefresh();
        if (callBack != null) {
            callBack.getResult(result);
        }
        return 0;
    }

    public static int changeReplay(String DestGWID, String DestID) {
        return TalletroIPCRTCNativeV2Lib.changeReplay(DestGWID, DestID);
    }

    public static int changePlay(String DestGWID, String DestID) {
        return TalletroIPCRTCNativeV2Lib.changePlay(DestGWID, DestID);
    }

    public static int queryHistory(String DestGWID, String DestID) {
        return TalletroIPCRTCNativeV2Lib.queryHistory(DestGWID, DestID);
    }

    public static void changeHistory(IPCReplayCallBack replayCallBack, String DestGWID, String DestID, long Timestamp) {
        // The callback is stored on IPCReplay before the native call, so it is already in place
        // when the history switch starts.
        IPCReplay.setCallBack(replayCallBack);
        int result = TalletroIPCRTCNativeV2Lib.changeHistory(DestGWID, DestID, Timestamp);
        // Only -1 is reported here, through status(-1). Any other result, including errors other
        // than -1, is not passed back by this method.
        if (result == -1) {
            if (replayCallBack != null) {
                replayCallBack.status(result);
            }

        }
    }


}
