package com.renlenex.android.ui.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.ui.basepresent.BaseMainPresent;
import com.renlenex.android.ui.baseview.BaseMainInfoView;
import com.renlenex.android.ui.fragment.HomepageFragment;
import com.renlenex.android.ui.fragment.MineFragment;
import com.renlenex.android.ui.fragment.VideoFragment;
import com.renlenex.android.ui.interfaces.CallBack;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.ui.present.MainPresent;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.TabBarView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: Home, Video and Mine under a bottom TabBarView. The three fragments are added once
 * and then shown or hidden, so each keeps its state. It is also the app's CallBack, which shows the
 * msg of every reply whose code is not 0.
 */
public class MainActivity extends BaseActivity implements BaseMainInfoView, CallBack {
    TabBarView main_tabbar;
    private Dialog loadingDialog;
    BaseMainPresent baseMainPresent;
    SharedPreferencesUtil sharedPreferencesUtil;
    Fragment[] fragments = {new HomepageFragment(), new VideoFragment(), new MineFragment()};
    String[] titles = {"首页", "视频", "我的"};
    int[] icons = {R.mipmap.tab_home, R.mipmap.tab_video, R.mipmap.tab_mine};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        CallBackUtils.setCallBack(this);
        initView();
        initType(null);
    }

    private void initView() {
        main_tabbar = findViewById(R.id.main_tabbar);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // A rebuilt screen (a rotation) takes the fragments the manager restored, not a second set.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(titles[i]);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                transaction.add(R.id.main_content, fragments[i], titles[i]).hide(fragments[i]);
            }
        }
        transaction.commit();
        main_tabbar.setAdapter(new TabBarView.TabBarAdapter() {
            @Override
            public View getOnView(int position, View convertView) {
                ((TextView) convertView.findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gules));
                return convertView;
            }

            @Override
            public View getOffView(int position, View convertView) {
                // A null view asks for a new item; otherwise only the highlight is taken off.
                if (convertView == null) {
                    convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_bar_item, main_tabbar, false);
                    ((ImageView) convertView.findViewById(R.id.tab_icon)).setImageResource(icons[position]);
                    ((TextView) convertView.findViewById(R.id.tab_text)).setText(titles[position]);
                }
                ((TextView) convertView.findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                return convertView;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public void onFocus(View view, boolean isGetFocus) {
            }
        });
        // Items are selected by taps only: focus moving onto an item (out of touch mode, e.g. when a
        // hidden fragment drops focus) would otherwise select it.
        main_tabbar.setGetFocusSelectable(false);
        main_tabbar.setOnItemSelectedListener(new TabBarView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // A hidden video list gets no pause, so its player is stopped here.
                JCVideoPlayer.releaseAllVideos();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.hide(fragment);
                }
                transaction.show(fragments[position]).commit();
            }
        });
        main_tabbar.selectItem(0);
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    @Override
    public void initType(String type) {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        baseMainPresent = new MainPresent();
        baseMainPresent.bindHybridView(this);
        baseMainPresent.findByType(versionCode, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void findByType(String data) {
        // Only the code of this reply is read, and MainPresent has already checked it.
    }

    @Override
    public void showLoaddingDialog() {
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void doSomeThing(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("code") != 0) {
                Toast.makeText(this, object.optString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
