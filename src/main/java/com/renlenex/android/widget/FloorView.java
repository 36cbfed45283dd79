/*
 * A horizontal row that addDisplayItem rebuilds on every call. It adds one single-line TextView
 * with grey text, rounded corners and a grey outline for each non-empty tag. The row hides itself
 * (GONE) when the loop adds no tag.
 */
package com.renlenex.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The article's tags in one row, each an outlined TextView.
 */
public class FloorView extends LinearLayout {

    public FloorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the row with the tags from index start on; empty tags are skipped.
     */
    public void addDisplayItem(List<String> tags, int start) {
        // Clearing first means a null list leaves the row empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        int padH = DensityUtils.dp2px(8);
        int padV = DensityUtils.dp2px(3);
        for (int i = Math.max(0, start); i < tags.size(); i++) {
            if (TextUtils.isEmpty(tags.get(i))) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setText(tags.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(0xFF666666);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(DensityUtils.dp2px(10));
            // The stroke is at least one pixel because dp2px(0.5) can round to zero. For example,
            // at density 0.75 it gives (int)(0.375 + 0.5) = 0.
            background.setStroke(Math.max(1, DensityUtils.dp2px(0.5f)), 0xFF999999);
            textView.setBackground(background);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every tag gets this right margin, the last one included.
            params.rightMargin = DensityUtils.dp2px(8);
            addView(textView, params);
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
