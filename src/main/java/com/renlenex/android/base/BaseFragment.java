package com.renlenex.android.base;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Pushes the fragment's top bar below the status bar when the window draws under it
     * (translucent or layout-fullscreen status bar); otherwise leaves it as it is.
     */
    protected void initAfterSetContentView(Activity activity, View titleView) {
        if (activity == null || titleView == null) {
            return;
        }
        boolean translucent = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        boolean fullscreen = (activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        if (!translucent && !fullscreen) {
            return;
        }
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + height,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }
}
