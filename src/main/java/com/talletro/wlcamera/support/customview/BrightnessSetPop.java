/*
 * A focusable PopupWindow that inflates a single SeekBar. It is placed so that its bottom edge
 * sits on the anchor's top edge. showUpRise presets the slider and opens the popup. The listener
 * gets the value once per release of the slider, and gets onDismiss on every close, however the
 * popup was closed.
 */
package com.talletro.wlcamera.support.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.talletro.wlcamera.R;

/**
 * Brightness slider, 0 to 100, shown above its anchor. The value is handed on when the user lets
 * go of the slider.
 */
public class BrightnessSetPop extends PopupWindow {

    private final SeekBar sbBrightness;

    public interface OnValueChangedListener {
        void onValueChanged(int value);

        void onDismiss();
    }

    public BrightnessSetPop(Context context, final OnValueChangedListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_brightness_set, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent drawable leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(0));
        sbBrightness = getContentView().findViewById(R.id.sb_brightness);
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Left empty, so neither dragging nor the preset in showUpRise reports anything; only
            // a release does.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onValueChanged(seekBar.getProgress());
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public void showUpRise(View anchor, int value) {
        sbBrightness.setProgress(value);
        // The popup has not been laid out yet, so it is measured here; without this its measured
        // height would be 0 and it would cover the anchor.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A drop-down puts the popup's top at the anchor's bottom. With a 48 px anchor and 200 px
        // of content the offset is -248, which lifts the popup so it ends at the anchor's top.
        showAsDropDown(anchor, 0, -(anchor.getHeight() + getContentView().getMeasuredHeight()));
    }
}
