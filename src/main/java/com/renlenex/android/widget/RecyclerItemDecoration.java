/*
 * getItemOffsets reserves dividerHeight pixels below every item. onDraw then paints a light grey
 * bar in that gap across the list's width inside its padding. Each bar starts at the child's
 * bottom plus its bottom margin and translation, so it moves with rows that are animating.
 */
package com.renlenex.android.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin grey divider under every row of a vertical list.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int dividerHeight;

    public RecyclerItemDecoration() {
        paint.setColor(0xFFE5E5E5);
        // Density is truncated, with a floor of one: 2.75 gives 2px and 0.75 gives 1px.
        dividerHeight = Math.max(1, (int) Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
