/*
 * Uploads an image, posts a news item and loads the column list, each as one HTTP request built
 * from a form map and a "token" header and sent through OkhttpUtil. Results go to the view stored
 * by bindHybridView. Each request shows the view's loading dialog first, and every callback path
 * hides it. A response whose JSON "code" is 0 is parsed by Gson into a bean for the view. Other
 * codes, and every news-add response, go as raw text to CallBackUtils.doCallBackMethod.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Column;
import com.renlenex.android.bean.Uploadimg;
import com.renlenex.android.ui.basepresent.BaseReleasePresent;
import com.renlenex.android.ui.baseview.BaseReleaseInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleasePresent implements BaseReleasePresent<String> {
    /**
     * Set only by bindHybridView. Each request method dereferences it at once and again inside its
     * callbacks, so a view must be bound before any request is made.
     */
    BaseReleaseInfoView releaseInfoView;

    @Override
    public void initBundle(Bundle paramBundle) {

    }

    @Override
    public void bindHybridView(BaseReleaseInfoView hybridView) {
        this.releaseInfoView = hybridView;

    }

    @Override
    public void unBind() {

    }

    @Override
    public void uploadImg(File img, String token, int key) {
        // The dialog opens before the request, and both onFailure and onResponse close it, so no
        // outcome leaves it showing.
        releaseInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // These two form fields travel alongside the file part. The token goes in a header, not in
        // the form.
        paramsMap.put("action", "uploadimage");
        paramsMap.put("encode", "utf-8");
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.FILEUPLOADIMG;
        // The file goes out under the part name "upfile" with the type "image". The key argument
        // is never sent; the callback hands it back unchanged.
        OkhttpUtil.okHttpUploadFile(url, img, "upfile", "image", paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("UPLOADIMG", e.toString());
                releaseInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("UPLOADIMG", response);
                // The dialog is hidden before parsing, so a body that throws JSONException below
                // still leaves it closed.
                releaseInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // With code 0, the whole body is parsed a second time by Gson into Uploadimg
                    // and returned with the caller's key. Any other code passes the raw body on
                    // instead of giving the view a result.
                    if (jsonObject.getInt("code") == 0) {
                        Gson gson = new Gson();
                        Uploadimg uploadimg = gson.fromJson(response, Uploadimg.class);
                        releaseInfoView.uploadImgdata(uploadimg, key);
                    }else{
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void newsadd(String title, String brief, String tags, String columnId, String content, String picListStr, String token) {
        releaseInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("columnId", columnId);
        paramsMap.put("content", content);
        paramsMap.put("picListStr", picListStr);
        paramsMap.put("title", title);
        paramsMap.put("brief", brief);
        // The tags string is sent under the field name "tagsarr". All seven values go into the map
        // exactly as given.
        paramsMap.put("tagsarr", tags);
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.NEWSADD;
        OkhttpUtil.okHttpPost(url, paramsMap, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("NEWSADD", e.toString());
                releaseInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("NEWSADD", response);
                releaseInfoView.hideLoaddingDialog();
                // Unlike uploadImg and column, nothing checks "code" here. The view always gets
                // the raw body, and doCallBackMethod receives it too, whatever the code.
                releaseInfoView.newsadddata(response);
                CallBackUtils.doCallBackMethod(response);
            }
        });
    }

    @Override
    public void column(String token) {
        releaseInfoView.showLoaddingDialog();
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("token", token);
        String url = ConstantUtil.BASEURL + ConstantUtil.COLUMN;
        // Passing null params sends a GET that carries only the token header.
        OkhttpUtil.okHttpGet(url, null, headerMap, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COLUMN", e.toString());
                releaseInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                releaseInfoView.hideLoaddingDialog();
                try {
                    // A body that is not JSON, or that has no integer "code", throws
                    // JSONException. That is caught below, so the view gets no column data.
                    if (new JSONObject(response).getInt("code") == 0) {
                        Gson gson = new Gson();
                        Column column = gson.fromJson(response, Column.class);
                        releaseInfoView.columndata(column);
                    } else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
