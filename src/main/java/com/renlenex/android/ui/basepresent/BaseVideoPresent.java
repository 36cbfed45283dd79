/*
 * Calls for the video list screen, bound to BaseVideoInfoView. videoNews pages the list. The other
 * calls act on one item, given its id and the token.
 */
package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseVideoInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

public interface BaseVideoPresent<T> extends BasePresent<BaseVideoInfoView> {

    void videoNews(int page, String token);//获取视频列表

    void getstatus(String newsId, String token);//新闻状态(评论数，收藏，点赞)

    void subscribeMediaNo(String mediaNoId, String token);

    void unSubscribeMediaNo(String mediaNoId, String token);//取消关注

    /**
     * parse and collect name the id videoId, while getstatus and interest name it newsId. Each
     * takes the id first, the token second, then the flag.
     */
    void parse(String videoId, String token, boolean flag); //点赞/取消点赞

    void collect(String videoId, String token, boolean flag); //收藏/取消收藏

    void interest(String newsId, String token, boolean flag); //标记不感兴趣
}
