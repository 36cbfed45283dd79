/*
 * Static holder that passes response strings to the CallBack last registered.
 */
package com.renlenex.android.ui.interfaces;

public class CallBackUtils {
    private static CallBack mCallBack;

    public static void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public static void doCallBackMethod(String response) {
        // Throws NullPointerException if setCallBack was never called.
        mCallBack.doSomeThing(response);
    }
}
