package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseJournalismInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the column news list: paged news, banner, follow actions and the full media number
 * list.
 */
public interface BaseJournalismPresent<T> extends BasePresent<BaseJournalismInfoView> {
    /**
     * page sits between userId and mediaNoId here, unlike myFans and message, where page comes
     * first.
     */
    void Journalism(String userId, int page, String mediaNoId);


    /**
     * columnId comes first, userId second.
     */
    void columnBanner(String columnId,String userId);

    void subscribeMediaNo(String mediaNoId,String userId);

    void unSubscribeMediaNo(String mediaNoId,String userId);//取消关注

    void allMediaNo(String userId);
}
