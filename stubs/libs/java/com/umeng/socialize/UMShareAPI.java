// Stand-in for the share SDK's UMShareAPI (com.umeng.socialize, not served by any registry):
// third-party sign-in answers at once, on the main thread, with a stand-in account of the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /**
     * The stand-in account id. When null (the default) each platform has its own fixed account,
     * e.g. "qq-standin-1"; a test sets it to sign in as another platform account.
     */
    public static String standInUid;

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Posts onStart then onComplete with the platform's stand-in account. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> account = standInAccount(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, account);
            }
        });
    }

    /** Posts onStart then onComplete with an empty map. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> standInAccount(SHARE_MEDIA platform) {
        String key;
        String name;
        switch (platform) {
            case QQ:
                key = "qq";
                name = "QQ用户";
                break;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                key = "weixin";
                name = "微信用户";
                break;
            default:
                key = "sina";
                name = "微博用户";
                break;
        }
        String id = standInUid != null ? standInUid : key + "-standin-1";
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        map.put("openid", id);
        map.put("unionid", id);
        map.put("access_token", "standin-access-" + id);
        map.put("refresh_token", "standin-refresh-" + id);
        map.put("expires_in", "7776000");
        map.put("name", name);
        map.put("gender", "男");
        map.put("iconurl", "");
        return map;
    }
}
