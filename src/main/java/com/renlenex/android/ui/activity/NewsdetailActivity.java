/*
 * Shows one news article with its comments and lets the signed-in user like, collect, mark as
 * uninteresting, subscribe to the source, comment and share. onCreate binds the views and then
 * initType creates the presenter, which fires four requests: article detail, first comment page,
 * top picture and middle picture. The presenter answers asynchronously through the view callbacks
 * (Newsdetaildata, commentdata, topNewsdata, middleNewsdata and the others), which fill the views.
 * newsId is stored only when the detail arrives, and the like, collect, interest and comment
 * actions all send whatever newsId holds at that moment. The fields page and isLoadMore carry
 * comment paging state between loadMore, commentdata and addcommentdata.
 */
package com.renlenex.android.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.adapter.VideodetailsAdapter;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Add;
import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.bean.Info;
import com.renlenex.android.bean.Isparse;
import com.renlenex.android.bean.News;
import com.renlenex.android.bean.PicLink;
import com.renlenex.android.ui.basepresent.BaseNewsdetailPresent;
import com.renlenex.android.ui.baseview.BaseNewsdetailInfoView;
import com.renlenex.android.ui.interfaces.ShareSheet;
import com.renlenex.android.ui.interfaces.ShareSheetUtils;
import com.renlenex.android.ui.interfaces.Videodetails;
import com.renlenex.android.ui.interfaces.VideodetailsUtils;
import com.renlenex.android.ui.present.NewsdetailPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.DataUtil;
import com.renlenex.android.utils.UmengShareUtils;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.FloorView;
import com.renlenex.android.widget.MyListView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the screen and as the view the presenter reports back to. It also serves as the
 * handler registered with VideodetailsUtils and ShareSheetUtils, so comment-praise and share-sheet
 * events from elsewhere arrive at Videodetails and ShareSheet here.
 */
