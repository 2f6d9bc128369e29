/*
 * Builds one TextView per DefinitionBean, for values 3 down to 1, into a list. Each item is tagged
 * with its value, and a tap reports the item's bean and then closes the popup. showUpRise marks
 * the item whose tag equals the given value, measures the content and opens the popup just above
 * the anchor, using the same offset as BrightnessSetPop.
 */
package com.talletro.wlcamera.support.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletro.wlcamera.R;
import com.talletro.wlcamera.entity.DefinitionBean;

/**
 * Lists the three definitions above its anchor, the selected one marked; a tap hands that one on
 * and closes.
 */
public class DefinitionChoosePop extends PopupWindow {

    private final LinearLayout llDefinition;

    public interface OnItemSelectedListener {
        void onItemSelected(DefinitionBean bean);
    }

    public DefinitionChoosePop(Context context, final OnItemSelectedListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_definition_choose, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        llDefinition = getContentView().findViewById(R.id.ll_definition);
        // Counting down puts value 3 first in the list and 1 last.
        for (int value = 3; value >= 1; value--) {
            final DefinitionBean bean = new DefinitionBean(value);
            // Inflated with the list as parent but not attached, so the item gets the list's
            // layout params; addView attaches it.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_definition, llDefinition, false);
            item.setText(bean.name);
            // The tag is the bean's value, which showUpRise compares against to mark the current
            // choice.
            item.setTag(bean.value);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it sees the choice while the popup is
                    // still open.
                    listener.onItemSelected(bean);
                    dismiss();
                }
            });
            llDefinition.addView(item);
        }
    }

    public void showUpRise(View anchor, int selectedValue) {
        for (int i = 0; i < llDefinition.getChildCount(); i++) {
            View item = llDefinition.getChildAt(i);
            // Matches with equals on the boxed value, so a value outside 1 to 3 leaves every item
            // unselected.
            item.setSelected(item.getTag().equals(selectedValue));
        }
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -(anchor.getHeight() + getContentView().getMeasuredHeight()));
    }
}
