/*
 * Shows one video item, named by the intent's "id" extra, with its title, source, like and comment
 * counts, follow toggle and a paged comment list. onCreate builds the views, then initType creates
 * the presenter and asks it for the like/collect state (only when a "token" is stored), the item
 * details and page 1 of comments. The presenter answers through the view callbacks: Newsdetaildata
 * plays the video in a WebView or in GiraffePlayer, commentdata fills the list, and successdata,
 * addcommentdata and getstatusdata react to user actions. The "token" preference gates every
 * write; without it the user is sent to sign-in. The "more" button leads through a permission
 * request to the share dialog.
 */
package com.renlenex.android.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import com.bumptech.glide.Glide;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.adapter.VideodetailsAdapter;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Add;
import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.bean.VideoInfo;
import com.renlenex.android.bean.News;
import com.renlenex.android.ui.basepresent.BaseVideodetailsPresent;
import com.renlenex.android.ui.baseview.BaseVideodetailsInfoView;
import com.renlenex.android.ui.interfaces.ShareSheet;
import com.renlenex.android.ui.interfaces.ShareSheetUtils;
import com.renlenex.android.ui.interfaces.Videodetails;
import com.renlenex.android.ui.interfaces.VideodetailsUtils;
import com.renlenex.android.ui.present.VideodetailsPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.UmengShareUtils;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.CircleImageView;
import com.renlenex.android.widget.TagUtils;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer.GiraffePlayer;

/**
 * Registers itself through VideodetailsUtils.setVideodetails and ShareSheetUtils.setShareSheet in
 * onCreate, so those callers can reach Videodetails and ShareSheet on this instance.
 */
