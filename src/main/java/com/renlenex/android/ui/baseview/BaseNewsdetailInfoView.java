/*
 * Callbacks for the news detail screen. Status, detail, comments, share count and both PicLink
 * slots each arrive as their own bean. Comment, praise, like and collect, and subscribe results
 * arrive as Strings.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Add;
import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.bean.Info;
import com.renlenex.android.bean.News;
import com.renlenex.android.bean.PicLink;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseNewsdetailInfoView extends BaseView {
    void getstatusdata(Getstatus data);

    void Newsdetaildata(Info data);

    void addcommentdata(String data);

    void commentdata(News data);

    void adddata(Add data);//新闻分享量

    void praisedata(String data);//新闻点赞


    /**
     * One callback with two Strings, result and data, serves both like and collect.
     */
    void successdata(String result, String data);//点赞收藏成功

    void subscribeMediaNodata(String data);//查询自媒体

    /**
     * topNewsdata and middleNewsdata both receive a PicLink.
     */
    void topNewsdata(PicLink data);

    void middleNewsdata(PicLink data);

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
