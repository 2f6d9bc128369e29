/*
 * Shows one camera's live video through the IPC/RTC SDK, with hold-to-talk, mute, snapshot,
 * brightness and definition controls. Startup is a chain of asynchronous steps: onResume calls
 * initSip, whose callback leads to registerSipAccount, and a successful registration schedules
 * makeCall, which binds the render view, sends configuration and a description query, and places
 * the call. Results come back through EventBus handlers on the main thread. Call-state events move
 * videoPlayState between loading, reload and play, frame events deliver snapshot bitmaps, and XML
 * replies carry the device description that picks the default definition. videoPlayState is shared
 * by the overlays, the click handler and the talk button, which all check it before acting.
 */
package com.talletro.wlcamera.main.device.lookever;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletro.sdk.android.ipc.rtcv2.IPCController;
import com.talletro.sdk.android.ipc.rtcv2.IPCMsgApiType;
import com.talletro.sdk.android.ipc.rtcv2.IPCMsgController;
import com.talletro.sdk.android.ipc.rtcv2.IPCResultCallBack;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCCallStateMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCOnReceivedMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCVideoFrameMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCcameraXmlMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.messagestate.MsgCallState;
import com.talletro.sdk.android.ipc.rtcv2.message.messagestate.MsgReceivedType;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;
import com.talletro.webrtc.ViEAndroidGLES20;
import com.talletro.wlcamera.R;
import com.talletro.wlcamera.entity.DefinitionBean;
import com.talletro.wlcamera.entity.DeviceDetailMsg;
import com.talletro.wlcamera.entity.SipInfoBean;
import com.talletro.wlcamera.main.device.lookever.album.CameraAlbumActivity;
import com.talletro.wlcamera.support.customview.BrightnessSetPop;
import com.talletro.wlcamera.support.customview.DefinitionChoosePop;
import com.talletro.wlcamera.support.utils.FileUtil;
import com.talletro.wlcamera.support.utils.XmlHandler;

