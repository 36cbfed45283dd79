package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseFocusNumInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for the followed and fans lists, typed to BaseFocusNumInfoView, which declares one
 * callback for each request below.
 */
public interface BaseFocusNumPresent<T> extends BasePresent<BaseFocusNumInfoView> {
    void myMediaNo(int page, String token); //我的关注

    void myFans(int page, String token);//查询我的粉丝

    /**
     * mediaNoId and token are both Strings, so swapping them still compiles. Every subscribe and
     * unsubscribe call here takes the media number id first and the token second.
     */
    void subscribeMediaNo(String mediaNoId, String token);

    /**
     * The view has no separate unfollow callback; subscribeMediaNodata(String) is the only one
     * declared for either direction.
     */
    void unSubscribeMediaNo(String mediaNoId, String token);//取消关注
}
