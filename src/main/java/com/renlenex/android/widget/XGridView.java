package com.renlenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renlenex.android.ui.interfaces.ChangeListenerUtils;

/**
 * A GridView that shows all its cells, for use inside a ScrollView. A long press on a picture
 * picks it up, and letting go over another picture reports the move through
 * ChangeListenerUtils.ChangeListener(from, to). Cells whose adapter item is null (the add cell)
 * can neither be moved nor be a target.
 */
public class XGridView extends GridView {
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public XGridView(Context context) {
        super(context);
        init();
    }

    public XGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (getAdapter() == null || getAdapter().getItem(position) == null) {
                    return false;
                }
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                // Keeps a surrounding ScrollView from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int from = dragPosition;
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                dragPosition = INVALID_POSITION;
                if (dragView != null) {
                    dragView.setAlpha(1f);
                    dragView = null;
                }
                if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != from
                        && getAdapter().getItem(to) != null) {
                    ChangeListenerUtils.ChangeListener(from, to);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
