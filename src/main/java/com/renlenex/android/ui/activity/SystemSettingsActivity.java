/*
 * Runs the settings screen. One row shows the current cache size and clears the cache when tapped.
 * A sign-out row appears only when a token is stored, and tapping it deletes the token. The
 * remaining four rows all open the same info screen through IntentContract.IntentAboutus, each
 * with a different fixed title string.
 */
package com.renlenex.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.utils.CacheUtils;
import com.renlenex.android.utils.SharedPreferencesUtil;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {
    TextView signout;
    TextView zodiac;
    RelativeLayout guanyu;
    RelativeLayout User_Protocol;
    RelativeLayout Privacy_protocol;
    RelativeLayout Common_problem;
    SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_system_settings);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        setStatusBarMode(this, true);
        setNavbarTitle(getResources().getString(R.string.mine10));
        initView();
    }

    private void initView() {
        signout = findViewById(R.id.signout);
        zodiac = findViewById(R.id.zodiac);
        guanyu = findViewById(R.id.guanyu);
        User_Protocol = findViewById(R.id.User_Protocol);
        Privacy_protocol = findViewById(R.id.Privacy_protocol);
        Common_problem = findViewById(R.id.Common_problem);
        signout.setOnClickListener(this);
        zodiac.setOnClickListener(this);
        guanyu.setOnClickListener(this);
        User_Protocol.setOnClickListener(this);
        Privacy_protocol.setOnClickListener(this);
        Common_problem.setOnClickListener(this);
        // Computing the size can throw; on failure the stack trace is printed and the label keeps
        // its layout text.
        try {
            zodiac.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty treats null as empty, so with no saved token the sign-out row is
        // hidden.
        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
            signout.setVisibility(View.VISIBLE);
        } else {
            signout.setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //退出
            case R.id.signout:
                // Only the "token" entry is removed before the screen closes; no other stored
                // value is touched here.
                sharedPreferencesUtil.removeSP("token");
                finish();
                break;
            //清除缓存
            case R.id.zodiac:
                try {
                    // Clears the cache, then reads the size again so the label shows what remains;
                    // if clearing throws, the label is left as it was.
                    CacheUtils.clearAllCache(this);
                    zodiac.setText(CacheUtils.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //关于我们
            case R.id.guanyu:
                // The same call serves all four rows; only the title string passed to it differs.
                IntentContract.IntentAboutus(this, "关于我们");
                break;
            //用户协议
            case R.id.User_Protocol:
                IntentContract.IntentAboutus(this, "用户协议");
                break;
            //隐私政策
            case R.id.Privacy_protocol:
                IntentContract.IntentAboutus(this, "隐私政策");
                break;
            //常见问题
            case R.id.Common_problem:
                IntentContract.IntentAboutus(this, "常见问题");
                break;

        }
    }
}
