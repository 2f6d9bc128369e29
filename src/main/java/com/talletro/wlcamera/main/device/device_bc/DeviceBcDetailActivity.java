/*
 * Shows live video from one device over the IPC SDK, with audio, hold-to-talk, snapshot and album
 * controls. onCreate builds the GL render view, reads the SipInfoBean extra, and starts a
 * heartbeat and a 20 s open timeout. onResume initialises RTC and then registers the account; a
 * successful registration starts a loop that calls makeCall every 3 s until video arrives.
 * Call-state events delivered over EventBus move videoPlayState, which gates the touch and click
 * handlers. Every timer runs on one main-looper handler, which onDestroy clears.
 */
package com.talletro.wlcamera.main.device.device_bc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletro.sdk.android.ipc.rtcv2.IPCController;
import com.talletro.sdk.android.ipc.rtcv2.IPCMsgController;
import com.talletro.sdk.android.ipc.rtcv2.IPCResultCallBack;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCCallStateMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCOnReceivedMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.IPCVideoFrameMsgEvent;
import com.talletro.sdk.android.ipc.rtcv2.message.messagestate.MsgCallState;
import com.talletro.sdk.android.ipc.rtcv2.utils.IPCGetFrameFunctionType;
import com.talletro.webrtc.ViEAndroidGLES20;
import com.talletro.wlcamera.R;
import com.talletro.wlcamera.entity.SipInfoBean;
import com.talletro.wlcamera.main.device.lookever.album.CameraAlbumActivity;
import com.talletro.wlcamera.support.event.BcErrorCodeEvent;
import com.talletro.wlcamera.support.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceBcDetailActivity extends Activity implements View.OnClickListener {
    public static boolean hasInit = false;
    /**
     * All intervals are in milliseconds: a 20 s open timeout, a 10 s heartbeat period, a 3 s call
     * retry, and 100 s of video before the hang-up toast.
     */
    private static final int CONNECT_INTERVAL = 20 * 1000;
    private static final int PING_INTERVAL = 10 * 1000;
    private static final int RECALL_INTERVAL = 3 * 1000;
    private static final int AUTO_HANG_UP_INTERVAL = 100 * 1000;
    /**
     * Every runnable is posted to this one handler, so removeCallbacks on it can cancel any of
     * them and onDestroy can drop them all together.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView ivSilence, ivSnapshot, ivAlbum, ivLock, ivClose, ivTalk;
    private boolean isRadioOpen = false;
    private ViEAndroidGLES20 videoView;
    private FrameLayout layoutContainer;
    private int videoPlayState;//视频播放状态,0:打开中,1:打开失败,2:打开成功,3:未打开
    private View layoutLoading, layoutReload, layoutOffline;
    private TextView tvReloadTip, tvTalkTip;
    private String lockDeviceId;
    private String devDomain;
    private SipInfoBean sipInfoBean;
    private String deviceId;
    private String uid;
    private String password;
    private String sdomain;
    private SoundPool soundPool;
    private int snapshot_sound_id;
    /**
     * These are kept as fields because removeCallbacks matches by instance; a fresh Runnable could
     * not cancel one already posted.
     */
    private Runnable connectRunnable, reCallTask, autoHangUpRunnable, pingTask;
    private boolean isFirstCreate = false;
    private boolean isPlayAndRecord = false;
    private boolean isRingCall = false;
    private boolean isFirstCall = true;
    private boolean isShowLimitsDialog = false;
    private long saveReceivedDataSize = 0;
    private int retryCount = 0;

    /**
     * The key "sipInfoBean" must match the one initData reads back.
     */
    public static void start(Context context, SipInfoBean sipInfoBean) {
        Intent it = new Intent(context, DeviceBcDetailActivity.class);
        it.putExtra("sipInfoBean", sipInfoBean);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bc_detail);
        EventBus.getDefault().register(this);
        // initView must run first: initListener attaches to those views, and initData uses
        // layoutContainer and tvReloadTip.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ivSilence = findViewById(R.id.iv_silence);
        ivSnapshot = findViewById(R.id.iv_snapshot);
        ivAlbum = findViewById(R.id.iv_album);
        ivLock = findViewById(R.id.iv_lock);
        ivTalk = findViewById(R.id.iv_talk);
        layoutLoading = findViewById(R.id.layout_video_loading);
        layoutReload = findViewById(R.id.layout_video_reload);
        layoutOffline = findViewById(R.id.layout_video_offline);
        ivClose = findViewById(R.id.iv_close);
        tvReloadTip = findViewById(R.id.tv_reload_tip);
        tvTalkTip = findViewById(R.id.tv_talk_tip);
        layoutContainer = findViewById(R.id.layout_container);
    }

    private void initListener() {
        ivSilence.setOnClickListener(this);
        ivSnapshot.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        layoutReload.setOnClickListener(this);
        // Returning true for every event consumes the gesture, so ACTION_UP and ACTION_CANCEL
        // still reach this listener after ACTION_DOWN.
        ivTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (videoPlayState != 2) {//必须视频在播放状态下才能长按进行通话
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivTalk.setImageResource(R.drawable.icon_hold_speak_pressed);
                        // Only the icon changes here; isRadioOpen keeps its value so the release
                        // branch can restore the earlier speaker state.
                        ivSilence.setImageResource(R.drawable.icon_silence_off);
                        tvTalkTip.setText(getString(R.string.Lock_In_Speech));
                        IPCController.recordAudioAsync(new IPCResultCallBack() {
                            @Override
                            public void getResult(int result) {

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
                                // The SDK callback is moved onto the main looper before it touches
                                // views; setRadioOpen then reapplies both the icon and playback
                                // for the saved flag.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setRadioOpen(isRadioOpen);
                                    }
                                });
                            }
                        });
                        break;
                }
                return true;
            }
        });
    }

    private void initData() {
        videoView = new ViEAndroidGLES20(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 places the video view first in the FrameLayout, so the loading, reload and
        // offline overlays are drawn above it.
        layoutContainer.addView(videoView, 0, layoutParams);
        videoView.setKeepScreenOn(true);//设置屏幕常亮
        // getSerializableExtra returns null when the extra is missing, and the next line would
        // then throw NullPointerException.
        sipInfoBean = (SipInfoBean) getIntent().getSerializableExtra("sipInfoBean");
        devDomain = sipInfoBean.getDevDomain();
        deviceId = sipInfoBean.getDeviceId();
        uid = sipInfoBean.getSuid();
        password = sipInfoBean.getSpassword();
        sdomain = sipInfoBean.getSdomain();
        updateLoadingState(0);
        // At most two sounds play at once; the shutter sound id is kept for saveBitmap.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        //将快门声加入到SoundPool中,并保存下返回的int值
        snapshot_sound_id = soundPool.load(this, R.raw.snapshot, 1);
        // isRadioOpen starts false, so playback is stopped and the speaker icon shows off from the
        // start.
        setRadioOpen(isRadioOpen);
        // Open timeout. updateLoadingState(1) also removes this runnable and reCallTask, which
        // ends the retry loop.
        connectRunnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLoadingState(1);
                        tvReloadTip.setText(getString(R.string.Camera_Hint_OpenFail));
                    }
                });
            }
        };
        // This runnable only shows a toast. Video start posts it and onDestroy clears it; nothing
        // shown ends the call.
        autoHangUpRunnable = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DeviceBcDetailActivity.this, getString(R.string.bc_lock_camera_time_2min), Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        // The heartbeat reposts itself every 10 s, starting 1 s after creation. Only call
        // termination and onDestroy remove it.
        pingTask = new Runnable() {
            @Override
            public void run() {
                IPCMsgController.MsgTalletroBellQueryNotifyHeartBeat(deviceId, devDomain, 30);
                handler.postDelayed(this, PING_INTERVAL);
            }
        };
        // Reposts itself every 3 s. Video start, call termination, the failure state (the open
        // timeout or the sixth code-4 call result) and onDestroy remove it.
        reCallTask = new Runnable() {
            @Override
            public void run() {
                makeCall();
                handler.postDelayed(this, RECALL_INTERVAL);
            }
        };
        handler.postDelayed(pingTask, 1 * 1000);
        // The open timeout counts from creation, not from the first call attempt, so slow init and
        // registration use up the same 20 s.
        handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, which starts the first init. On a later return, such
        // as from the album, init repeats only while video is not playing and no limits dialog is
        // flagged.
        if (videoPlayState == 2 || isShowLimitsDialog) {
            return;
        }
        initSip();
    }

    private void initSip() {
        final IPCResultCallBack initRTCAsyncCallback = new IPCResultCallBack() {
            @Override
            public void getResult(int result) {
                Log.i("hxc", "initSip：" + result);
                // Only results 0 and 5 go on to registration, 500 ms later; any other result ends
                // the chain quietly and leaves the open timeout to show failure.
                if (result == 0 || result == 5) {//0表示初始化成功
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            registerSipAccount();
                        }
                    }, 500);
                }
            }
        };
        IPCController.initRTCAsync(initRTCAsyncCallback);
    }

    /**
     * Counts code-4 call results. It keeps its value across attempts and is reset only when the
     * sixth one ends the retry loop.
     */
    private int registerExpTime = 0;

    /**
     * Called from initSip and again on each of the first five code-4 call results; each successful
     * registration restarts the retry loop.
     */
    private void registerSipAccount() {
        final IPCResultCallBack ipcResultCallBack = new IPCResultCallBack() {
            @Override
            public void getResult(int result) {
                // Only result 0 starts calling, 4 s later (3000 + 1000 ms), and only while still
                // opening. A retry loop already running is replaced, so only one ever runs.
                boolean isReCall = (result == 0);
                Log.i("hxc", "registerSipAccount：" + result);
                if (isReCall) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(reCallTask);
                            if (videoPlayState == 0) {
                                handler.postDelayed(reCallTask, 1000);
                            }
                        }
                    }, 3000);
                }
            }
        };
        IPCController.registerAccountAsync(ipcResultCallBack, uid, password, sdomain);
    }

    private void makeCall() {
        // Each attempt sets state 0 again, which keeps the loop's videoPlayState == 0 check true
        // until video arrives or failure is shown.
        updateLoadingState(0);
        // The render view and flag are rebound and all open video is closed before every attempt.
        setRender();
        IPCController.closeAllVideoAsyncRefresh(null);
        // The call is posted rather than made directly, so it is sent on a later main-looper pass,
        // after the close request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                IPCController.makeCallAsync(new IPCResultCallBack() {
                    @Override
                    public void getResult(int result) {
                        Log.i("hxc", "makeCall：" + result);
                        if (result == 0 || result == 4) {
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        // The counter persists across calls. Code-4 results one to five each
                        // re-register. The sixth shows failure, ends the retry loop and resets the
                        // count to 0.
                        if (result == 4 && registerExpTime < 5) {//呼叫错误,重新注册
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
                        }
                    }
                }, deviceId, devDomain);
            }
        });
    }

    /**
     * The render target is set first, then the flag for the device's domain; makeCall repeats both
     * before every attempt.
     */
    private void setRender() {
        IPCController.setRender("", videoView);
        IPCController.setRenderFlag(devDomain);
    }

    /**
     * The icon and SDK playback always follow the flag together: icon on means audio is playing.
     */
    private void setRadioOpen(boolean open) {
        isRadioOpen = open;
        if (open) {
            ivSilence.setImageResource(R.drawable.icon_silence_on);
            IPCController.playAudioAsync(new IPCResultCallBack() {
                @Override
                public void getResult(int result) {
                    Log.i("hxc", "playAudioAsync result:" + result);
                }
            });
        } else {
            ivSilence.setImageResource(R.drawable.icon_silence_off);
            IPCController.stopPlayAudioAsync(new IPCResultCallBack() {
                @Override
                public void getResult(int result) {
                    Log.i("hxc", "stopPlayAudioAsync result:" + result);
                }
            });
        }
    }

    /**
     * States 0, 1 and 3 each show exactly one overlay; state 2 hides all of them. State 1 also
     * cancels the open timeout and ends the retry loop.
     */
    private void updateLoadingState(int state) {
        videoPlayState = state;
        if (state == 0) {//0-打开中
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.VISIBLE);
            layoutOffline.setVisibility(View.GONE);
        } else if (state == 1) {//1-打开失败
            layoutReload.setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.GONE);
            handler.removeCallbacks(connectRunnable);
            handler.removeCallbacks(reCallTask);
        } else if (state == 2) {//2-打开成功
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.GONE);
        } else if (state == 3) {//3-未打开
            layoutReload.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
            layoutOffline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Snapshots go to the snapshot directory under a folder named after deviceId. Null bitmaps are
     * ignored.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            String savePath = FileUtil.getSnapshotPath() + "/" + deviceId;
            File savePathFile = new File(savePath);
            if (!savePathFile.exists()) {
                // mkdirs also creates any missing parent folders of the per-device directory.
                savePathFile.mkdirs();
            }
            // The "sss" field pads seconds to three digits, so 9 seconds formats as "009".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmsss");
            String time = simpleDateFormat.format(System.currentTimeMillis());
            String fileName = time + ".jpg";
            FileUtil.saveBitmapToJpeg(bitmap, savePath, fileName);
            if (soundPool != null) {
                // The shutter sound plays only after the save call returns, and only while the
                // pool has not been released.
                soundPool.play(snapshot_sound_id, 1f, 1f, 0, 0, 1f);//播放快门声
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCCallStateMsgEvent messageEvent) {
        // Raw SDK state codes are mapped to the enum here; states not listed below are ignored.
        MsgCallState msgCallState = MsgCallState.getMsgCallState(messageEvent.getCallState());
        switch (msgCallState) {
            case STATE_ESTABLISHED:
                retryCount = 0;
                Log.i("hxc", "##建立连接了");
                // Establishing the call cancels only the open timeout; the retry loop keeps
                // calling until video arrives.
                handler.removeCallbacks(connectRunnable);
                break;
            case STATE_TERMINATED:
                Log.i("hxc", "##挂断了");
                // This stops the retry loop and heartbeat but leaves the overlays alone; only
                // initData posts the heartbeat, so it stays off afterwards.
                handler.removeCallbacks(reCallTask);
                handler.removeCallbacks(pingTask);
                break;
            case STATE_VIDEO_INCOMING:
                // State 2 enables talk, silence and snapshot. Removing autoHangUpRunnable before
                // posting it keeps only one 100 s toast pending.
                updateLoadingState(2);
                Log.i("hxc", "##视频流来了");
                videoView.setBackground(null);//去掉背景
                handler.removeCallbacks(connectRunnable);
                handler.removeCallbacks(reCallTask);
                handler.removeCallbacks(autoHangUpRunnable);
                handler.postDelayed(autoHangUpRunnable, AUTO_HANG_UP_INTERVAL);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCOnReceivedMsgEvent messageEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IPCVideoFrameMsgEvent messageEvent) {
        // Only thumbnail frames are handled; the snapshot button requests them with
        // getRenderFrame.
        switch (messageEvent.getType()) {
            case FRAME_PLAY_THUMBNAIL:
                Log.i("hxc", "收到抓拍图片");
                if (messageEvent.getmVideoBitmap() == null) {
                    Log.i("hxc", "抓拍图片为空");
                    return;
                }
                saveBitmap(messageEvent.getmVideoBitmap());
                break;
            default:
                break;
        }
    }

    //加载失败错误码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBcErrorCodeEvent(BcErrorCodeEvent event) {
        // Unknown codes fall back to the generic open-failure text. The text is set whatever the
        // current play state is.
        switch (event.errorCode) {
            case "voltageTooLow":
                tvReloadTip.setText(getString(R.string.bc_video_failure_Low_voltage));
                break;
            case "wifiNotDistribution":
                tvReloadTip.setText(getString(R.string.bc_video_failure_no_wifi));
                break;
            case "EmergencyPowerUsed":
                tvReloadTip.setText(getString(R.string.bc_video_failure_emergency_power));
                break;
            default:
                tvReloadTip.setText(getString(R.string.Camera_Hint_OpenFail));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // In state 3 every click is ignored, close included.
        if (videoPlayState == 3) {//视频未打开
            return;
        }
        if (viewId == R.id.iv_silence) {//静音
            if (videoPlayState != 2) {//视频非正常状态下,不允许点击静音
                return;
            }
            setRadioOpen(!isRadioOpen);
        } else if (viewId == R.id.iv_replay) {//重播

        } else if (viewId == R.id.iv_snapshot) {//截屏
            if (videoPlayState != 2) {//视频非正常状态下,不允许点击截屏
                return;
            }
            // The frame arrives later as an IPCVideoFrameMsgEvent, which saveBitmap stores.
            IPCController.getRenderFrame("hello", IPCGetFrameFunctionType.FRAME_PLAY_THUMBNAIL);
            ivSnapshot.setEnabled(false);
            // The button is disabled for 1 s to space out requests. This uses a separate Handler,
            // so clearing the shared handler in onDestroy does not cancel the re-enable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivSnapshot.setEnabled(true);
                }
            }, 1000);
        } else if (viewId == R.id.iv_album) {//相册
            startActivity(new Intent(this, CameraAlbumActivity.class).putExtra("deviceId", deviceId));
        } else if (viewId == R.id.iv_lock) {//解琐

        } else if (viewId == R.id.iv_close) {//关闭
            finish();
        } else if (viewId == R.id.layout_video_reload) {//点击播放失败,重新加载视频
            // Reload restarts the 20 s timeout and the call loop 3 s later, but does not
            // re-initialise RTC or re-register. State 1 removed both runnables, so no duplicate is
            // left pending.
            updateLoadingState(0);
            handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            handler.postDelayed(reCallTask, RECALL_INTERVAL);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Events are unregistered first and every pending runnable is then dropped, so the
        // heartbeat and call loop stop reposting before teardown.
        handler.removeCallbacksAndMessages(null);
        IPCController.closeAllVideoAsync(new IPCResultCallBack() {
            @Override
            public void getResult(int result) {

            }
        });
        // The SDK render target is cleared before the view leaves the layout.
        IPCController.setRender("", null);
        layoutContainer.removeView(videoView);
        if (soundPool != null) {
            soundPool.release();
            // Setting the pool to null makes saveBitmap skip the shutter sound if a frame event
            // still arrives.
            soundPool = null;
        }
        super.onDestroy();
    }
}