public class NewsdetailActivity extends BaseActivity implements BaseNewsdetailInfoView,
        View.OnClickListener, TextView.OnEditorActionListener, Videodetails, OnLoadMoreListener, ShareSheet {

    TextView newstv;
    EditText tvSearch;
    LinearLayout llNeedToSkip;
    View view1;
    View view;
    View view2;
    View view3;
    LinearLayout System;
    WebView webview;
    MyListView listview;
    RecyclerViewFinal recyclerView;
    TextView title, source, pubTime, praiseNum, discussNum, System4, name, finish;
    FloorView all_tabs;
    CheckBox isCollect, isInterest, isParse, isParse1, focusTag;
    ScrollView scrollView;
    ImageView topNews, middleNews;
    RelativeLayout topNews1;
    LinearLayout Layout1;

    SharedPreferencesUtil sharedPreferencesUtil;
    VideodetailsAdapter adapter;
    BaseNewsdetailPresent baseNewsdetailPresent;
    MyBaseAdapter adaptermy;
    /**
     * Article id taken from the detail response; it stays null until Newsdetaildata stores it.
     */
    String newsId;
    /**
     * Title, Brief and userHead are kept from the detail response only to fill the share dialog
     * later.
     */
    String Title;
    String Brief;
    String userHead;
    /**
     * Local copies of the like and comment counts. They are bumped on each successful action so
     * the labels change without fetching the article again.
     */
    int praisenum = 0;
    int discussnum = 0;
    /**
     * Next comment page to request. It starts at 1, commentdata advances it only while more
     * records remain, and addcommentdata resets it to 1.
     */
    int page = 1;
    /**
     * Chooses between appending to and replacing the comment list in commentdata. loadMore sets it
     * to true and addcommentdata sets it to false.
     */
    boolean isLoadMore;
    private Dialog loadingDialog;
    /**
     * Static, so its value is shared by every instance of this screen. Once
     * onRequestPermissionsResult sets it to false, the keyboard listener no longer sends a user
     * without a token to sign-in.
     */
    public static boolean flag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_newsdetail);
        setStatusBarMode(this, true);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // Registers this instance as the target of the static hooks. After this, comment praise
        // events and share-sheet actions land in Videodetails and ShareSheet.
        VideodetailsUtils.setVideodetails(this);
        ShareSheetUtils.setShareSheet(this);
        setRightImag(R.mipmap.more);
        initView();
        initType(null);
    }

    @Override
    public void ShareSheet(String id, boolean collection, boolean fabulous, boolean uninterested) {
        Log.e("FriendLeagueshare",id+"=====");
        if ("collection".equals(id)) {
            //收藏
            baseNewsdetailPresent.collect(newsId, sharedPreferencesUtil.getSP("token"), collection);
        }
        if ("fabulous".equals(id)) {
            //点赞
            baseNewsdetailPresent.parse(newsId, sharedPreferencesUtil.getSP("token"), fabulous);
        }
        if ("uninterested".equals(id)) {
            //不感兴趣
            baseNewsdetailPresent.interest(newsId,sharedPreferencesUtil.getSP("token"),uninterested);
        }
    }

    @Override
    public void onclicklistener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
    }

    /**
     * Looks up every view, routes clicks to onClick and editor actions to onEditorAction, and sets
     * up the comment list with load-more. It also installs the layout listener that reacts to the
     * soft keyboard.
     */
    private void initView() {
        setNavbarTitle(getResources().getString(R.string.Newsdetail));
        webview = (WebView) findViewById(R.id.webview);
        title = (TextView) findViewById(R.id.title);
        source = (TextView) findViewById(R.id.source);
        pubTime = (TextView) findViewById(R.id.pubTime);
        recyclerView = (RecyclerViewFinal) findViewById(R.id.recyclerView);
        all_tabs = (FloorView) findViewById(R.id.all_tabs);
        isCollect = (CheckBox) findViewById(R.id.isCollect);
        tvSearch = (EditText) findViewById(R.id.tvSearch);
        isInterest = (CheckBox) findViewById(R.id.isInterest);
        isParse = (CheckBox) findViewById(R.id.isParse);
        isParse1 = (CheckBox) findViewById(R.id.isParse1);
        praiseNum = (TextView) findViewById(R.id.praiseNum);
        discussNum = (TextView) findViewById(R.id.discussNum);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llNeedToSkip = (LinearLayout) findViewById(R.id.llNeedToSkip);
        newstv = (TextView) findViewById(R.id.newstv);
        listview = (MyListView) findViewById(R.id.listview);
        view = findViewById(R.id.view);
        view1 = findViewById(R.id.view1);
        focusTag = (CheckBox) findViewById(R.id.focusTag);
        //轮播新闻
        middleNews = (ImageView) findViewById(R.id.middleNews);
        topNews = (ImageView) findViewById(R.id.topNews);
        topNews1 = (RelativeLayout) findViewById(R.id.topNews1);
        name = (TextView) findViewById(R.id.name);
        //动态中间新闻
        view2 = findViewById(R.id.view2);
        finish = (TextView) findViewById(R.id.finish);
        Layout1 = (LinearLayout) findViewById(R.id.Layout1);
        //动态轮播新闻
        view3 = findViewById(R.id.view3);
        System4 = (TextView) findViewById(R.id.System4);

        System = (LinearLayout) findViewById(R.id.System);
        isParse.setOnClickListener(this);
        isInterest.setOnClickListener(this);
        isCollect.setOnClickListener(this);
        isParse1.setOnClickListener(this);
        focusTag.setOnClickListener(this);
        System4.setOnClickListener(this);
        tvSearch.setOnEditorActionListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // Scrolling the comment list to its end calls loadMore on this activity, and the ball
        // indicator is shown while the next page loads.
        AVLoadMoreView avLoadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(this);
        avLoadMoreView.setIndicatorColor(this.getResources().getColor(R.color.background));
        avLoadMoreView.setIndicatorId(0);  //0默认的BallPulse
        recyclerView.setLoadMoreView(avLoadMoreView);
        recyclerView.setOnLoadMoreListener(this);


        // The adapter is only created here. It is attached to the list in commentdata once the
        // first page arrives.
        adapter = new VideodetailsAdapter(this);
        // Runs on every layout pass of the window. It detects the keyboard by comparing the bottom
        // of the visible frame with the root view height.
        tvSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect r = new Rect();
                tvSearch.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = tvSearch.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 200) {
                    Log.e("软键盘", "软键盘显示");
                    // Without a token, and while flag is still true, focusing the input opens
                    // sign-in instead. The keyboard is then closed 3000 ms later.
                    if (TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))&&flag) {

                        IntentContract.IntentSignin(NewsdetailActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                hideInput();
                            }
                        }, 3000);
                    } else {
                        // With a token, the send button System4 appears only while the keyboard is
                        // up and the System bar is hidden. When the keyboard goes away, both are
                        // hidden.
                        System4.setVisibility(View.VISIBLE);
                        System.setVisibility(View.GONE);
                    }
                } else {
                    Log.e("软键盘", "软键盘隐藏");
                    System4.setVisibility(View.GONE);
                    System.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }


    @Override
    public void showLoaddingDialog() {
        // The dialog is kept in a field so hideLoaddingDialog can close it. A second show replaces
        // the reference.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void initType(String type) {
        baseNewsdetailPresent = new NewsdetailPresent();
        baseNewsdetailPresent.bindHybridView(this);
        baseNewsdetailPresent.Newsdetail(getIntent().getStringExtra("oid"), sharedPreferencesUtil.getSP("token"));
        baseNewsdetailPresent.comment(getIntent().getStringExtra("oid"), page, sharedPreferencesUtil.getSP("token"));
        baseNewsdetailPresent.topNews(sharedPreferencesUtil.getSP("token"));
        baseNewsdetailPresent.middleNews(sharedPreferencesUtil.getSP("token"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.isParse:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    baseNewsdetailPresent.parse(newsId, sharedPreferencesUtil.getSP("token"), isParse.isChecked());
                } else {
                    // Both like boxes show the same state, so both are reset together.
                    isParse1.setChecked(false);
                    isParse.setChecked(false);
                    IntentContract.IntentSignin(this);
                }
                break;
            case R.id.isParse1:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    baseNewsdetailPresent.parse(newsId, sharedPreferencesUtil.getSP("token"), isParse1.isChecked());
                } else {
                    isParse1.setChecked(false);
                    isParse.setChecked(false);
                    IntentContract.IntentSignin(this);
                }
                break;
            case R.id.isInterest:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    baseNewsdetailPresent.interest(newsId, sharedPreferencesUtil.getSP("token"), isInterest.isChecked());
                } else {
                    IntentContract.IntentSignin(this);
                }
                break;
            case R.id.isCollect:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    baseNewsdetailPresent.collect(newsId, sharedPreferencesUtil.getSP("token"), isCollect.isChecked());
                } else {
                    isCollect.setChecked(false);
                    IntentContract.IntentSignin(this);
                }
                break;
            case R.id.System4:
                // The text is read before the field is cleared, then sent as a new comment. The
                // keyboard is hidden at once and again after the next layout.
                String s = tvSearch.getText().toString();
                tvSearch.setText("");
                baseNewsdetailPresent.addcomment(newsId, s, sharedPreferencesUtil.getSP("token"));
                hideInput();
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        hideInput();
                        // Posting the scroll lets it run after layout, so llNeedToSkip has a
                        // measured height to use as the scroll offset.
                        scrollView.scrollTo(R.id.recyclerView, llNeedToSkip.getMeasuredHeight());
                    }
                });
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
            if (!TextUtils.isEmpty(tvSearch.getText())) {
                tvSearch.setSelection(tvSearch.getText().length());
                String s = tvSearch.getText().toString();
                Log.e("======", s);
                tvSearch.setText("");
                baseNewsdetailPresent.addcomment(newsId, s, sharedPreferencesUtil.getSP("token"));
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        hideInput();
                        scrollView.scrollTo(R.id.recyclerView, llNeedToSkip.getMeasuredHeight());
                    }
                });
            }
        } else {
            IntentContract.IntentSignin(this);
        }
        return true;
    }

    /*
     * 隐藏虚拟键盘
     */
    protected void hideInput() {
        // Uses the decor view's window token. If the window has no decor view yet, peekDecorView
        // returns null and nothing is hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the local counters when the screen is destroyed.
        praisenum = 0;
        discussnum = 0;
    }

    @Override
    public void Newsdetaildata(Info info) {
        Title = info.getInfo().getTitle();
        Brief = info.getInfo().getBrief();
        userHead = info.getInfo().getPicUrl();
        Log.e("MediaNo", "" + info.getInfo().getMediaNo());
        // The subscribe box appears only when the article has a non-empty media number.
        if(TextUtils.isEmpty(info.getInfo().getMediaNo())){
            focusTag.setVisibility(View.GONE);
        }else{
            focusTag.setVisibility(View.VISIBLE);
        }
        // The initial checked state, label and color are set before the change listener is
        // attached further down. So this setChecked does not send a subscribe request when the
        // detail first loads.
        focusTag.setChecked(info.getInfo().isFocusTag());
        focusTag.setText(info.getInfo().isFocusTag()?" 已订阅 ":" + 订阅 ");
        focusTag.setTextColor(info.getInfo().isFocusTag()?getResources().getColor(R.color.gules):getResources().getColor(R.color.black));
        title.setText(info.getInfo().getTitle());
        pubTime.setText(DataUtil.format(info.getInfo().getPubTimeL()));
        source.setText(info.getInfo().getSource());
        // JavaScript is enabled so the script in imgReset can run once the page finishes loading.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new ArticleWebViewClient());
        // Loaded as it is (not as a data: URL), so '%' and '#' in the HTML are kept.
        webview.loadDataWithBaseURL(null, info.getInfo().getContent(), "text/html", "UTF-8", null);

        praisenum = info.getInfo().getPraiseNum();
        discussnum = info.getInfo().getDiscussNum();

        praiseNum.setText("" + info.getInfo().getPraiseNum());
        discussNum.setText(info.getInfo().getDiscussNum() + "");
        // newsId is set only here. Like, collect, interest and comment actions taken before this
        // point send the field's earlier value.
        newsId = info.getInfo().get_id();
        //记录新闻的的id号
        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
            // Only a signed-in user's like, interest and collect flags are requested. The answer
            // arrives in adddata.
            baseNewsdetailPresent.add(info.getInfo().get_id(), sharedPreferencesUtil.getSP("token"));
        }

        // Tags are hidden when the list is null, empty, or starts with an empty string. Otherwise
        // the whole list is passed to the FloorView.
        if (info.getInfo().getTags() == null || info.getInfo().getTags().isEmpty()) {
            all_tabs.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(info.getInfo().getTags().get(0))) {
            all_tabs.setVisibility(View.GONE);
        } else {
            //标签
            all_tabs.addDisplayItem(info.getInfo().getTags(), 0);
        }
        // A non-null list shows the recommended block, even when the list is empty and gives zero
        // rows.
        if (info.getInfo().getRecommentNews() != null) {
            view1.setVisibility(View.VISIBLE);
            adaptermy = new MyBaseAdapter(this, info.getInfo().getRecommentNews());
            listview.setAdapter(adaptermy);
        } else {
            view1.setVisibility(View.GONE);
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here finish() is the Activity method, not the field of the same name. The screen
                // closes and the chosen recommended article opens. position indexes the same list
                // the adapter was built from.
                finish();
                IntentContract.IntentJournalism(NewsdetailActivity.this, info.getInfo().getRecommentNews().get(position).get_id());
            }
        });

        focusTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a token, the label and color follow the new state and the subscribe or
                // unsubscribe request is sent for the media number. Without a token, the box is
                // forced back to unchecked with its default label and sign-in opens.
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    focusTag.setText(isChecked?" 已订阅 ":" + 订阅 ");
                    focusTag.setTextColor(isChecked?getResources().getColor(R.color.gules):getResources().getColor(R.color.black));
                    if(isChecked){
                        baseNewsdetailPresent.subscribeMediaNo(info.getInfo().getMediaNo(),sharedPreferencesUtil.getSP("token"));
                    }else{
                        baseNewsdetailPresent.unSubscribeMediaNo(info.getInfo().getMediaNo(),sharedPreferencesUtil.getSP("token"));
                    }
                }else{
                    focusTag.setText(" + 订阅 ");
                    focusTag. setTextColor(  getResources().getColor(R.color.black));
                    focusTag.setChecked(false);
                    IntentContract.IntentSignin(NewsdetailActivity.this);
                }
            }
        });
    }

    @Override
    public void subscribeMediaNodata(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if(code==0){
            Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void topNewsdata(PicLink picLink) {
        if (picLink.getInfo().size() != 0) {
            view3.setVisibility(View.VISIBLE);
            Glide.with(this).load(StringWith.main(picLink.getInfo().get(0).getPicLink())).apply(ConstantUtil.options方).into(topNews);
        }else {
            topNews1.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }
    }

    @Override
    public void middleNewsdata(PicLink picLink) {
        if (picLink.getInfo().size() != 0) {
            view2.setVisibility(View.GONE);
            name.setText(picLink.getInfo().get(0).getName());
            Glide.with(this).load(StringWith.main(picLink.getInfo().get(0).getPicLink())).apply(ConstantUtil.options方).into(middleNews);
        } else {
            view2.setVisibility(View.VISIBLE);
            Layout1.setVisibility(View.GONE);
        }
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view2.setVisibility(View.VISIBLE);
                Layout1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Injects a script that caps every img at 100% width with auto height, so pictures fit the
     * WebView width. It needs JavaScript enabled and runs from onPageFinished.
     */
    private void imgReset() {
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  {" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    @Override
    public void adddata(Add add) {
        try {
            if (add.getInfo().getIsParse() == 1) {
                isParse.setChecked(true);
                isParse1.setChecked(true);
            } else {
                isParse.setChecked(false);
                isParse1.setChecked(false);
            }
            if (add.getInfo().getIsInterest() == 1) {
                isInterest.setChecked(true);
            } else {
                isInterest.setChecked(false);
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
    public void successdata(String s, String type) {
        try {

            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                Gson gson = new Gson();
                Isparse isparse = gson.fromJson(s, Isparse.class);
                if ("parse".equals(type)) {
                    Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                    // The server's flag decides the direction of the count change. Example:
                    // praisenum 7 and isParse 1 shows 8 and stores 8; a later isParse 0 shows 7
                    // again.
                    if (isparse.getInfo().getIsParse() == 1) {
                        isParse.setChecked(true);
                        isParse1.setChecked(true);
                        praiseNum.setText("" + (praisenum + 1));
                        praisenum++;
                    } else {
                        isParse.setChecked(false);
                        isParse1.setChecked(false);
                        praiseNum.setText("" + (praisenum - 1));
                        praisenum--;
                    }
                }

                if ("interest".equals(type)) {
                    Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                    if (isparse.getInfo().getIsInterest() == 1) {
                        isInterest.setChecked(true);
                    } else {
                        isInterest.setChecked(false);
                    }
                }
                if ("collect".equals(type)) {
                    Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commentdata(News news) {
        if (null == recyclerView) {
            return;
        }
        if (news.getCode() == 0) {
            // The page size is 20. With totalRecord 45, page 1 gives 20 < 45, so more remain and
            // page becomes 2. Page 2 gives 40 < 45, so page becomes 3. Page 3 gives 60 ≥ 45, so
            // load-more is turned off and page stays at 3. With totalRecord 20, page 1 already ends it.
            if (page * ConstantUtil.LISTNUMBER >= Integer.valueOf(news.getTotalRecord())) {
                recyclerView.setHasLoadMore(false);
            } else {
                recyclerView.setHasLoadMore(true);
                page++;
            }
            // This checks only the page just received. A load-more page with zero items also
            // switches the header to the no-comments text.
            if (news.getList().size() == 0) {
                newstv.setText(R.string.newstv);//暂无评论
                view.setVisibility(View.GONE);
            } else {
                newstv.setText(R.string.newstv1);
                view.setVisibility(View.VISIBLE);
            }

            // Load-more mode appends and ends the footer spinner, while other calls replace the
            // list and make it visible. The adapter is then attached again each time.
            if (isLoadMore) {
                adapter.addList(news.getList());
                recyclerView.onLoadMoreComplete();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setList(news.getList());

            }

            recyclerView.setAdapter(adapter);
            adapter.notifyItemRangeChanged(0, news.getList().size());
        } else {
            // On a non-zero code the server message is shown and any pending load-more is ended,
            // so the footer can trigger another request.
            Toast.makeText(this, news.getMsg(), Toast.LENGTH_LONG).show();
            if (isLoadMore) {
                recyclerView.onLoadMoreComplete();
            }
        }

    }

    @Override
    public void addcommentdata(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();
                discussnum++;
                discussNum.setText("" + discussnum);
                isLoadMore = false;
                page = 1;
                baseNewsdetailPresent.comment(getIntent().getStringExtra("oid"), 1, sharedPreferencesUtil.getSP("token"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void praisedata(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                Toast.makeText(this, R.string.parse, Toast.LENGTH_LONG).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void Videodetails(String id) {

        baseNewsdetailPresent.praise(id, sharedPreferencesUtil.getSP("token"));

    }

    @Override
    public void loadMore() {
        isLoadMore = true;
        baseNewsdetailPresent.comment(getIntent().getStringExtra("oid"), page, sharedPreferencesUtil.getSP("token"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    baseNewsdetailPresent.getstatus(newsId, sharedPreferencesUtil.getSP("token"));
                } else {
                    flag = false;
                    UmengShareUtils.showShareDialog(this, userHead, "http://m.newsapp.example/detail/?classid=" + getIntent().getStringExtra("oid"), Title, Brief, true, null);
                }
                break;
        }
    }

    @Override
    public void getstatusdata(Getstatus getstatus) {
        UmengShareUtils.showShareDialog(this, userHead, "http://m.newsapp.example/detail/?classid=" + getIntent().getStringExtra("oid"), Title, Brief, true, getstatus);
    }

    /**
     * Feeds the recommended-news rows of the ListView from the list handed to the constructor,
     * which Newsdetaildata ensures is non-null.
     */
    class MyBaseAdapter extends BaseAdapter {
        List<Info.InfoBean.RecommentNewsBean> names = new ArrayList<>();

        Context context;

        public MyBaseAdapter(NewsdetailActivity newsdetailActivity, List<Info.InfoBean.RecommentNewsBean> recommentNews) {
            names = recommentNews;
            context = newsdetailActivity;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context, R.layout.list_item, null);
            ImageView imageview = view.findViewById(R.id.imageview);
            TextView textview = view.findViewById(R.id.textview);
            TextView source = view.findViewById(R.id.source);
            TextView pubTimeL = view.findViewById(R.id.pubTimeL);
            textview.setText(names.get(position).getTitle());
            source.setText(names.get(position).getSource());
            pubTimeL.setText(DataUtil.format(names.get(position).getPubTimeL()));
            Glide.with(context).load(StringWith.main(names.get(position).getPicUrl())).apply(ConstantUtil.options圆).into(imageview);
            return view;
        }
    }

    /**
     * After the article HTML finishes loading, it resizes the images. Each link followed is loaded
     * in this same WebView, and returning true tells the WebView the URL has been handled.
     */
    private class ArticleWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
