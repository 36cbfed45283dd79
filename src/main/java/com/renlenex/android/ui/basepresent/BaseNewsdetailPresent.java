package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseNewsdetailInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for a news detail page: status, comments, likes, collects, shares, reports, follow
 * actions, and the top and middle PicLink blocks.
 */
public interface BaseNewsdetailPresent<T> extends BasePresent<BaseNewsdetailInfoView> {
    void getstatus(String newsId, String token);//新闻状态(评论数，收藏，点赞)


    void comment(String newsId, int page, String token);

    void Newsdetail(String newsId, String token);

    void addcomment(String newsId, String comment, String token);

    /**
     * Complaint is the only call here that takes no token.
     */
    void Complaint(String newsId);//新闻举报

    void add(String newsId, String token);//新闻分享量

    /**
     * praise takes no flag. The toggling like and unlike go through parse below.
     */
    void praise(String commentId, String token);//新闻点赞

    void parse(String newsId, String token, boolean flag); //点赞/取消点赞


    void collect(String newsId, String token, boolean flag); //收藏/取消收藏

    void subscribeMediaNo(String mediaNoId, String token);

    void unSubscribeMediaNo(String mediaNoId, String token);//取消关注

    /**
     * topNews and middleNews both take only the token. Their view callbacks both receive a PicLink.
     */
    void topNews(String token);

    void middleNews(String token);

    void interest(String newsId, String token, boolean flag); //标记不感兴趣
}
