/*
 * Callback contract that receives a response string through doSomeThing.
 */
package com.renlenex.android.ui.interfaces;

public interface CallBack {
    /**
     * 回调方法
     */
    void doSomeThing(String response);
}
