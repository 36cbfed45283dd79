/*
 * Holds the app's shared constants: a server root read from the system property "renlenex.server"
 * with a built-in default, a service base formed by appending "/PeopleNewsWeb" to it, and relative
 * endpoint paths that each begin with a slash. It also holds preset Glide RequestOptions for
 * loading images, plus page size and request codes. Every value except NET_STATUS and the option
 * fields is final, so the server root is fixed once the class is loaded. NET_STATUS is the one
 * plain mutable int that any code can read or set.
 */
package com.renlenex.android.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.renlenex.android.R;

/**
 * 整个APP的主要参数
 */
public class ConstantUtil {

    /**
     * 图片前缀
     */
    public final static String PICTURE = System.getProperty("renlenex.server", "http://api.newsapp.example:8080");


    /**
     * 服务器地址
     */
    public static final String BASEURL = PICTURE + "/PeopleNewsWeb";

    /**
     * Not final, so it acts as shared state that any caller can overwrite. It starts at 0.
     */
    public static int NET_STATUS = 0;   //网络类型
    /**
     * ListView，GridView页面一次加载数量
     */
    public static final int LISTNUMBER = 20;
    public static final int CODE = 0;

    public static final String INDEX = "/tags/index";    //标签列表

    public static final String TAGSSEARCH = "/tags/search";   //标签搜索

    public static final String VIDEONEWS = "/news/videoNews";    //视频新闻

    public static final String INFO = "/news/info";   //新闻详情

    public static final String GETSTATUS = "/news/getStatus";   //新闻状态

    public static final String COLUMN = "/column/list";     //栏目

    public static final String COLUMNNEWS = "/news/columnNews";    //栏目新闻列表

    public final static String NEWS = "/comment/news";     //评论列表

    public static final String COMMENT = "/comment/add";     //发送评论

    public static final String COMMENTMY = "/comment/my";     //我的评论

    public static final String PRAISE = "/comment/praise";     //评论点赞

    public static final String COLLECT = "/history/collect";     //收藏、取消收藏

    public static final String PARSE = "/history/parse";     //赞、取消赞

    public static final String INTEREST = "/history/interest";     //变得不感兴趣  变得感兴趣

    public static final String FILEUPLOADIMG = "/file/uploadImg";     //服务端图片上传

    public static final String ADD = "/history/add";     //记录新闻读数

    public static final String MYCOLLECTION = "/history/my";     //查看我的收藏

    public static final String SEARCH = "/news/search";     //搜索新闻

    /**
     * The path ends with "classid=", so an id value is appended directly to build a share link.
     */
    public final static String SHAREH5 = "http://m.newsapp.example/detail/?classid=";        //新闻分享

    public static final String SHOPPINGH5 = "http://m.newsapp.example/dianshang";        //商城分享

    public static final String SENDPHONE = "/user/sendPhone";     //发送短信

    public static final String USERPLATFORM = "/userPlatform/login";     //社区用户第三方登录

    public static final String BINDNEW = "/userPlatform/bindNew";     //绑定手机号

    public static final String LOGIN = "/user/login";     //手机号登录

    public static final String USER = "/user/info";     //获取用户信息

    public static final String GETMEDIANO = "/user/getMediaNo";     //用户成为媒体号申请

    public static final String ALLMEDIANO = "/user/allMediaNo";     //公共搜索媒体号

    public static final String SUBSCRIBEMEDIANO = "/user/subscribeMediaNo";     //用户关注媒体号

    public static final String UNSUBSCRIBEMEDIANO = "/user/unSubscribeMediaNo";     //用户取消关注媒体号

    public static final String MYMEDIANO = "/user/myMediaNo";     //用户获取自己的媒体号信息

    public static final String MYFANS = "/user/myFans";     //媒体号或普通用户查看粉丝

    public static final String MESSAGE = "/message/my";     //媒体号查看通知信息

    public static final String MEDIANONEWS = "/news/mediaNoNews";     //查看媒体号说

    public static final String UPDATEINFO = "/user/updateInfo";     //修改用户信息

    public static final String UPLOADIMG = "/user/uploadImg";     //头像图片上传

    public static final String NEWSADD = "/news/add";     //媒体号发送说

    public static final String NEWSMY = "/news/my";     //查看自己的说

    /**
     * The radius of 8 is in pixels, and this one instance is shared by options圆.
     */
    public static RoundedCorners roundedCorners = new RoundedCorners(8);
    /**
     * Rounds the corners and resizes to 100x100. The same mipmap is shown while loading and on
     * error. DiskCacheStrategy.ALL caches both the original and the transformed image.
     */
    public static RequestOptions options圆 = RequestOptions
            .bitmapTransform(roundedCorners)
            .placeholder(R.mipmap.no_collection)
            .error(R.mipmap.no_collection)
            .override(100, 100)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * A radius of 6 is used by options大, which otherwise matches options圆, including the 100x100
     * override.
     */
    public static RoundedCorners rounded = new RoundedCorners(6);
    public static RequestOptions options大 = RequestOptions
            .bitmapTransform(rounded)
            .placeholder(R.mipmap.no_collection)
            .error(R.mipmap.no_collection)
            .override(100, 100)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * No transform is applied. The avatar mipmap stands in while loading and on failure, and the
     * size is 100x100.
     */
    public static RequestOptions options头像 = new RequestOptions()
            .placeholder(R.mipmap.xiaoming)
            .error(R.mipmap.xiaoming)
            .override(100, 100)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * No rounding is applied, and the image is resized to 1000x500, a 2:1 shape.
     */
    public static RequestOptions options方 = new RequestOptions()
            .placeholder(R.mipmap.no_collection)
            .error(R.mipmap.no_collection)
            .override(1000, 500)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    public final static int TEXTVIEWSIZE = 1;       //每个图片行的大小

    //图片请求code
    public static final int REQUEST_CODE_SELECT_IMG = 1;
    /**
     * The two image-pick codes differ, so the results of the two selections can be told apart.
     */
    public static final int REQUEST_CODE_SELECT_IMG2 = 2;

    public static final String INDEXBYADTYPE = "/ad/indexByAdType";     //广告列表

    public static final String ADINDEXBYADTYPE = "/ad/indexByAdType";     //广告列表

    public static final String FINDBYTYPE = "/branch/findByType";        //获取app首页频道之上标签列表和乡镇信息


}
