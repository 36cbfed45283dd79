package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseVideodetailsInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for a video detail page. It mirrors BaseNewsdetailPresent with videoId in place of
 * newsId, without Complaint, add, topNews and middleNews.
 */
public interface BaseVideodetailsPresent<T> extends BasePresent<BaseVideodetailsInfoView> {
    void getstatus(String videoId, String token);//新闻状态(评论数，收藏，点赞)

    void comment(String videoId, int page, String token);

    void Videodetails(String videoId, String token);

    void addcomment(String videoId, String comment, String token);

    void praise(String commentId, String token);//新闻点赞

    void parse(String videoId, String token, boolean flag); //点赞/取消点赞

    /**
     * This call takes newsId, not videoId. The view's Newsdetaildata receives a VideoInfo bean.
     */
    void Newsdetail(String newsId, String token); //获取同城新闻

    void collect(String videoId, String token, boolean flag); //收藏/取消收藏

    void subscribeMediaNo(String mediaNoId, String token);

    void unSubscribeMediaNo(String mediaNoId, String token);//取消关注

    void interest(String newsId, String token, boolean flag); //标记不感兴趣

}
