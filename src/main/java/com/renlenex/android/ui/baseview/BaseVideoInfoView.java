/*
 * Callbacks for the video list: the list, one item's status and subscribe results.
 */
package com.renlenex.android.ui.baseview;

import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.bean.VideoNews;
import com.renlenex.android.ui.interfaces.BaseView;

public interface BaseVideoInfoView extends BaseView {

    void videoNewsdata(VideoNews data);//获取视频列表

    void getstatusdata(Getstatus data);

    void subscribeMediaNodata(String data);//查询自媒体

    /**
     * result and data arrive as two Strings, the same shape BaseNewsdetailInfoView uses.
     */
    void successdata(String result, String data);//点赞收藏成功

    void showLoaddingDialog();

    void hideLoaddingDialog();
}
