package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseMediaNumberInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for a single media number page: its profile, its paged news, and follow actions.
 */
public interface BaseMediaNumberPresent<T> extends BasePresent<BaseMediaNumberInfoView> {

    /**
     * mediaNoId first, token second, the same order as the subscribe calls below.
     */
    void getMediaNo(String mediaNoId,String token);
    // 获取自媒体号

    void mediaNoNews(int page, String mediaNoId,String token);

    void subscribeMediaNo(String mediaNoId,String token);
    // 关注自媒体号

    void unSubscribeMediaNo(String mediaNoId,String token);
    // 取消关注自媒体号


}
