/*
 * Runs a splash screen. It asks a StartPagePresent for the start advertisement using the stored
 * token. When the response has at least one info item, it shows the skip text and loads the first
 * item's picture with Glide. The screen moves to the next one either when the skip text is tapped
 * or when a 3-second delayed task runs. The flag field is shared by the tap handler, the delayed
 * task and onDestroy, so that only the first of these opens the next screen.
 */
package com.renlenex.android.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Adindexby;
import com.renlenex.android.ui.basepresent.BaseStartPagePresent;
import com.renlenex.android.ui.baseview.BaseStartPageInfoView;
import com.renlenex.android.ui.present.StartPagePresent;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.utils.WeiboDialogUtils;

public class StartPageActivity extends BaseActivity implements BaseStartPageInfoView {
    ImageView StartPage;
    TextView StartPagetv;
    private Dialog loadingDialog;
    BaseStartPagePresent baseStartPagePresent;
    SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Becomes true once the screen is left by the skip tap or destroyed; the delayed task opens
     * the next screen only while it is still false.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        initView();
        initType(null);
    }

    private void initView() {
        StartPage = findViewById(R.id.StartPage);
        StartPagetv = findViewById(R.id.StartPagetv);
        StartPagetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so the pending delayed task sees it and does not open the
                // next screen a second time.
                flag = true;
                finish();
                IntentContract.IntentStartPage(StartPageActivity.this);
            }
        });
        // This task still runs after a tap, back or a rotation has ended the screen, and flag is
        // what stops it.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if (flag) {

                } else {
                    finish();
                    IntentContract.IntentStartPage(StartPageActivity.this);
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left by back (or recreated) opens nothing when the delayed task runs.
        flag = true;
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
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
    public void initType(String type) {
        baseStartPagePresent = new StartPagePresent();
        baseStartPagePresent.bindHybridView(this);
        baseStartPagePresent.StartPage(sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void StartPagedata(Adindexby adindexby) {
        // Uses the same image as placeholder and on error, loads at the source's own size and
        // caches both the source and the decoded image on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_collection)
                .error(R.mipmap.no_collection)
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The skip text stays hidden unless at least one item comes back; only the first item's
        // link is used, passed through StringWith.main before loading.
        if (adindexby.getInfo().size() != 0) {
            StartPagetv.setVisibility(View.VISIBLE);
            StartPagetv.setTextColor(getResources().getColor(R.color.white));
            Glide.with(this).load(StringWith.main(adindexby.getInfo().get(0).getPicLink())).apply(options).into(StartPage);
        }
    }
}
