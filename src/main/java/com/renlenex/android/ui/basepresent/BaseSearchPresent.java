package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseSearchInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

/**
 * Presenter for search. page sits between key and token.
 */
public interface BaseSearchPresent<T> extends BasePresent<BaseSearchInfoView> {

    void Search(String key, int page, String token);

}
