/*
 * Common base for the app's screens. setBaseContentView wraps a screen's layout in a shared bar
 * and wires its back button, right text and right image. The setters change that bar and do
 * nothing if it was never built. The right text calls one of two overridable hooks, chosen by a
 * flag that onclick() sets. A touch outside the focused EditText can also hide the keyboard.
 */
package com.renlenex.android.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renlenex.android.R;

/**
 * Base of the screens. setBaseContentView puts a screen into the shell (R.layout.activity_base):
 * back, title, and a right text or image. Screens that call setContentView get no shell.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * These stay null until setBaseContentView runs, which is why each setter checks for null
     * first.
     */
    private TextView navbarTitle;
    private TextView navbarRightText;
    private ImageView navbarRightImage;
    /**
     * Set by onclick() once the screen's form is valid; the right text then calls
     * onclicklistener1() instead of onclicklistener().
     */
    private boolean isClick;

    /**
     * True: a touch outside the focused EditText hides the keyboard.
     */
    protected abstract boolean initIsOpenKeyboardEvent();

    /**
     * The shell must be set first, because the screen's layout is inflated into its navbar_content
     * and the bar's views are looked up inside it.
     */
    public void setBaseContentView(int layoutResID) {
        setContentView(R.layout.activity_base);
        FrameLayout content = findViewById(R.id.navbar_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        navbarTitle = findViewById(R.id.navbar_title);
        navbarRightText = findViewById(R.id.navbar_right_text);
        navbarRightImage = findViewById(R.id.navbar_right_image);
        findViewById(R.id.navbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navbarRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClick) {
                    onclicklistener1();
                } else {
                    onclicklistener();
                }
            }
        });
        // The right image always goes to onclicklistener(), whatever onclick() has set.
        navbarRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclicklistener();
            }
        });
    }

    public void setNavbarTitle(String title) {
        if (navbarTitle != null) {
            navbarTitle.setText(title);
        }
    }

    public void setRightText(String text) {
        if (navbarRightText != null) {
            navbarRightText.setText(text);
            navbarRightText.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImag(int resId) {
        if (navbarRightImage != null) {
            navbarRightImage.setImageResource(resId);
            navbarRightImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the form valid: the right text turns red and its tap goes to onclicklistener1().
     */
    public void onclick() {
        isClick = true;
        if (navbarRightText != null) {
            navbarRightText.setTextColor(ContextCompat.getColor(this, R.color.gules));
        }
    }

    /***右侧按钮***/
    public void onclicklistener() {
    }

    /***表单有效后的右侧按钮***/
    public void onclicklistener1() {
    }

    /**
     * dark true: white status bar with dark icons (API 23+); false: light icons.
     */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, so on older versions the status
        // bar is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit changes. The other flags already on the decor view are
        // kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // The status bar colour is not reset here, so a bar made white by an earlier dark call
            // stays white.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    //隐藏键盘
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view, and in that case nothing
        // is hidden.
        View v = getWindow().peekDecorView();
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is checked once per gesture, on its first touch, and the subclass is asked again on
        // each gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && initIsOpenKeyboardEvent()) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                // Both values are in screen coordinates. With the field's top at 200 and its
                // bottom at 320, a tap at raw y 500 hides the keyboard, while a tap at y 250 does
                // not.
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    hideInput();
                }
            }
        }
        // The event always goes on to normal dispatch, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }
}
