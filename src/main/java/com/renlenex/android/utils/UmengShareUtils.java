/*
 * Builds and shows a share sheet docked at the bottom of the screen. Its items share content
 * through the Umeng ShareAction API, copy the link, or toggle collection, like and uninterested.
 * The toggles and the complaint item need a saved token: with one, they report through
 * ShareSheetUtils with all three checkbox states, and without one, they open sign-in. share picks
 * the payload from the platform and flag, and the two install checks scan the list of installed
 * packages.
 */
package com.renlenex.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.ui.activity.NewsdetailActivity;
import com.renlenex.android.ui.activity.VideodetailsActivity;
import com.renlenex.android.ui.interfaces.ShareSheetUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class UmengShareUtils {

    /**
     * Connect is the link, picture the thumbnail source and Title and describe the text. flag
     * chooses a web card (true) or a video card (false) in share. With a null getstatus, the boxes
     * keep the states the layout gives them.
     */
    public static void showShareDialog(final Activity activity, final String picture, final String Connect, final String Title, final String describe, final Boolean flag, Getstatus getstatus) {
        View view = LayoutInflater.from(activity).inflate(R.layout.customshare_layout, null);
        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        RelativeLayout mViewWeixin = (RelativeLayout) view.findViewById(R.id.view_share_weixin);
        RelativeLayout mViewPengyou = (RelativeLayout) view.findViewById(R.id.view_share_weixinfriend);
        RelativeLayout mViewqq = (RelativeLayout) view.findViewById(R.id.view_share_qq);
        RelativeLayout mViewqqzone = (RelativeLayout) view.findViewById(R.id.share_qqzone);
        RelativeLayout copylayout = (RelativeLayout) view.findViewById(R.id.copylayout);
        final CheckBox collection = (CheckBox) view.findViewById(R.id.collection);
        final CheckBox fabulous = (CheckBox) view.findViewById(R.id.fabulous);
        final CheckBox uninterested = (CheckBox) view.findViewById(R.id.uninterested);
        RelativeLayout complaintLayout = (RelativeLayout) view.findViewById(R.id.complaintLayout);
        TextView mBtnCancel = (TextView) view.findViewById(R.id.share_cancel_btn);
        if (getstatus != null) {
            // Only a value of 1 checks a box, and any other value unchecks it.
            collection.setChecked((getstatus.getInfo().getIsCollect() == 1));
            fabulous.setChecked((getstatus.getInfo().getIsParse() == 1));
            uninterested.setChecked((getstatus.getInfo().getIsInterest() == 1));
        }
        Window window = dialog.getWindow();
        // Zero padding, MATCH_PARENT width and BOTTOM gravity make the sheet span the full width
        // at the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // The token is read again on each click.
                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(activity);
                switch (v.getId()) {
                    // A CheckBox toggles itself before onClick runs, so isChecked already gives
                    // the new state.
                    case R.id.collection:
                        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                            ShareSheetUtils.ShareSheet("collection", collection.isChecked(), fabulous.isChecked(), uninterested.isChecked());
                            // This break skips the sign-in path below.
                            break;
                        }
                        // Without a token, sign-in opens and the box is forced unchecked, whatever
                        // it was before the click.
                        IntentContract.IntentSignin(activity);
                        collection.setChecked(false);
                        break;
                    case R.id.fabulous:
                        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                            ShareSheetUtils.ShareSheet("fabulous", collection.isChecked(), fabulous.isChecked(), uninterested.isChecked());
                            break;
                        }
                        IntentContract.IntentSignin(activity);
                        fabulous.setChecked(false);
                        break;
                    case R.id.uninterested:
                        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                            ShareSheetUtils.ShareSheet("uninterested", collection.isChecked(), fabulous.isChecked(), uninterested.isChecked());
                            break;
                        }
                        IntentContract.IntentSignin(activity);
                        uninterested.setChecked(false);
                        break;
                    case R.id.complaintLayout:
                        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                            // A complaint reports the current states of all three boxes. Without a
                            // token, it only opens sign-in, because it has no box to reset.
                            ShareSheetUtils.ShareSheet("complaint", collection.isChecked(), fabulous.isChecked(), uninterested.isChecked());
                            break;
                        }
                        IntentContract.IntentSignin(activity);
                        break;
                    case R.id.copylayout:
                        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(Connect);
                        Toast.makeText(activity, "链接已复制成功！", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.view_share_weixin:
                        // The WEIXIN and WEIXIN_CIRCLE items share only if the com.tencent.mm
                        // package is installed; otherwise they show a toast.
                        if (isWeixinAvilible(activity)) {
                            share(activity, SHARE_MEDIA.WEIXIN, picture, Connect, Title, describe, flag);
                        } else {
                            Toast.makeText(activity, "请安装微信", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.view_share_weixinfriend:
                        if (isWeixinAvilible(activity)) {
                            share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, picture, Connect, Title, describe, flag);
                        } else {
                            Toast.makeText(activity, "请安装微信", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.view_share_qq:
                        // The QQ item needs the com.tencent.mobileqq package, checked the same
                        // way.
                        if (isQQClientAvailable(activity)) {
                            share(activity, SHARE_MEDIA.QQ, picture, Connect, Title, describe, flag);
                        } else {
                            Toast.makeText(activity, "请安装qq", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.share_qqzone:
                        // This item shares through SHARE_MEDIA.SINA, with no check for an
                        // installed client.
                        share(activity, SHARE_MEDIA.SINA, picture, Connect, Title, describe, flag);
                        break;
                }
                // Every click closes the sheet, including checkbox toggles and the sign-in
                // redirect; for cancel, the sheet is already dismissed.
                dialog.dismiss();
            }
        };
        // All ten views share one listener, which tells them apart by view id.
        mViewWeixin.setOnClickListener(listener);
        mViewPengyou.setOnClickListener(listener);
        mViewqq.setOnClickListener(listener);
        mViewqqzone.setOnClickListener(listener);
        copylayout.setOnClickListener(listener);
        mBtnCancel.setOnClickListener(listener);
        collection.setOnClickListener(listener);
        fabulous.setOnClickListener(listener);
        uninterested.setOnClickListener(listener);
        complaintLayout.setOnClickListener(listener);
    }

    /**
     * For SINA, it posts describe followed directly by Connect as text, with the image. For other
     * platforms, it posts a web card when flag is true and a video card otherwise, both with
     * picture as the thumbnail.
     */
    public static void share(Activity activity, SHARE_MEDIA media, String picture, String Connect, String Title, String describe, boolean flag) {
        // picture is passed to UMImage as a string image source.
        UMImage image = new UMImage(activity, picture);
        UMWeb web = new UMWeb(Connect);
        web.setTitle(Title);
        web.setDescription(describe);
        web.setThumb(image);
        // On result, error and cancel alike, this sets the static flag of both detail activities
        // to true; onStart does nothing.
        UMShareListener umShareListener = new UMShareListener() {
            public void onStart(SHARE_MEDIA share_media) {
            }

            public void onResult(SHARE_MEDIA share_media) {
                VideodetailsActivity.flag = true;
                NewsdetailActivity.flag = true;
            }

            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                VideodetailsActivity.flag = true;
                NewsdetailActivity.flag = true;
            }

            public void onCancel(SHARE_MEDIA share_media) {
                VideodetailsActivity.flag = true;
                NewsdetailActivity.flag = true;
            }
        };
        // Only this branch attaches umShareListener, so the web and video shares never set the two
        // flags.
        if (SHARE_MEDIA.SINA.equals(media)) {
            // Example: describe "Watch: " and Connect "x" give the text "Watch: x", with no
            // separator added.
            new ShareAction(activity).setPlatform(media).withText(describe + Connect).withMedias(new UMImage[]{image}).setCallback(umShareListener).share();
        } else if (flag) {
            new ShareAction(activity).setPlatform(media).withMedia(web).share();
        } else {
            UMVideo video = new UMVideo(Connect);
            video.setTitle(Title);
            video.setThumb(image);
            video.setDescription(describe);
            new ShareAction(activity).setPlatform(media).withMedia(video).share();
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for an exact name match; a null list gives false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isQQClientAvailable(Context context) {
        // Same scan as isWeixinAvilible, but for the com.tencent.mobileqq package.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