import java.io.File;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LookeverDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Requested from checkPermission in onCreate; hold-to-talk records audio through the SDK.
     */
    private static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    /**
     * onRequestPermissionsResult matches this code to pick out its own request; other codes go to
     * the superclass.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private ImageView ivAlbum;
    private ImageView ivLight;
    private ImageView ivLock;
    private ImageView ivReplay;
    private ImageView ivSilence;
    private ImageView ivClose;
    private ImageView ivTalk;
    private TextView tvTalkTip;
    private ImageView ivSnapshot;
    private TextView tvDefinition;
    private View layoutContainer;
    private ViEAndroidGLES20 videoView;
    private View layoutLoading;
    private View layoutReload;
    private View layoutOffline;

    private SoundPool soundPool;
    private int snapshot_sound_id;

    private BrightnessSetPop brightnessSetPop;
    private DefinitionChoosePop definitionChoosePop;

    private SipInfoBean sipInfoBean;
    /**
     * These defaults are overwritten in initData from the intent's SipInfoBean before onResume
     * starts any SDK step.
     */
    private String deviceId = "YOUR_DEVICE_ID";
    private String sdomain = "sip.example";
    private String devDomain = "sip.example";
    private String password = "YOUR_SIP_PASSWORD";
    private String uid = "YOUR_SIP_UID";
    /**
     * The id used in every message, the call, the snapshot folder and the album intent; derived
     * from deviceId in initData.
     */
    private String uniqueDeviceId;
    /**
     * Bound to the main looper, so work posted from SDK callbacks touches views on the UI thread;
     * onDestroy empties its queue so pending delayed steps do not fire.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written only by setDefaultDpis, as "1080P" or "720P"; while it is still null, definition
     * choices are sent unchanged.
     */
    private String cameraDefinition;//摄像头默认视频质量，静态分辨率
    /**
     * With a 720P camera the encode level sent is one lower, so the default 3 goes out as 2.
     */
    private int definitionValue = 3;//当前选定的，清晰度值
    private int brightnessValue = 50;//当前选定的，亮度
    /**
     * Counts re-registrations after makeCall gets result 4; it is reset to 0 once the reload
     * overlay is shown.
     */
    private int registerExpTime;//注册过期次数
    /**
     * Every write goes through updateLoadingState, which also switches the overlays to match.
     */
    private int videoPlayState;//视频流状态  0:loading 1:reLoad 2:play 3:offLine
    private boolean isPause = false;
    private boolean isRadioOpen = false;//当前是否在播放声音
    private boolean isPlayAndRecord = false; //是否在录制在播放
    /**
     * Counts redials after STATE_TERMINATED; STATE_VIDEO_INCOMING resets it to 0.
     */
    private int retryCount;//关闭视频流之后重呼次数
    /**
     * Once true, onResume no longer starts initSip.
     */
    private boolean isShowLimitsDialog = false;//处理过权限请求之后为true  onResume不执行重新呼叫

    /**
     * Puts the bean under the "sipInfoBean" key that initData reads back.
     */
    public static void start(Context context, SipInfoBean sipInfoBean) {
        Intent it = new Intent(context, LookeverDetailActivity.class);
        it.putExtra("sipInfoBean", sipInfoBean);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before initView looks up views, and initData needs both views and
        // listeners because it updates overlays and the mute icon.
        setContentView(R.layout.activity_lookever_detail);
        // Registered before any SDK step starts, so call-state and message events that arrive
        // later have a subscriber.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ivAlbum = findViewById(R.id.iv_album);
        ivLight = findViewById(R.id.iv_light);
        ivLock = findViewById(R.id.iv_lock);
        ivReplay = findViewById(R.id.iv_replay);
        ivSilence = findViewById(R.id.iv_silence);
        ivClose = findViewById(R.id.iv_close);
        ivTalk = findViewById(R.id.iv_talk);
        tvTalkTip = findViewById(R.id.tv_talk_tip);
        ivSnapshot = findViewById(R.id.iv_snapshot);
        tvDefinition = findViewById(R.id.tv_definition);
        layoutContainer = findViewById(R.id.layout_container);
        videoView = findViewById(R.id.video_view);
        layoutLoading = findViewById(R.id.layout_video_loading);
        layoutReload = findViewById(R.id.layout_video_reload);
        layoutOffline = findViewById(R.id.layout_video_offline);
    }

    private void initListener() {
        ivAlbum.setOnClickListener(this);
        ivLight.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        ivReplay.setOnClickListener(this);
        ivSilence.setOnClickListener(this);
        ivSnapshot.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvDefinition.setOnClickListener(this);
        layoutReload.setOnClickListener(this);
        ivTalk.setOnTouchListener(new View.OnTouchListener() {//按住说话

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the play state change nothing, but the listener still consumes
                // them.
                if (videoPlayState == 2) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Shows the speaker as muted while talking without touching
                            // isRadioOpen, so the release branch can restore the previous audio
                            // state.
                            ivSilence.setImageResource(R.drawable.icon_silence_off);
                            ivTalk.setImageResource(R.drawable.icon_hold_speak_pressed);
                            tvTalkTip.setText(getString(R.string.Lock_In_Speech));
                            IPCController.recordAudioAsync(new IPCResultCallBack() {
                                @Override
                                public void getResult(int result) {
                                    //开始说话
                                }
                            });
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ivTalk.setImageResource(R.drawable.icon_hold_speak_normal);
                            tvTalkTip.setText(getString(R.string.Device_Vidicon_HoldToTalk));
                            IPCController.stopRecordAudioAsync(new IPCResultCallBack() {
                                @Override
                                public void getResult(int result) {
                                    //停止说话
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setRadioOpen(isRadioOpen);
                                        }
                                    });
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
                // Returning true keeps the gesture, so ACTION_UP and ACTION_CANCEL reach this
                // listener after ACTION_DOWN.
                return true;
            }
        });
    }

    private void initData() {
        sipInfoBean = (SipInfoBean) getIntent().getSerializableExtra("sipInfoBean");
        devDomain = sipInfoBean.getDevDomain();
        deviceId = sipInfoBean.getDeviceId();
        uid = sipInfoBean.getSuid();
        password = sipInfoBean.getSpassword();
        sdomain = sipInfoBean.getSdomain();
        // Ids starting with "CG" are cut to their first 11 characters; all other ids, including
        // empty ones, are used as they are.
        if (!TextUtils.isEmpty(deviceId) && deviceId.startsWith("CG")) {
            uniqueDeviceId = deviceId.substring(0, 11);
        } else {
            uniqueDeviceId = deviceId;
        }
        // The loading overlay covers the video view before any network step runs.
        updateLoadingState(0);
        // isRadioOpen starts false, so this sends stopPlayAudio and shows the muted icon.
        setRadioOpen(isRadioOpen);//设置静音
        checkPermission();
        // Allows at most 2 simultaneous streams; the snapshot sound loads asynchronously and its
        // id is played later by saveBitmap.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        snapshot_sound_id = soundPool.load(this, R.raw.snapshot, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reruns the whole init, register and call chain, unless video
        // is already playing or a permission result has arrived.
        if (videoPlayState != 2 && !isShowLimitsDialog) {
            initSip();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops queued delayed registerSipAccount and makeCall runnables so they cannot run after
        // teardown.
        handler.removeCallbacksAndMessages(null);
        IPCController.closeAllVideoAsync(new IPCResultCallBack() {
            @Override
            public void getResult(int result) {
                Log.i("lookever", "挂断视频流结果: " + result);
            }
        });
        // Detaches the render view before the activity goes away.
        IPCController.setRender("", null);

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, PERMISSION_RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this,
                    new String[]{PERMISSION_RECORD_AUDIO},
                    PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Set whether or not the permission was granted.
            isShowLimitsDialog = true;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 设置静音
     *
     * @param isOpen
     */
    private void setRadioOpen(boolean isOpen) {
        // The flag is stored first because the mute toggle and talk release both read it back.
        isRadioOpen = isOpen;
        if (isOpen) {
            ivSilence.setImageResource(R.drawable.icon_silence_on);
            IPCController.playAudioAsync(new IPCResultCallBack() {
                @Override
                public void getResult(int result) {
                    //开始播放声音
                }
            });
        } else {
            ivSilence.setImageResource(R.drawable.icon_silence_off);
            IPCController.stopPlayAudioAsync(new IPCResultCallBack() {
                @Override
                public void getResult(int result) {
                    //停止播放声音
                }
            });
        }
    }

    /**
     * 1 reLoad  2 play(recording | sound) 3 offline 0 loading
     *
     * @param loadingState
     */
    private void updateLoadingState(int loadingState) {
        // State 0 shows only loading, 1 only reload, 2 hides all three overlays, 3 only offline;
        // any other value changes videoPlayState without touching the overlays.
        videoPlayState = loadingState;
        if (loadingState == 0) {
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.VISIBLE);
            layoutOffline.setVisibility(View.GONE);
        } else if (loadingState == 1) {
            layoutReload.setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.GONE);
        } else if (loadingState == 2) {
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.GONE);
        } else if (loadingState == 3) {
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册sip
     */
    private void initSip() {
        IPCResultCallBack initRTCAsyncCallback = new IPCResultCallBack() {
            @Override
            public void getResult(int result) {
                Log.i("lookever", "initSip：" + result);
                // For results 0 and 5, registration waits 500 ms; any other result registers at
                // once, so registration always follows.
                if (result == 0 || result == 5) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            registerSipAccount();
                        }
                    }, 500);
                } else {
                    registerSipAccount();
                }

            }
        };
        IPCController.initRTCAsync(initRTCAsyncCallback);
    }

    /**
     * 注册sip
     */
    private void registerSipAccount() {
        IPCResultCallBack ipcResultCallBack = new IPCResultCallBack() {
            @Override
            public void getResult(int result) {

                boolean registerResult = result == 0;
                Log.i("lookever", "registerSipAccount：" + result);
                // Only result 0 goes on to the call. Any other result ends the chain and shows the
                // reload overlay.
                if (registerResult) {
                    // Scheduled on the main-looper handler, so onDestroy can cancel it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeCall();
                        }
                    }, 500);
                } else {
                    // Posted to the UI thread because this callback may run on an SDK thread and
                    // the overlays are views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLoadingState(1);
                        }
                    });
                }
            }
        };
        IPCController.registerAccountAsync(ipcResultCallBack, uid, password, sdomain);
    }

    /**
     * 配置surfaceView
     */
    private void setRender() {
        // Binds videoView as the render target and tags rendering with the device domain.
        IPCController.setRender("", videoView);
        IPCController.setRenderFlag(devDomain);
    }

    /**
     * 配置并且查询摄像头参数
     */
    private void configAndQueryCameraInfo() {
        // Runs on every makeCall, including redials and reloads, so the brightness last chosen in
        // the pop-up is reapplied to each new call.
        IPCMsgController.MsgNotifyRtmp(uniqueDeviceId, devDomain, 0);

        // Sends the current brightness together with three fixed values of 50.
        IPCMsgController.MsgConfigCSC(uniqueDeviceId, devDomain, brightnessValue, 50, 50, 50);
        // The reply arrives as an IPCcameraXmlMsgEvent and reaches setDefaultDpis through
        // SipDataReturn.
        IPCMsgController.MsgQueryDeviceDescriptionInfo(uniqueDeviceId, devDomain);
    }

    /**
     * 建立连接
     */
    private void makeCall() {
        // makeCall is also reached from redials and the reload overlay, so it resets the screen to
        // loading each time.
        updateLoadingState(0);
        setRender();
        handler.post(new Runnable() {
            @Override
            public void run() {
                configAndQueryCameraInfo();
                IPCController.makeCallAsync(new IPCResultCallBack() {
                    @Override
                    public void getResult(int result) {
                        Log.i("lookever", "makeCall：" + result);
                        boolean callSuccess = result == 0;
                        if (!callSuccess) {
                            // Result 4 triggers re-registration while the counter is below 5. Five
                            // such results raise it from 0 to 5, and the sixth shows the reload
                            // overlay and resets the counter. Any other nonzero result shows
                            // reload at once. Success only logs, and the overlay waits for
                            // STATE_VIDEO_INCOMING.
                            if (result == 4 && registerExpTime < 5) {
                                registerExpTime++;
                                registerSipAccount();
                            } else if (result == 4 && registerExpTime == 5) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateLoadingState(1);
                                    }
                                });
                                registerExpTime = 0;
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateLoadingState(1);
                                    }
                                });
                            }
                        }
                    }
                }, uniqueDeviceId, devDomain);
            }
        });
    }

    /**
     * 设置默认的定义 静态分辨率 640x480->1080P 其他 -> 720P
     *
     * @param dpis
     */
    private void setDefaultDpis(String dpis) {
        // Only a list with exactly three comma-separated entries is used, and only its first entry
        // is checked. With any other count nothing is sent and cameraDefinition stays null.
        String[] dpisArray = dpis.split(",");
        if (dpisArray != null && dpisArray.length == 3) {
            // Example: "640x480,a,b" sets 1080P and sends definitionValue 3 unchanged; any other
            // first entry sets 720P and sends 2.
            if ("640x480".equals(dpisArray[0])) {
                cameraDefinition = "1080P";
                IPCMsgController.MsgConfigEncode(uniqueDeviceId, devDomain, definitionValue);
            } else {
                cameraDefinition = "720P";
                IPCMsgController.MsgConfigEncode(uniqueDeviceId, devDomain, definitionValue - 1);
            }
        }
    }

    /**
     * 保存位图
     *
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Snapshots go into a per-device folder named by uniqueDeviceId, the same id the album
            // button passes on.
            String savePath = FileUtil.getSnapshotPath() + "/" + uniqueDeviceId;
            File savePathFile = new File(savePath);
            if (!savePathFile.exists()) {
                savePathFile.mkdirs();
            }
            // The file name is the formatted current time plus ".jpg".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmsss");
            String time = simpleDateFormat.format(System.currentTimeMillis());
            String fileName = time + ".jpg";
            FileUtil.saveBitmapToJpeg(bitmap, savePath, fileName);
            //播放拍照声音
            if (soundPool != null) {
                // Plays at full volume on both channels, priority 0, no loop, normal rate.
                soundPool.play(snapshot_sound_id, 1, 1, 0, 0, 1.0f);
            }
        }
    }

    /**
     * 视频重连
     */
    private void reloadView() {
        // The call is placed again only when closing all streams returns 0; on any other result
        // the screen stays on the loading overlay set by the click.
        IPCController.closeAllVideoAsync(new IPCResultCallBack() {
            @Override
            public void getResult(int result) {
                if (result == 0) {
                    Log.i("lookever", "关闭视频流并重置呼叫" + result);
                    makeCall();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCCallStateMsgEvent event) {
        MsgCallState msgCallState = MsgCallState.getMsgCallState(event.getCallState());
        switch (msgCallState) {
            case STATE_ESTABLISHED:
                Log.i("lookever", "##建立连接了");
                break;
            case STATE_TERMINATED:
                Log.i("lookever", "##挂断了");
                // At most two redials in a row: terminations with retryCount 0 and 1 redial, and
                // the third shows reload. Video arriving resets the count.
                if (retryCount < 2) {
                    Log.i("lookever", "##sdk挂断重呼");
                    makeCall();
                    retryCount++;
                } else {
                    updateLoadingState(1);
                }
                break;
            case STATE_VIDEO_INCOMING:
                updateLoadingState(2);
                Log.i("lookever", "##视频流来了");
                // Clears the view's background so rendered frames are not covered.
                videoView.setBackground(null);
                retryCount = 0;
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCOnReceivedMsgEvent event) {
        switch (MsgReceivedType.getMsgReceivedTypeByID(event.getRtcType())) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCVideoFrameMsgEvent event) {
        switch (event.getType()) {
            // Delivered in reply to the getRenderFrame request sent from the snapshot click.
            case FRAME_PLAY_THUMBNAIL: { //视频抓拍
                Log.i("lookever", "收到抓拍图片");
                if (event.getmVideoBitmap() == null) {
                    Log.i("lookever", "抓拍图片为空");
                    return;
                }
                saveBitmap(event.getmVideoBitmap());
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCcameraXmlMsgEvent event) {
        // A nonzero code marks the reply as failed, and SipDataReturn ignores failed replies.
        if (event.getCode() != 0) {
            SipDataReturn(false, event.getApiType(), event.getMessage(), event.getDestURI(), String.valueOf(event.getCode()));
            Log.i("sip", "fail---apiType = " + event.getApiType() + "msg = " + event.getMessage());
        } else {
            SipDataReturn(true, event.getApiType(), event.getMessage(), event.getDestURI(), String.valueOf(event.getCode()));
            Log.i("sip", "success---apiType = " + event.getApiType() + "msg = " + event.getMessage());
        }
    }

    /**
     * sip下发的指令
     *
     * @param isSuccess 请求成功或失败
     * @param apiType   请求的类型
     * @param xmlData   请求体
     * @param from      请求的id
     * @param code
     */
    protected void SipDataReturn(boolean isSuccess, IPCMsgApiType apiType, String xmlData, String from, String code) {
        if (isSuccess) {
            Log.i("lookever", apiType + "");
            switch (apiType) {
                // Only device-description replies are handled; a non-empty dpis string sets the
                // default definition.
                case QUERY_DEVICE_DESCRIPTION_INFO: {
                    DeviceDetailMsg deviceDetailMsg = XmlHandler.getDeviceDetailMsg(xmlData);
                    if (deviceDetailMsg != null) {
                        String dpis = deviceDetailMsg.getDpis();
                        Log.i("lookever", "SipDataReturn: " + deviceDetailMsg.getDpis());
                        if (!TextUtils.isEmpty(dpis)) {
                            setDefaultDpis(dpis);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // In the offline state every click returns here, including close and the reload overlay.
        if (videoPlayState == 3) {
            return;
        }
        if (viewId == R.id.iv_light) {
            // Created on first use and reused; its listener stores brightnessValue, which
            // configAndQueryCameraInfo resends on later calls.
            if (brightnessSetPop == null) {
                brightnessSetPop = new BrightnessSetPop(this, new BrightnessSetPop.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(int brightnessValue) {
                        LookeverDetailActivity.this.brightnessValue = brightnessValue;
                        IPCMsgController.MsgConfigCSC(uniqueDeviceId, devDomain, LookeverDetailActivity.this.brightnessValue, 50, 50, 50);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
            brightnessSetPop.showUpRise(ivLight, brightnessValue);
        } else if (viewId == R.id.iv_silence) {
            //静音
            if (videoPlayState == 2) {
                setRadioOpen(!isRadioOpen);
            }
        } else if (viewId == R.id.iv_replay) {

        } else if (viewId == R.id.iv_snapshot) {
            if (videoPlayState == 2) {
                // Asks the SDK for the current frame; the bitmap comes back later as an
                // IPCVideoFrameMsgEvent and is saved in saveBitmap.
                IPCController.getRenderFrame("hello", IPCGetFrameFunctionType.FRAME_PLAY_THUMBNAIL);
                // The button stays disabled for 1000 ms, so repeated taps cannot queue several
                // frame requests.
                ivSnapshot.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivSnapshot.setEnabled(true);
                    }
                }, 1000);
            }
        } else if (viewId == R.id.iv_album) {
            // Opens the album with the same uniqueDeviceId that names the snapshot folder.
            startActivity(new Intent(this, CameraAlbumActivity.class).putExtra("deviceId", uniqueDeviceId));
        } else if (viewId == R.id.iv_lock) {
        } else if (viewId == R.id.iv_close) {
            finish();
        } else if (viewId == R.id.tv_definition) {
            if (definitionChoosePop == null) {
                definitionChoosePop = new DefinitionChoosePop(this, new DefinitionChoosePop.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(DefinitionBean bean) {
                        definitionValue = bean.value;
                        tvDefinition.setText(bean.name);
                        // Applies the same one-level shift as setDefaultDpis for 720P cameras;
                        // before the description reply arrives, the chosen value is sent
                        // unchanged.
                        if (!TextUtils.isEmpty(cameraDefinition) && "720P".equals(cameraDefinition)) {
                            IPCMsgController.MsgConfigEncode(uniqueDeviceId, devDomain, definitionValue - 1);
                        } else {
                            IPCMsgController.MsgConfigEncode(uniqueDeviceId, devDomain, definitionValue);
                        }
                    }
                });
            }
            definitionChoosePop.showUpRise(tvDefinition, definitionValue);
        } else if (viewId == R.id.layout_video_reload) {
            // Shows loading at once, and reloadView then closes all streams before calling again.
            updateLoadingState(0);
            reloadView();
        }
    }
}
