package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseJournalismInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the column news list: paged news, banner, follow actions and the full media number
 * list.
 */
public interface BaseJournalismPresent<T> extends BasePresent<BaseJournalismInfoView> {
    /**
     * page sits between columnId and token here, unlike myFans and message, where page comes
     * first.
     */
    void Journalism(String columnId, int page, String token);


    /**
     * columnId comes first, token second.
     */
    void columnBanner(String columnId,String token);

    void subscribeMediaNo(String mediaNoId,String token);

    void unSubscribeMediaNo(String mediaNoId,String token);//取消关注

    void allMediaNo(String token);
}
