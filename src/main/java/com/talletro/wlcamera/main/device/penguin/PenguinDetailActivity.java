/*
 * Shows the live video of one camera and controls it over a SIP connection through the
 * IPCController and IPCMsgController SDK calls. Startup is a chain of async callbacks: onResume
 * runs initSip, a good init result leads after 500 ms to registerSipAccount, and a good register
 * result leads after 500 ms to makeCall, which sets up rendering, sends the camera config and
 * places the call. The SDK reports back through EventBus events handled on the main thread: call
 * state changes drive redials and the overlay state, frame events deliver snapshots, and XML
 * replies carry the device description used to pick the encode level. videoPlayState is the shared
 * state, and clicks, talk, mute and snapshot check it. Pan moves from the YuntaiButton are
 * debounced through ytHandler, and isControling makes sure at most one move is active until a stop
 * is sent.
 */
package com.talletro.wlcamera.main.device.penguin;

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
import android.os.Message;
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
import com.talletro.wlcamera.support.customview.YuntaiButton;
import com.talletro.wlcamera.support.utils.FileUtil;
import com.talletro.wlcamera.support.utils.XmlHandler;

import java.io.File;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 企鹅设备详情页
 */
public class PenguinDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions in checkPermission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    private ImageView ivAlbum;
    private ImageView ivLight;
    private ImageView ivLock;
    private ImageView ivSilence;
    private ImageView ivReplay;
    private ImageView ivSnapshot;
    private ImageView ivTalk;
    private ImageView ivClose;
    private TextView tvTalkTip;
    private TextView tvDefinition;
    private View layoutContainer; //视频容器
    private View layoutLoading;
    private View layoutReload;
    private View layoutOffline;


    /**
     * These connection fields are overwritten in initData from the SipInfoBean extra before
     * initSip can use them.
     */
    private String deviceId = "YOUR_DEVICE_ID";
    private String sdomain = "sip-test.example";
    private String devDomain = "sip-test.example";
    private String password = "YOUR_SIP_PASSWORD";
    private String uid = "YOUR_SIP_UID";
    /**
     * Used as the device key in every SDK message, as the snapshot folder name and as the id given
     * to the album page, so all three stay in step.
     */
    private String uniqueDeviceId;//设备唯一标识

    private DefinitionChoosePop definitionChoosePop; //选择分辨率Pop
    private BrightnessSetPop brightnessSetPop; //设置亮度Pop
    private YuntaiButton yuntaiButton; //云台控制组件

    private ViEAndroidGLES20 videoView; //视频渲染View
    /**
     * Bound to the main looper, so runnables posted here from SDK callbacks touch views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final static int YUNTAI_CONTROL = 1;
    /**
     * Built with the no-argument constructor during field initialization, so it uses the looper of
     * the thread that creates the activity. MyDirection posts to it with a delay so a short touch
     * can be cancelled before any move is sent.
     */
    Handler ytHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case YUNTAI_CONTROL://云台控制
                {
                    // Kept in a field so the chosen direction outlives the message that carried
                    // it.
                    curDirection = (YuntaiButton.Direction) msg.obj;
                    switch (curDirection) {
                        case left:
                            yuntai_left();
                            break;
                        case up:
                            yuntai_up();
                            break;
                        case right:
                            yuntai_right();
                            break;
                        case down:
                            yuntai_down();
                            break;
                    }
                }
                break;
            }
        }
    };
    /**
     * Read from the start intent. initData dereferences it without a null check, so the activity
     * must be opened through start.
     */
    private SipInfoBean sipInfoBean; //从上页面传过来的sip参数

    private SoundPool soundPool; //抓拍音效播放器
    private int snapshot_sound_id;//抓拍音效id

    /**
     * Holds the last value passed to updateLoadingState: 0 loading, 1 reload, 2 playing, 3
     * offline. Talk, mute and snapshot act only at 2, and every click is ignored at 3.
     */
    private int videoPlayState;//当前视频播放状态
    private YuntaiButton.Direction curDirection;
    /**
     * Counts re-registrations after makeCall returns 4. It is reset to 0 only when the limit of 5
     * is reached.
     */
    private int registerExpTime;//重新注册次数
    /**
     * Counts redials after STATE_TERMINATED. It is reset to 0 when video arrives, so only
     * consecutive drops count toward the limit of 2.
     */
    private int retryCount; //挂断重呼次数
    /**
     * Encode level sent to the camera, adjusted down by one for a 720P camera in setDefaultDpis
     * and in the definition pop.
     */
    private int definitionValue = 3; //默认选中分辨率
    /**
     * Sent with each call setup in configAndQueryCameraInfo, and used as the starting value when
     * the brightness pop opens.
     */
    private int brightnessValue = 50;
    /**
     * Stays null until the device description reply reaches setDefaultDpis. Until then the
     * definition pop sends definitionValue unchanged.
     */
    private  String cameraDefinition ;//摄像头分辨率
    private boolean isPause;//是否onPause状态
    private boolean isRadioOpen = false; //扬声器是否打开
    private boolean isPlayAndRecord = false;
    /**
     * Set when the permission result arrives and not cleared in this class. onResume reads it to
     * decide whether to start initSip.
     */
    private boolean isShowLimitsDialog = false; //是否显示权限申请弹框
    /**
     * True from the first move command until yuntai_stop sends the zero move. It blocks new
     * direction commands while a move is running.
     */
    private boolean isControling = false; //是否正在控制转动

    /**
     * The SipInfoBean must be Serializable, because initData reads it back with
     * getSerializableExtra under the same key.
     */
    public static void start(Context context, SipInfoBean sipInfoBean) {
        Intent it = new Intent(context, PenguinDetailActivity.class);
        it.putExtra("sipInfoBean", sipInfoBean);
        context.startActivity(it);
    }

    /**
     * EventBus registration comes before initData so the activity is subscribed before any SDK
     * traffic starts. initView must run before initListener and initData, because both use the
     * view fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉系统标题栏
        setContentView(R.layout.activity_penguin_detail);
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
        yuntaiButton = findViewById(R.id.yt_penguin);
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
        yuntaiButton.setOnDirectionLisenter(new MyDirection());
        // Push-to-talk: pressing starts recording to the device, and lifting or cancelling stops
        // it.
        ivTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Outside the playing state the touch is still consumed but nothing happens.
                if (videoPlayState == 2) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //按下
                            ivSilence.setImageResource(R.drawable.icon_silence_off);
                            ivTalk.setImageResource(R.drawable.icon_hold_speak_pressed);
                            tvTalkTip.setText(getString(R.string.Lock_In_Speech));
                            IPCController.recordAudioAsync(new IPCResultCallBack() {
                                @Override
                                public void getResult(int resultState) {
                                }
                            });
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            //抬起
                            ivTalk.setImageResource(R.drawable.icon_hold_speak_normal);
                            tvTalkTip.setText(getString(R.string.Device_Vidicon_HoldToTalk));
                            IPCController.stopRecordAudioAsync(new IPCResultCallBack() {
                                @Override
                                public void getResult(int resultState) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on the main handler because it changes the mute
                                            // icon, and it sends play or stop audio again to match
                                            // isRadioOpen.
                                            setRadioOpen(isRadioOpen);
                                        }
                                    });
                                }
                            });

                            break;
                    }
                }
                // Returning true keeps receiving the full gesture, so the UP or CANCEL that stops
                // recording always arrives after a DOWN.
                return true;
            }
        });
    }

    private void initData() {
        // Copies the connection parameters from the intent over the field defaults, then derives
        // uniqueDeviceId.
        sipInfoBean = (SipInfoBean) getIntent().getSerializableExtra("sipInfoBean");
        devDomain = sipInfoBean.getDevDomain();
        deviceId = sipInfoBean.getDeviceId();
        uid = sipInfoBean.getSuid();
        password = sipInfoBean.getSpassword();
        sdomain = sipInfoBean.getSdomain();
        //CG开头的设备ID取前11位作为唯一ID
        if (!TextUtils.isEmpty(deviceId) && deviceId.startsWith("CG")) {
            uniqueDeviceId = deviceId.substring(0, 11);
        } else {
            //否则直接使用
            uniqueDeviceId = deviceId;
        }

        // Starts in the loading overlay and sends the current speaker state, which is off by
        // default, before any call exists.
        updateLoadingState(0);
        setRadioOpen(isRadioOpen);
        checkPermission();
        //抓拍声音
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        snapshot_sound_id = soundPool.load(this, R.raw.snapshot, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start after onCreate, so this is where the startup chain begins.
        // Skipping it while playing avoids tearing down a working call when the page comes back to
        // the front.
        if (videoPlayState != 2 && !isShowLimitsDialog) {
            //视频未在播放且未弹出权限申请时初始化sip
            initSip();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending register, call and pan moves so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        ytHandler.removeCallbacksAndMessages(null);
        IPCController.closeAllVideoAsync(new IPCResultCallBack() {
            @Override
            public void getResult(int resultState) {
                Log.i("hxc", "挂断视频流结果: " + resultState);
            }
        });

        // Detaches the video view from the renderer so the SDK no longer draws into this destroyed
        // activity.
        IPCController.setRender("", null);

        // soundPool is set to null so the null check in saveBitmap skips the sound after release.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /***
     * 申请权限
     */
    private void checkPermission() {
        // Only asks when the permission is missing. Push-to-talk does not check it again.
        if (ContextCompat.checkSelfPermission(this, PERMISSION_RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION_RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Set for any result with this code, whether granted or denied.
            isShowLimitsDialog = true;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//申请权限

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * sdk和底层改变扬声器通话模式
     *
     * @param isOpen 是否开启扬声器模式
     */
    private void setRadioOpen(boolean isOpen) {
        // Stores the new state first, so the talk release path and the mute toggle both read the
        // state just set.
        isRadioOpen = isOpen;
        if (isOpen) {
            ivSilence.setImageResource(R.drawable.icon_silence_on);
            IPCController.playAudioAsync(new IPCResultCallBack() {
                @Override
                public void getResult(int resultState) {

                }
            });
        } else {
            ivSilence.setImageResource(R.drawable.icon_silence_off);
            IPCController.stopPlayAudioAsync(new IPCResultCallBack() {
                @Override
                public void getResult(int resultState) {

                }
            });
        }
    }

    /**
     * 更新视频状态
     *
     * @param state 视频状态 0：加载中  1：重新加载 2：播放中 3：离线
     */
    private void updateLoadingState(int state) {
        Log.i("hxc","state = "+state);
        // The overlays shown or hidden depend only on this value. Values other than 0 to 3 update
        // the field and leave the overlays unchanged.
        videoPlayState = state;
        if (state == 0) {//加载中
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.VISIBLE);
            layoutOffline.setVisibility(View.GONE);
        } else if (state == 1) {//重新加载
            layoutReload.setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.GONE);
        } else if (state == 2) {//来数据
            // Hiding all three overlays leaves the video view visible.
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.GONE);
        } else if (state == 3) {//离线
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 初始化sip SDK
     */
    private void initSip() {
        IPCResultCallBack initRTCAsyncCallback = new IPCResultCallBack() {
            @Override
            public void getResult(final int resultState) {
                Log.i("hxc","initSip："+resultState);
                // 0 and 5 are both treated as a usable SDK. Any other result starts no
                // registration and the loading overlay stays.
                if (resultState == 0 || resultState == 5) {//初始化成功
                    // The 500 ms pause between init and register is kept on the main handler, so
                    // onDestroy can drop it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IPCController.setLog(true);   //sipSDK打印日志
                            registerSipAccount(); //如果初始化成功 注册sip账号
                        }
                    },500);
                }
            }
        };
        IPCController.initRTCAsync(initRTCAsyncCallback);
    }

    /***
     * 注册sip账号
     */
    private void registerSipAccount() {
        IPCResultCallBack ipcResultCallBack = new IPCResultCallBack() {
            @Override
            public void getResult(int resultState) {
                // Only 0 leads to makeCall. Any other result shows the reload view.
                boolean isSuccess = resultState == 0;
                Log.i("hxc", "registerSipAccount："+resultState);
                if (isSuccess) {//注册成功
                    // The same 500 ms pause on the main handler separates registration from the
                    // call.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            makeCall();
                        }
                    },500);
                } else {
                    // The callback thread may not be the UI thread, so the overlay change is moved
                    // onto it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLoadingState(1);
                        }
                    });
                }
            }
        };
        /* 用用户的suid、密码和域名注册sip账号 */
        IPCController.registerAccountAsync(ipcResultCallBack, uid, password, sdomain);
    }

    /**
     * Must run before makeCallAsync so the incoming frames for devDomain have a surface to draw
     * on.
     */
    private void setRender() {
        /* 设置渲染画布 */
        IPCController.setRender("", videoView);

        /* 开启渲染视频数据 */
        IPCController.setRenderFlag(devDomain);
    }

    /**
     * 配置camera属性 查询camera属性
     */
    private void configAndQueryCameraInfo() {
        // Sent on every call attempt: rtmp off, brightness with the other three CSC values at 50,
        // and a description query whose XML reply reaches SipDataReturn.
        IPCMsgController.MsgNotifyRtmp(uniqueDeviceId, devDomain, 0); //关闭rtmp
        IPCMsgController.MsgConfigCSC(uniqueDeviceId, devDomain, brightnessValue, 50, 50, 50); //设置亮度默认是50
        IPCMsgController.MsgQueryDeviceDescriptionInfo(uniqueDeviceId, devDomain);
    }

    /***
     * 发起呼叫
     */
    private void makeCall() {
        //发起视频通话请求
        updateLoadingState(0);
        // The overlay is reset to loading first, so each redial or reload shows progress until
        // STATE_VIDEO_INCOMING sets it to 2.
        setRender(); //设置SDK 渲染
        // Config messages and the call request are queued together, so the config is sent just
        // before the call on every attempt.
        handler.post(new Runnable() {
            @Override
            public void run() {
                configAndQueryCameraInfo();

                IPCController.makeCallAsync(new IPCResultCallBack() {
                    @Override
                    public void getResult(int resultState) {
                        Log.i("hxc", "makeCall："+resultState);
                        //0 成功 4 需要重新注册 其他都是失败
                        if (resultState == 0 || resultState == 4) {
                            // A result of 4 re-runs registration, which calls makeCall again on
                            // success, up to 5 times. A result of 0 changes nothing here, because
                            // the playing state comes from the call state event.
                            if (resultState == 4 && registerExpTime < 5) {
                                registerExpTime++;
                                registerSipAccount(); //重新注册
                            } else if (resultState == 4 && registerExpTime == 5) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateLoadingState(1);
                                    }
                                });
                                registerExpTime = 0;
                            }
                        } else {
                            //call  呼叫失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateLoadingState(1); //显示重新加载
                                }
                            });
                        }
                    }
                }, uniqueDeviceId, devDomain);
            }
        });
    }

    /***
     * 设置默认分辨率
     * @param dpis 当前摄像的分辨率
     */
    private void setDefaultDpis(String dpis) {
        // Needs exactly three comma-separated entries and returns without action otherwise. Only
        // the first entry is compared.
        String[] dpisArray = dpis.split(",");
        if (dpisArray == null || dpisArray.length != 3) {
            return;
        } else {
            // For example, with the default definitionValue 3, a first entry of 640x480 sends 3
            // and marks the camera 1080P. Any other first entry sends 2 and marks it 720P.
            if ("640x480".equals(dpisArray[0])) {
                cameraDefinition = "1080P";
                IPCMsgController.MsgConfigEncode(uniqueDeviceId, devDomain, definitionValue);
            } else {
                cameraDefinition = "720P";
                IPCMsgController.MsgConfigEncode(uniqueDeviceId, devDomain, definitionValue - 1);
            }
        }
    }


    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The folder is named by uniqueDeviceId, so CameraAlbumActivity, opened with the same
            // id, finds these files.
            String savePath = FileUtil.getSnapshotPath() + "/" + uniqueDeviceId;
            File savePathFile = new File(savePath);
            if (!savePathFile.exists()) {
                savePathFile.mkdirs();
            }
            //获取时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmsss");
            // The pattern repeats the seconds letter three times, so seconds are padded to three
            // digits, for example 7 seconds becomes 007.
            String time = simpleDateFormat.format(System.currentTimeMillis());
            String fileName = time + ".jpg";
            FileUtil.saveBitmapToJpeg(bitmap, savePath, fileName);
            // The shutter sound plays only after saveBitmapToJpeg returns, and only while the pool
            // has not been released.
            if (soundPool != null) {
                soundPool.play(snapshot_sound_id, 1, 1, 0, 0, 1);
            }
        }
    }

    /***
     * 关闭视频流 重新呼叫
     */
    private void reloadView() {
        // The call is placed again only when closing reports 0. Any other result leaves the
        // loading overlay that onClick just set.
        IPCController.closeAllVideoAsync(new IPCResultCallBack() {
            @Override
            public void getResult(int resultState) {//关闭视频流成功
                if (resultState == 0) {
                    Log.i("hxc","关闭视频流并重置呼叫"+resultState);
                    makeCall();
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCCallStateMsgEvent message) {
        // Runs on the main thread because of ThreadMode.MAIN, so overlay changes here need no
        // posting.
        MsgCallState msgCallState = MsgCallState.getMsgCallState(message.getCallState());
        switch (msgCallState) {
            case STATE_ESTABLISHED://建立连接
                Log.i("hxc", "##建立连接了");
                break;
            case STATE_TERMINATED://挂断
                Log.i("hxc", "##挂断了");
                // Allows 2 automatic redials. A third drop without video in between shows the
                // reload overlay.
                if (retryCount < 2) {
                    Log.i("hxc", "##sdk挂断重呼");
                    makeCall(); //重新呼叫
                    retryCount++;
                } else {
                    updateLoadingState(1);
                }
                break;
            case STATE_VIDEO_INCOMING://视频流到达
                // The first video sets the playing state, which enables talk, mute and snapshot.
                updateLoadingState(2);
                Log.i("hxc", "##视频流来了");
                videoView.setBackground(null); //清除背景
                // The redial budget is restored only once video actually arrives.
                retryCount = 0;
                break;
        }

    }

    //接收到数据透传
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCOnReceivedMsgEvent event) {
        switch (MsgReceivedType.getMsgReceivedTypeByID(event.getRtcType())) {
        }
    }

    /*
    * 视频帧通知 处理抓拍图片
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCVideoFrameMsgEvent msg) {

        // Answers the getRenderFrame request sent from the snapshot button. No other frame type is
        // handled.
        switch (msg.getType()) {
            case FRAME_PLAY_THUMBNAIL://收到抓拍图片通知
                Log.i("hxc","收到抓拍图片");
                if (msg.getmVideoBitmap() == null) {
                    //方法无返回说明抓拍失败
                    Log.i("hxc","抓拍图片为空");
                } else {
                    //把返回的图(Bitmap)保存到本地
                    saveBitmap(msg.getmVideoBitmap());
                }
                break;
        }
    }

    //数据通信 事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCcameraXmlMsgEvent event) {
        // Any nonzero code counts as failure, and the code is passed on as text.
        if (event.getCode() != 0) {//code非0 说明不成功
            SipDataReturn(false, event.getApiType(), event.getMessage(), event.getDestURI(), String.valueOf(event.getCode())); //方法对外回调
            Log.i("sip", "fail---apiType = " + event.getApiType()+"msg = "+event.getMessage());
        } else {
            SipDataReturn(true, event.getApiType(), event.getMessage(), event.getDestURI(), String.valueOf(event.getCode())); //方法对外回调
            Log.i("sip", "success---apiType = " + event.getApiType()+"msg = "+event.getMessage());
        }
    }

    //这里是对外回调到这个方法  在这里接收数据通信
    protected void SipDataReturn(boolean isSendSuccess, IPCMsgApiType apiType, final String xmlData, String from, String code) {
        // Failed replies are ignored. Of the successful ones, only the device description is acted
        // on.
        if (isSendSuccess) {
            Log.i("hxc", "" + apiType);
            switch (apiType) {
                case QUERY_DEVICE_DESCRIPTION_INFO:
                    // A null parse result or an empty dpis field leaves the encode level
                    // unchanged.
                    DeviceDetailMsg deviceDetailMsg = XmlHandler.getDeviceDetailMsg(xmlData);
                    if (deviceDetailMsg != null) {
                        String dpis = deviceDetailMsg.getDpis();
                        Log.i("hxc", "SipDataReturn: " + deviceDetailMsg.getDpis());
                        if (!TextUtils.isEmpty(dpis)) {
                            setDefaultDpis(dpis);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // While offline, every click is ignored, the close button included.
        if (videoPlayState == 3) {
            return;
        }
        if (id == R.id.iv_light) {
            if (brightnessSetPop == null) {
                // The pop is created once and reused, and each slider change sends a new CSC
                // config straight away.
                brightnessSetPop = new BrightnessSetPop(this, new BrightnessSetPop.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(int value) {
                        brightnessValue = value;
                        IPCMsgController.MsgConfigCSC(uniqueDeviceId, devDomain, brightnessValue, 50, 50, 50); //设置亮度
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
            brightnessSetPop.showUpRise(ivLight, brightnessValue);

        } else if (id == R.id.iv_silence) {//静音图标
            if (videoPlayState == 2) {//当处于播放成功状态时才可以切换静音
                setRadioOpen(!isRadioOpen);
            }
        } else if (id == R.id.iv_replay) {//回放
        } else if (id == R.id.iv_snapshot) {//抓拍图片
            if (videoPlayState == 2) {//当处于播放成功状态时才可以抓拍图片
                // The bitmap comes back later through the IPCVideoFrameMsgEvent handler, which
                // saves it.
                IPCController.getRenderFrame("hello", IPCGetFrameFunctionType.FRAME_PLAY_THUMBNAIL);
                ivSnapshot.setEnabled(false);
                // The button stays disabled for one second to limit repeated requests. The handler
                // is built on the UI thread, so it uses the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivSnapshot.setEnabled(true);
                    }
                }, 1000);
            }
        } else if (id == R.id.iv_album) {
            // Opens the album without checking the play state, so it works while loading or in
            // reload.
            startActivity(new Intent(this, CameraAlbumActivity.class).putExtra("deviceId", uniqueDeviceId));
        } else if (id == R.id.iv_lock) {//锁

        } else if (id == R.id.iv_close) {
            finish();
        } else if (id == R.id.tv_definition) {//选择分辨率
            if (definitionChoosePop == null) {
                definitionChoosePop = new DefinitionChoosePop(this, new DefinitionChoosePop.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(DefinitionBean bean) {
                        // definitionValue changes before the send, and the pop opens later with
                        // the stored choice.
                        definitionValue = bean.value;
                        tvDefinition.setText(bean.name);
                        // For example, choosing value 3 on a 720P camera sends 2. When
                        // cameraDefinition is still unknown, 3 is sent unchanged.
                        if (!TextUtils.isEmpty(cameraDefinition) && "720P".equals(cameraDefinition)) {
                            IPCMsgController.MsgConfigEncode(uniqueDeviceId, devDomain, definitionValue - 1);
                        } else {
                            IPCMsgController.MsgConfigEncode(uniqueDeviceId, devDomain, definitionValue);
                        }
                    }
                });
            }
            definitionChoosePop.showUpRise(tvDefinition,definitionValue);
        } else if (id == R.id.layout_video_reload) {//重新加载
            // Shows loading at once, because reloadView only calls makeCall after the async close
            // succeeds.
            updateLoadingState(0);
            reloadView();
        }
    }

    /*
* 云台控制 left
* */
    public void yuntai_left() {
        // Pan commands are x then y: -1 left, 1 right, 1 up, -1 down. A second command is dropped
        // until yuntai_stop clears the flag.
        if (!isControling) {
            isControling = true;
            IPCMsgController.MsgControlPTZMovement(-1, 0);
        }
    }

    /*
   * 云台控制 down
   * */
    public void yuntai_down() {
        if (!isControling) {
            isControling = true;
            IPCMsgController.MsgControlPTZMovement(0, -1);
        }
    }

    /*
    * 云台控制 right
    * */
    public void yuntai_right() {
        if (!isControling) {
            isControling = true;
            IPCMsgController.MsgControlPTZMovement(1, 0);
        }
    }

    /*
       * 云台控制 up
       * */
    public void yuntai_up() {
        if (!isControling) {
            isControling = true;
            IPCMsgController.MsgControlPTZMovement(0, 1);
        }
    }

    /*
       * 云台控制 stop
       * */
    private void yuntai_stop() {
        // Sends the zero move only when a move was started, so repeated stops send nothing.
        if (isControling) {
            isControling = false;
            IPCMsgController.MsgControlPTZMovement(0, 0);
        }
    }

    class MyDirection implements YuntaiButton.OnDirectionLisenter {

        @Override
        public void directionLisenter(YuntaiButton.Direction direction) {
            // Every direction change first stops the current move and drops any queued one, so the
            // previous direction never resumes.
            yuntai_stop();
            ytHandler.removeMessages(YUNTAI_CONTROL);
            if (direction != YuntaiButton.Direction.none) {
                // The move starts only if the same direction is held for 500 ms. For example,
                // tapping left and releasing after 300 ms gives none, which removes the message,
                // so no move is sent.
                ytHandler.sendMessageDelayed(Message.obtain(ytHandler, YUNTAI_CONTROL, direction), 500);
            }
        }
    }

}
