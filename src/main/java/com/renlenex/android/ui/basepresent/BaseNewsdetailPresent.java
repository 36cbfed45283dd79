package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseNewsdetailInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for a news detail page: status, comments, likes, collects, shares, reports, follow
 * actions, and the top and middle PicLink blocks.
 */
public interface BaseNewsdetailPresent<T> extends BasePresent<BaseNewsdetailInfoView> {
    void getstatus(String newsId, String userId);//新闻状态(评论数，收藏，点赞)


    void comment(String newsId, int page, String userId);

    void Newsdetail(String newsId, String userId);

    void addcomment(String newsId, String comment, String userId);

    /**
     * Complaint is the only call here that takes no userId.
     */
    void Complaint(String newsId);//新闻举报

    void add(String newsId, String userId);//新闻分享量

    /**
     * praise takes no flag. The toggling like and unlike go through parse below.
     */
    void praise(String newsId, String userId);//新闻点赞

    void parse(String newsId, String userId, boolean flag); //点赞/取消点赞


    void collect(String newsId, String userId, boolean flag); //收藏/取消收藏

    void subscribeMediaNo(String mediaNoId, String userId);

    void unSubscribeMediaNo(String mediaNoId, String userId);//取消关注

    /**
     * topNews and middleNews both take only userId. Their view callbacks both receive a PicLink.
     */
    void topNews(String userId);

    void middleNews(String userId);

    void interest(String newsId, String userId, boolean flag); //标记不感兴趣
}
