/*
 * Two calls for a presenter bound to BaseLabelInfoView; index takes only the token.
 */
package com.renlenex.android.ui.basepresent;

import com.renlenex.android.ui.baseview.BaseLabelInfoView;
import com.renlenex.android.ui.interfaces.BasePresent;

public interface BaseLabelPresent<T> extends BasePresent<BaseLabelInfoView> {

    void index(String token);

    /**
     * content comes first and token second, and both are Strings, so a swapped call compiles.
     */
    void Label(String content,String token);

}
