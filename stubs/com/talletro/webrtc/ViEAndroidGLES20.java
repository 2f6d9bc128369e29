/*
 * Stand-in for the RTC library's video renderer, which can't be had here: a plain GLSurfaceView
 * that layouts inflate and IPCController.setRender hands on. It draws nothing.
 */
package com.talletro.webrtc;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class ViEAndroidGLES20 extends GLSurfaceView {

    public ViEAndroidGLES20(Context context) {
        super(context);
    }

    public ViEAndroidGLES20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
