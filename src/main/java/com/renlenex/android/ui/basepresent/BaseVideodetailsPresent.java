package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseVideodetailsInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for a video detail page. It mirrors BaseNewsdetailPresent with videoId in place of
 * newsId, without Complaint, add, topNews and middleNews.
 */
public interface BaseVideodetailsPresent<T> extends BasePresent<BaseVideodetailsInfoView> {
    void getstatus(String videoId, String userId);//新闻状态(评论数，收藏，点赞)

    void comment(String videoId, int page, String userId);

    void Videodetails(String videoId, String userId);

    void addcomment(String videoId, String comment, String userId);

    void praise(String videoId, String userId);//新闻点赞

    void parse(String videoId, String userId, boolean flag); //点赞/取消点赞

    /**
     * This call takes newsId, not videoId. The view's Newsdetaildata receives a VideoInfo bean.
     */
    void Newsdetail(String newsId, String userId); //获取同城新闻

    void collect(String videoId, String userId, boolean flag); //收藏/取消收藏

    void subscribeMediaNo(String mediaNoId, String userId);

    void unSubscribeMediaNo(String mediaNoId, String userId);//取消关注

    void interest(String newsId, String userId, boolean flag); //标记不感兴趣

}
