/*
 * Builds a loading dialog that shows the given message in the dialog_loading layout, and keeps the
 * newest one in a static field so that creating another first dismisses the previous one. The
 * dialog is returned without being shown, so callers call show() themselves. closeDialog accepts
 * null and clears the static reference only for the dialog it currently holds.
 */
package com.renlenex.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renlenex.android.R;

/**
 * 加载中对话框
 */
public class WeiboDialogUtils {

    //同一时间只显示一个，新建时关掉还没关的上一个
    private static Dialog current;

    public static Dialog createLoadingDialog(Context context, String msg) {
        closeDialog(current);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_loading_text);
        textView.setText(msg);
        Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        // The back key cancels the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        current = dialog;
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        // This stops a later createLoadingDialog from dismissing a dialog that was already closed
        // here.
        if (dialog == current) {
            current = null;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            //界面已经销毁
            e.printStackTrace();
        }
    }
}
