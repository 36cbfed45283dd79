/*
 * Lays out a horizontal row of item views made by a TabBarAdapter and tracks one current item by
 * index, with 1000 meaning no item. Taps, focus changes and direct calls all go through
 * selectItem. selectItem has the adapter style the new item as on and the old one as off, and may
 * notify the selection listener. setAdapter must run before any selection method. Key presses
 * should be fed to listenTVEvent so the focus handler can tell when focus arrived by the up key.
 */
package com.renlenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置焦点的逻辑
 */
public class TabBarView extends LinearLayout {
	/**
	 * Sentinel for no current item. The row must hold fewer than 1000 items for it to stay
	 * distinct from a real index.
	 */
	private final int none_position = 1000;// 无效position
	private int mCurrentPosition = none_position;// 设置当前获得焦点的view的position
	private TabBarAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;
	private OnItemSelectedListener mOnItemSelectedListener;
	private List<View> mViews = new ArrayList<View>();
	private boolean mIsFirstCreate = true;
	/**
	 * Last key code handed to listenTVEvent, read only by the focus handler. It starts at 0, which
	 * is not the up key.
	 */
	private int mKeyCode = 0;// 用户按的按钮
	private boolean mIsGetFouse = true;
	private boolean mGetFocusSelectable = true;

	public void setIsGetFouse(boolean mIsGetFouse) {
		this.mIsGetFouse = mIsGetFouse;
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabBarView(Context context) {
		super(context);
	}

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		mOnItemSelectedListener = onItemSelectedListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public void setAdapter(TabBarAdapter adapter) {
		mAdapter = adapter;
		createUI();
	}

	public void clickItem(int position) {
		// Clearing the current index makes selectItem treat the same position as new, so the item
		// is lit again and the listener fires. For example, with current item 2, clickItem(2) sets
		// 1000, then selectItem(2) lights item 2 and reports 2.
		if (mCurrentPosition == position) {
			mCurrentPosition = none_position;// 这个代表不点亮选项时候的position
		}
		selectItem(position, true);
	}

	public void clickItem(int position, boolean isResponse) {
		if (mCurrentPosition == position) {
			mCurrentPosition = none_position;// 这个代表不点亮选项时候的position
		}
		selectItem(position, isResponse);
	}

	public void selectItem(int position, boolean isResponse) {
		// A negative position turns off the current item and leaves no item selected.
		if (position < 0) {
			if (mCurrentPosition != none_position) {
				mAdapter.getOffView(mCurrentPosition,
						getChildAt(mCurrentPosition));
				mCurrentPosition = none_position;
			}
			return;
		}
		if (mCurrentPosition != position) {
			View v = getChildAt(position);
			// The id must equal the index, because the click and focus handlers read positions
			// from view ids.
			v.setId(position);
			mAdapter.getOnView(position, v);
			if (mCurrentPosition != none_position) {
				mAdapter.getOffView(mCurrentPosition,
						getChildAt(mCurrentPosition));
			}
			mCurrentPosition = position;
			if (mOnItemSelectedListener != null && isResponse) {
				mOnItemSelectedListener.onItemSelected(position);
			}
		}
	}

	public void selectItem(int position) {
		selectItem(position, true);
	}
	//获取index值
	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	// 不点亮按钮
	public void cancleSelected() {
		if (mCurrentPosition != none_position) {
			mAdapter.getOffView(mCurrentPosition, getChildAt(mCurrentPosition));
		}
		mCurrentPosition = none_position;
	}

	// 点亮按钮
	public void setSelectIcon(int lastIndex) {
		mCurrentPosition = lastIndex;
		mAdapter.getOnView(mCurrentPosition, getChildAt(mCurrentPosition));
	}

	public void setGetFocusSelectable(boolean able) {
		mGetFocusSelectable = able;
	}

	public View getItem(int position) {
		return getChildAt(position);
	}

	private void createUI() {
		// The row is built only once, so a later setAdapter changes mAdapter but does not rebuild
		// the children.
		if (mIsFirstCreate) {
			setOrientation(LinearLayout.HORIZONTAL);
			for (int position = 0; position < mAdapter.getCount(); position++) {
				View v = mAdapter.getOffView(position, null);
				addView(v, new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT, 1));
				v.setId(position);
				v.setOnClickListener(new ItemClickListener());
				v.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!mIsGetFouse) {
							return;
						}
						if (hasFocus) {
							// Focus that arrives by the up key on another item is sent back to the
							// current item, and the arriving view is styled as unfocused. With no
							// current item yet, the arriving view keeps the focus.
							if (mKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
								if (v.getId() != getCurrentPosition() && getCurrentPosition() != none_position) {
									getChildAt(getCurrentPosition())
											.requestFocus();
									mAdapter.onFocus(v, false);
								} else {
									mAdapter.onFocus(v, true);
								}
							} else {
								// With focus selection off, focus only restyles the view and
								// leaves the current index unchanged.
								if (mGetFocusSelectable) {
									selectItem(v.getId(), true);
								}
								mAdapter.onFocus(v, true);
							}
						} else {
							mAdapter.onFocus(v, hasFocus);
						}
					}
				});
			}
			mIsFirstCreate = false;
		}
	}

	/**
	 * 返回第一个条目是否持有焦点
	 */
	public boolean isNoFocus() {
		for (int i = 0; i < getChildCount(); i++) {
			return getChildAt(i).hasFocus();
		}
		return false;
	}
boolean selectAble=true;
	public void setSelectAble(boolean isAble){
		selectAble=isAble;
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the layout itself are reported as consumed, so they are not passed to
		// its parent.
		return true;
	}

	class ItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int position = v.getId();
			// With selection off, a tap still reaches the click listener but the current item
			// stays the same.
			if(selectAble){
				selectItem(position, true);
			}
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(position);
			}
		}
	}

	public interface TabBarAdapter {
		/**
		 * getOffView given a null view must create the item view, since createUI adds whatever it
		 * returns. selectItem ignores the views returned by both calls.
		 */
		View getOnView(int position, View convertView);

		View getOffView(int position, View convertView);

		int getCount();

		void onFocus(View view, boolean isGetFocus);
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	public void listenTVEvent(int keyCode, KeyEvent event) {
		// Only the code is stored. The focus handler compares it with the up key on later focus
		// gains.
		mKeyCode = keyCode;
		switch (keyCode) {
		default:
			break;
		}
	}
}