public class VideodetailsActivity extends BaseActivity implements Videodetails, BaseVideodetailsInfoView, OnLoadMoreListener, TextView.OnEditorActionListener, View.OnClickListener, ShareSheet {
    /**
     * Receives the full-screen view that the WebView hands over in onShowCustomView; it is hidden
     * otherwise.
     */
    private FrameLayout mVideoContainer;
    WebView webView;
    CheckBox focusTag;
    CircleImageView headportrait;
    TextView source;
    GiraffePlayer player;
    VideodetailsAdapter adapter;
    BaseVideodetailsPresent baseVideodetailsPresent;
    RecyclerViewFinal recyclerView;
    /**
     * True while the pending comment request came from loadMore, so commentdata appends instead of
     * replacing; addcommentdata sets it back to false.
     */
    boolean isLoadMore;
    /**
     * Number of the next comment page to request, starting at 1; commentdata moves it forward
     * after each page that still leaves records unloaded.
     */
    int page = 1;
    EditText tvSearch;
    /**
     * Kept from onShowCustomView so that onHideCustomView can tell the WebView its full-screen
     * view has gone.
     */
    private WebChromeClient.CustomViewCallback mCallBack;
    CheckBox isParse, isCollect;
    ImageView im_videodetails, iv_left, more;
    TextView System4;
    VideoInfo info;
    LinearLayout System;
    TextView textView_title, praiseNum, discussNum;
    RelativeLayout Layout, Layout1;
    RelativeLayout app_video_box;
    SharedPreferencesUtil sharedPreferencesUtil;
    private Dialog loadingDialog;
    /**
     * Static, so its value outlives this activity; within this class it is only cleared, in
     * onRequestPermissionsResult before an unsigned share, and after that a keyboard shown without
     * a token no longer sends the user to sign-in.
     */
    public static boolean flag = true;
    /**
     * Local copies of the counts shown in praiseNum and discussNum, so likes and new comments can
     * adjust the display without fetching the item again.
     */
    int praisenum = 0, discussnum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the player is built and before initView looks up the
        // views.
        setContentView(R.layout.activity_videodetails);
        player = new GiraffePlayer(this);
        VideodetailsUtils.setVideodetails(this);
        setStatusBarMode(this, true);
        // Created before initView and initType because both read the "token" preference through
        // it.
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        ShareSheetUtils.setShareSheet(this);
        // initView must run before initType, which configures recyclerView and hands it the
        // load-more listener.
        initView();
        initType(null);
    }

    @Override
    public void ShareSheet(String title, boolean collection, boolean fabulous, boolean uninterested) {
        Log.e("FriendLeagueshare", title + "=====");
        if ("collection".equals(title)) {
            baseVideodetailsPresent.collect(getIntent().getStringExtra("id"), sharedPreferencesUtil.getSP("token"), collection);
        }
        if ("fabulous".equals(title)) {
            // The checkbox is set before the request because successdata reads isParse.isChecked()
            // to decide whether the shown like count goes up or down.
            isParse.setChecked(fabulous);
            baseVideodetailsPresent.parse(getIntent().getStringExtra("id"), sharedPreferencesUtil.getSP("token"), fabulous);
        }
        if ("uninterested".equals(title)) {
            baseVideodetailsPresent.interest(getIntent().getStringExtra("id"), sharedPreferencesUtil.getSP("token"), uninterested);
        }
        if ("complaint".equals(title)) {
            // The complaint action only shows a toast and sends no request.
            Toast.makeText(this, "开发中", Toast.LENGTH_SHORT).show();
        }

    }

    private void initView() {
        mVideoContainer = this.findViewById(R.id.videoContainer);
        app_video_box = this.findViewById(R.id.app_video_box);
        headportrait = this.findViewById(R.id.headportrait);
        recyclerView = this.findViewById(R.id.recyclerView_videodetails);
        source = this.findViewById(R.id.source);
        im_videodetails = this.findViewById(R.id.im_videodetails);
        isParse = this.findViewById(R.id.isParse1_videodetails);
        isCollect = this.findViewById(R.id.isCollect_videodetails);
        Layout = this.findViewById(R.id.Layout);
        tvSearch = this.findViewById(R.id.tvSearch_videodetails);
        praiseNum = this.findViewById(R.id.praiseNum);
        discussNum = this.findViewById(R.id.discussNum);
        webView = this.findViewById(R.id.webview);
        focusTag = this.findViewById(R.id.focusTag);
        System4 = this.findViewById(R.id.System4);
        System = this.findViewById(R.id.System);
        iv_left = this.findViewById(R.id.iv_left);
        textView_title = this.findViewById(R.id.textView_title);
        Layout1 = this.findViewById(R.id.Layout1);
        more = this.findViewById(R.id.more);
        tvSearch.setOnEditorActionListener(this);
        System4.setOnClickListener(this);
        isParse.setOnClickListener(this);
        isCollect.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        // Detects the soft keyboard from layout changes: the keyboard counts as shown when the
        // root view is more than 200 px taller than the visible frame's bottom.
        tvSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                tvSearch.getWindowVisibleDisplayFrame(r);
                int screenHeight = tvSearch.getRootView().getHeight();
                // For example a root height of 1920 and a visible bottom of 1100 give 820, which
                // is above 200, so the keyboard counts as shown; with no keyboard the difference
                // is about the navigation bar height.
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 200) {
                    Log.e("软键盘", "软键盘显示");
                    // Without a token, and while flag is still true, the user goes to sign-in and
                    // the keyboard is closed 3000 ms later; otherwise the send button System4
                    // appears.
                    if (TextUtils.isEmpty(sharedPreferencesUtil.getSP("token")) && flag) {
                        IntentContract.IntentSignin(VideodetailsActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideInput();
                            }
                        }, 3000);
                    } else {
                        System4.setVisibility(View.VISIBLE);
                        System.setVisibility(View.GONE);
                    }
                } else {
                    Log.e("软键盘", "软键盘隐藏");
                    // With the keyboard gone the send button is hidden again, so a comment can
                    // only be sent while typing.
                    System4.setVisibility(View.GONE);
                    System.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void subscribeMediaNodata(String data) {
        try {
            JSONObject object = new JSONObject(data);
            int code = object.getInt("code");
            if (code == 0) {
                Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, the page may load http resources inside an https page; older
            // versions have no such setting.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // JavaScript is needed both for the script loaded in onPageFinished and for the "onClick"
        // bridge below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new CustomWebViewChromeClient());
        webView.setWebViewClient(new CustomWebClient());
        // The bridge object is added before loadUrl so the first page load can already call
        // onClick.fullscreen().
        webView.addJavascriptInterface(new JsObject(), "onClick");
        webView.loadUrl(url);
        webView.addJavascriptInterface(new JsObject(), "onClick");
    }

    @Override
    public void Videodetails(String id) {
        baseVideodetailsPresent.praise(id, sharedPreferencesUtil.getSP("token"));
    }

    /**
     * Locks the orientation to whatever the screen has now: in portrait it requests portrait, in
     * any other orientation landscape.
     */
    private void fullScreen() {
        //whether landscape or portrait
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player gets the new configuration first so it can resize itself before this activity
        // changes its own layout.
        if (player != null)
            player.onConfigurationChanged(newConfig);
        // Landscape hides the two surrounding layouts, Layout and Layout1, so the video takes the
        // screen; portrait shows them again. Other orientation values change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                Layout.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Layout1.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                Layout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Layout1.setVisibility(View.VISIBLE);
                break;
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null)
            player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
    }

    @Override
    protected void onDestroy() {
        // Glide requests are paused on the application context before teardown so loads still in
        // flight do not reach views that are being destroyed.
        Glide.with(getApplicationContext()).pauseRequests();
        super.onDestroy();
        if (player != null)
            player.onDestroy();
        // The counters are reset only inside this instance; a new activity starts from 0 and reads
        // fresh counts in Newsdetaildata.
        praisenum = 0;
        discussnum = 0;
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; the activity only closes when the player does not
        // consume it.
        if (player != null && player.onBackPressed()) return;
        super.onBackPressed();
    }

    /**
     * Handles HTML5 full-screen video in the WebView by swapping the page out for the view the
     * WebView supplies.
     */
    private class CustomWebViewChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Locks the current orientation, moves the WebView's full-screen view into
            // mVideoContainer and keeps the callback for onHideCustomView.
            fullScreen();
            webView.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoContainer.addView(view);
            mCallBack = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Tells the WebView through the stored callback that the custom view is gone, then
            // empties the container and shows the page again.
            fullScreen();
            if (mCallBack != null) {
                mCallBack.onCustomViewHidden();
            }
            webView.setVisibility(View.VISIBLE);
            mVideoContainer.removeAllViews();
            mVideoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }
    }

    private class CustomWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After every page finishes, the URL built by TagUtils.getJs from the page URL is
            // loaded into the same WebView.
            view.loadUrl(TagUtils.getJs(url));
        }
    }

    /**
     * Exposed to page JavaScript as "onClick"; WebView calls its annotated methods on a thread of
     * its own, not the main thread.
     */
    private class JsObject {
        @JavascriptInterface
        public void fullscreen() {
            fullScreen();
        }
    }


    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }


    @Override
    public void showLoaddingDialog() {
        // A new dialog is created on each call and replaces the stored one, so hideLoaddingDialog
        // closes only the latest.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void Newsdetaildata(VideoInfo info) {
        textView_title.setText(info.getInfo().getTitle());
        praisenum = info.getInfo().getPraiseNum();
        discussnum = info.getInfo().getDiscussNum();
        praiseNum.setText("" + info.getInfo().getPraiseNum());
        discussNum.setText("" + info.getInfo().getDiscussNum());
        if (info.getInfo().isFocusTag()) {
            focusTag.setChecked(true);
            focusTag.setText(" 已关注 ");
            focusTag.setTextColor(getResources().getColor(R.color.gules));
        } else {
            focusTag.setChecked(false);
            focusTag.setText(" + 关注 ");
            focusTag.setTextColor(getResources().getColor(R.color.black));
        }
        String url = info.getInfo().getVideoUrl();
        // The "videoType" extra picks the player: "iframe" or "flash" loads the video URL as a
        // page in the WebView, any other value, null included, plays it in GiraffePlayer.
        if ("iframe".equals(getIntent().getStringExtra("videoType")) || "flash".equals(getIntent().getStringExtra("videoType"))) {
            app_video_box.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            initWebView(info.getInfo().getVideoUrl());
        } else {
            app_video_box.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            player.play(url);
            player.setTitle(info.getInfo().getTitle());
        }
        // The listener is attached after the initial setChecked above, so showing the stored
        // follow state sends no subscribe or unsubscribe request.
        focusTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a token, the label and colour switch at once and the matching subscribe or
                // unsubscribe request goes out; the answer comes back in subscribeMediaNodata.
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    if (isChecked) {
                        focusTag.setChecked(true);
                        focusTag.setText(" 已关注 ");
                        focusTag.setTextColor(getResources().getColor(R.color.gules));
                        baseVideodetailsPresent.subscribeMediaNo(info.getInfo().getMediaNo(), sharedPreferencesUtil.getSP("token"));
                    } else {
                        focusTag.setChecked(false);
                        focusTag.setText(" + 关注 ");
                        focusTag.setTextColor(getResources().getColor(R.color.black));
                        baseVideodetailsPresent.unSubscribeMediaNo(info.getInfo().getMediaNo(), sharedPreferencesUtil.getSP("token"));
                    }
                } else {
                    // Without a token the toggle is turned back off and the user is sent to
                    // sign-in.
                    focusTag.setChecked(false);
                    IntentContract.IntentSignin(VideodetailsActivity.this);
                }
            }
        });
        source.setText(info.getInfo().getSource());
        // Glide is not started once the activity is finishing, as the details may arrive after the
        // user has left.
        if (!isFinishing())
            Glide.with(this).load(StringWith.main(getIntent().getStringExtra("userHead"))).apply(ConstantUtil.options头像).into(headportrait);
        this.info = info;

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before sharing, a web video page is reloaded and a playing native video is
                // paused.
                if ("iframe".equals(getIntent().getStringExtra("videoType")) || "flash".equals(getIntent().getStringExtra("videoType"))) {
                    webView.reload();
                } else {
                    if (player.isPlaying()) {
                        player.doPauseResume();
                    }
                }
                // Below API 23 ActivityCompat answers at once with the granted permissions, so
                // onRequestPermissionsResult opens the share sheet on every version.
                String[] mPermissionList = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                // Request code 123 is the one onRequestPermissionsResult looks for; the sheet
                // opens whatever the user grants or refuses.
                ActivityCompat.requestPermissions(VideodetailsActivity.this, mPermissionList, 123);
            }
        });


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With a token the presenter first fetches the item's status, and getstatusdata opens the
        // share dialog with it; without one the dialog opens with a null status at once.
        if (requestCode == 123) {
            if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                baseVideodetailsPresent.getstatus(getIntent().getStringExtra("id"), sharedPreferencesUtil.getSP("token"));
            } else {
                flag = false;
                UmengShareUtils.showShareDialog(VideodetailsActivity.this, getIntent().getStringExtra("userHead"), "http://m.videonews.example/detail/?classid=" + getIntent().getStringExtra("id"), info.getInfo().getTitle(), info.getInfo().getBrief(), false, null);
            }
        }
    }

    @Override
    public void getstatusdata(Getstatus getstatus) {
        UmengShareUtils.showShareDialog(VideodetailsActivity.this, getIntent().getStringExtra("userHead"), "http://m.videonews.example/detail/?classid=" + getIntent().getStringExtra("id"), info.getInfo().getTitle(), info.getInfo().getBrief(), false, getstatus);
    }

    @Override
    public void praisedata(String data) {
        try {
            JSONObject object = new JSONObject(data);
            int code = object.getInt("code");
            if (code == 0) {
                Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
            if (!TextUtils.isEmpty(tvSearch.getText())) {
                // The text is read and the field cleared before the request, so the comment is
                // sent once even if the field changes afterwards.
                tvSearch.setSelection(tvSearch.getText().length());
                String userInput = tvSearch.getText().toString();
                Log.e("======", userInput);
                tvSearch.setText("");
                baseVideodetailsPresent.addcomment(getIntent().getStringExtra("id"), userInput, sharedPreferencesUtil.getSP("token"));
                hideInput();
                // New comments are expected at the top, so the list scrolls back to its first
                // item.
                recyclerView.scrollToPosition(0);
            }
        } else {
            IntentContract.IntentSignin(VideodetailsActivity.this);
        }

        return true;
    }

    //隐藏键盘
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // peekDecorView returns null while the window has no decor view yet; in that case there is
        // no token and nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void initType(String key) {
        baseVideodetailsPresent = new VideodetailsPresent();
        baseVideodetailsPresent.bindHybridView(this);
        // Like and collect state are personal, so they are only requested with a token; details
        // and comments are requested with whatever token is stored.
        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token")))
            baseVideodetailsPresent.Videodetails(getIntent().getStringExtra("id"), sharedPreferencesUtil.getSP("token"));
        baseVideodetailsPresent.Newsdetail(getIntent().getStringExtra("id"), sharedPreferencesUtil.getSP("token"));
        baseVideodetailsPresent.comment(getIntent().getStringExtra("id"), page, sharedPreferencesUtil.getSP("token"));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        AVLoadMoreView avLoadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(VideodetailsActivity.this);
        avLoadMoreView.setIndicatorColor(getResources().getColor(R.color.background));
        avLoadMoreView.setIndicatorId(0);
        recyclerView.setLoadMoreView(avLoadMoreView);
        recyclerView.setOnLoadMoreListener(this);
        // The adapter is only attached in commentdata, once the first page of comments has been
        // set into it.
        adapter = new VideodetailsAdapter(this);
    }

    @Override
    public void Videodetailsdata(Add add) {
        try {
            if (add.getInfo().getIsParse() == 1) {
                isParse.setChecked(true);
            } else {
                isParse.setChecked(false);
            }
            if (add.getInfo().getIsCollect() == 1) {
                isCollect.setChecked(true);
            } else {
                isCollect.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commentdata(News news) {
        if (recyclerView == null) {
            return;
        }
        if (news.getCode() == 0) {
            // An empty page hides the list and shows the im_videodetails image in its place.
            if (news.getList().size() == 0) {
                recyclerView.setVisibility(View.GONE);
                im_videodetails.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                im_videodetails.setVisibility(View.GONE);
            }
            // Loading stops once the pages fetched cover the total: with a page size of 10 and 25
            // records, page 1 gives 10 < 25, so page becomes 2; page 3 gives 30 >= 25 and
            // load-more turns off.
            if (page * ConstantUtil.LISTNUMBER >= Integer.valueOf(news.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);
            } else {
                recyclerView.setHasLoadMore(true);
                page++;
            }
            if (isLoadMore) {
                adapter.addList(news.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                adapter.setList(news.getList());
            }
            // A load-more keeps the attached adapter, so the list stays where it was.
            if (!isLoadMore) {
                recyclerView.setAdapter(adapter);
            }
            // Marks the first items, as many as this page holds, as changed.
            adapter.notifyItemRangeChanged(0, news.getList().size());

        } else {
            // On a non-zero code the server message is shown and a pending load-more spinner is
            // stopped, so the list can ask again.
            Toast.makeText(this, news.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore) {
                recyclerView.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void loadMore() {
        // The flag makes commentdata append this page; page already holds the next number, raised
        // by the last successful commentdata.
        isLoadMore = true;
        baseVideodetailsPresent.comment(getIntent().getStringExtra("id"), page, sharedPreferencesUtil.getSP("token"));
    }

    @Override
    public void addcommentdata(String data) {
        try {
            JSONObject object = new JSONObject(data);
            int code = object.getInt("code");
            if (code == 0) {
                Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                discussnum++;
                discussNum.setText("" + discussnum);
                page = 1;
                isLoadMore = false;
                baseVideodetailsPresent.comment(getIntent().getStringExtra("id"), 1, sharedPreferencesUtil.getSP("token"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the back arrow, the like and collect checkboxes and the send button are routed
        // here from initView.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.isParse1_videodetails:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    // A CheckBox toggles itself before its click listener runs, so isChecked() is
                    // the state the user just asked for.
                    baseVideodetailsPresent.parse(getIntent().getStringExtra("id"), sharedPreferencesUtil.getSP("token"), isParse.isChecked());
                } else {
                    // Without a token the toggle is undone and the user is sent to sign-in.
                    isParse.setChecked(false);
                    IntentContract.IntentSignin(VideodetailsActivity.this);
                }
                break;
            case R.id.isCollect_videodetails:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token")))
                    baseVideodetailsPresent.collect(getIntent().getStringExtra("id"), sharedPreferencesUtil.getSP("token"), isCollect.isChecked());
                else {
                    isCollect.setChecked(false);
                    IntentContract.IntentSignin(VideodetailsActivity.this);
                }
                break;
            case R.id.System4:
                // The send button is only shown while the keyboard is up and a token exists or
                // flag is false, so the token check of onEditorAction is not repeated here.
                String userInput = tvSearch.getText().toString();
                tvSearch.setText("");
                baseVideodetailsPresent.addcomment(getIntent().getStringExtra("id"), userInput, sharedPreferencesUtil.getSP("token"));
                hideInput();
                recyclerView.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void successdata(String data, String key) {
        try {
            JSONObject object = new JSONObject(data);
            int code = object.getInt("code");
            if (code == 0) {
                if ("parse".equals(key)) {
                    Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                    // The checkbox already holds the new state, so checked adds one to the shown
                    // count and unchecked removes one: 5 likes become 6, or 4.
                    if (isParse.isChecked()) {
                        isParse.setChecked(true);
                        praiseNum.setText("" + (praisenum + 1));
                        praisenum++;
                    } else {
                        isParse.setChecked(false);
                        praiseNum.setText("" + (praisenum - 1));
                        praisenum--;
                    }
                }
                if ("interest".equals(key)) {
                    Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                }
                if ("collect".equals(key)) {
                    Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by the share dialog are passed on to UMShareAPI so the
        // share can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
