/*
 * Builds one explicit Intent per screen, stores the caller's arguments as extras under fixed
 * string keys, and hands it to start(), the only place here that calls startActivity. The keys are
 * a contract with the target activities, which must read them under the same names and types.
 * Callers may pass any Context, because start() adjusts the flags for one that is not an Activity.
 */
package com.renlenex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlenex.android.ui.activity.AboutusActivity;
import com.renlenex.android.ui.activity.FeedbackActivity;
import com.renlenex.android.ui.activity.InformationActivity;
import com.renlenex.android.ui.activity.LabelActivity;
import com.renlenex.android.ui.activity.MainActivity;
import com.renlenex.android.ui.activity.MediaNumberActivity;
import com.renlenex.android.ui.activity.MynewsActivity;
import com.renlenex.android.ui.activity.NewsdetailActivity;
import com.renlenex.android.ui.activity.NumberofbarsActivity;
import com.renlenex.android.ui.activity.RecordActivity;
import com.renlenex.android.ui.activity.ReleaseActivity;
import com.renlenex.android.ui.activity.ReportActivity;
import com.renlenex.android.ui.activity.SearchActivity;
import com.renlenex.android.ui.activity.SearchnewsActivity;
import com.renlenex.android.ui.activity.SigninActivity;
import com.renlenex.android.ui.activity.SystemSettingsActivity;
import com.renlenex.android.ui.activity.VideodetailsActivity;
import com.renlenex.android.ui.activity.WebViewActivity;

import java.util.ArrayList;

/**
 * Every screen change goes through here, with the extras the target screen reads.
 */
public class IntentContract {

    /**
     * The platform throws when an activity is started from a non-activity context without
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added for those contexts.
     */
    private static void start(Context context, Intent intent) {
        // Adapters may hold a non-activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /***主页***/
    public static void IntentStartPage(Context context) {
        start(context, new Intent(context, MainActivity.class));
    }

    /***登录***/
    public static void IntentSignin(Context context) {
        start(context, new Intent(context, SigninActivity.class));
    }

    /***新闻详情***/
    public static void IntentJournalism(Context context, String oid) {
        Intent intent = new Intent(context, NewsdetailActivity.class);
        // NewsdetailActivity must read the key "oid". A null oid is stored as a null extra.
        intent.putExtra("oid", oid);
        start(context, intent);
    }

    /***视频详情***/
    public static void IntentVideo_details(Context context, String id, String videoType, String userHead) {
        Intent intent = new Intent(context, VideodetailsActivity.class);
        // These are three String extras, and the target reads each one by these exact keys.
        intent.putExtra("id", id);
        intent.putExtra("videoType", videoType);
        intent.putExtra("userHead", userHead);
        start(context, intent);
    }

    /***网页***/
    public static void IntentWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The url is passed on unchecked, so an empty or null one reaches WebViewActivity as it
        // is.
        intent.putExtra("url", url);
        start(context, intent);
    }

    /***举报***/
    public static void IntentReport(Context context, String report, String thye) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("report", report);
        // The key is spelled "thye", and ReportActivity must read it with that spelling.
        intent.putExtra("thye", thye);
        start(context, intent);
    }

    /***关于我们、用户协议、隐私政策、常见问题***/
    public static void IntentAboutus(Context context, String name) {
        Intent intent = new Intent(context, AboutusActivity.class);
        intent.putExtra("name", name);
        start(context, intent);
    }

    /***标签，name 为已选的标签***/
    public static void IntentLabel(Context context, ArrayList<String> name) {
        Intent intent = new Intent(context, LabelActivity.class);
        // This is sent as a String ArrayList, so the target must read it with
        // getStringArrayListExtra and not getStringExtra.
        intent.putStringArrayListExtra("name", name);
        start(context, intent);
    }

    /***搜索***/
    public static void Intentsearch(Context context) {
        start(context, new Intent(context, SearchActivity.class));
    }

    /***搜索结果***/
    public static void Intentsearchnews(Context context, String key) {
        Intent intent = new Intent(context, SearchnewsActivity.class);
        intent.putExtra("key", key);
        start(context, intent);
    }

    /***发布***/
    public static void IntentRelease(Context context) {
        start(context, new Intent(context, ReleaseActivity.class));
    }

    /***个人信息***/
    public static void IntentInformation(Context context) {
        start(context, new Intent(context, InformationActivity.class));
    }

    /***关注、粉丝、话题，index 0、1、2***/
    public static void IntentNumberofbars(Context context, int index) {
        Intent intent = new Intent(context, NumberofbarsActivity.class);
        // index is not range-checked here, so a value outside 0 to 2 reaches the target unchanged.
        intent.putExtra("index", index);
        start(context, intent);
    }

    /***收藏、评论、点赞、历史，index 0 到 3***/
    public static void IntentRecord(Context context, int index) {
        Intent intent = new Intent(context, RecordActivity.class);
        // As with Numberofbars, a value outside 0 to 3 is passed through unchanged.
        intent.putExtra("index", index);
        start(context, intent);
    }

    /***我的消息***/
    public static void IntentMynews(Context context) {
        start(context, new Intent(context, MynewsActivity.class));
    }

    /***意见反馈***/
    public static void IntentFeedback(Context context) {
        start(context, new Intent(context, FeedbackActivity.class));
    }

    /***系统设置***/
    public static void IntentSystemSettings(Context context) {
        start(context, new Intent(context, SystemSettingsActivity.class));
    }

    /***媒体号***/
    public static void IntentMediaNumber(Context context, String mediaNo) {
        Intent intent = new Intent(context, MediaNumberActivity.class);
        // This is the same mediaNo that FocusNumAdapter passes when a row is tapped.
        intent.putExtra("mediaNo", mediaNo);
        start(context, intent);
    }
}
