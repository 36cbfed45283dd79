package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseMycollectionInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the user's saved news list.
 */
public interface BaseMycollectionPresent<T> extends BasePresent<BaseMycollectionInfoView> {

    /**
     * page sits between filter and token. filter is a plain String, so a swapped call compiles.
     */
    void Mycollection(String filter, int page, String token);
    //获取我的收藏新闻

    void parse(String newsId, String token, boolean flag);
}
