/*
 * Callbacks for the video detail screen. Status, comments, the VideoInfo detail and the share
 * count each arrive as their own bean, and other actions report back as Strings.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Add;
import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.bean.VideoInfo;
import com.renlenex.android.bean.News;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseVideodetailsInfoView extends BaseView {
    void getstatusdata(Getstatus data);

    /**
     * Takes VideoInfo, not the Info bean that BaseNewsdetailInfoView.Newsdetaildata takes.
     */
    void Newsdetaildata(VideoInfo data);

    void addcommentdata(String data);

    void commentdata(News data);

    /**
     * Receives an Add bean, the same type BaseNewsdetailInfoView.adddata gets, though named after
     * the video details call.
     */
    void Videodetailsdata(Add data);//新闻分享量

    void praisedata(String data);//新闻点赞

    /**
     * One callback with two Strings, result and data, serves both like and collect.
     */
    void successdata(String result, String data);//点赞收藏成功

    void subscribeMediaNodata(String data);//查询自媒体

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
