/*
 * A PopupWindow of fixed size that takes focus and closes on outside touches. setView records the
 * anchor and content, so it must run before show, which reads both. show measures the content at
 * the window's exact width to learn its height. It then places the window horizontally centred on
 * screen, below the anchor, or above it when the screen bottom would cut it off.
 */
package com.renlenex.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup centred across the screen, under its anchor, or over it when there is no room below.
 */
public class FitPopupWindow extends PopupWindow {
    private final Context context;
    private View anchorView;

    public FitPopupWindow(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setView(View contentView, View anchorView) {
        this.anchorView = anchorView;
        // The content is detached from an old parent only while this window isn't showing.
        if (!isShowing() && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);
    }

    public void show() {
        View contentView = getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int below = location[1] + anchorView.getHeight();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Example: anchor top 1500, height 100, popup 400, screen 1920. Below would end at 2000,
        // past 1920, so y = max(0, 1500 - 400) = 1100.
        int y = below + popupHeight <= screenHeight ? below : Math.max(0, location[1] - popupHeight);
        int x = (ScreenUtils.getScreenWidth(context) - getWidth()) / 2;
        showAtLocation(anchorView, Gravity.TOP | Gravity.START, x, y);
    }
}
