package com.renlenex.android.ui.interfaces;

import android.os.Bundle;

/**
 * 描    述: Present基类
 * <p>
 * 所有的Present都需要继承此接口，然后再定义自己
 * 特有的接口（注：这里决定自己特有的接口还是供外
 * 部调用的接口不是通过继承还是通过接口）
 */

public interface BasePresent<T> {

    void bindHybridView(T view);

    void unBind();

    void initBundle(Bundle bundle);

}
