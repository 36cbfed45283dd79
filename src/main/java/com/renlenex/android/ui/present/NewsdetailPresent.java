/*
 * Drives a news detail screen. Each request method sends one GET to its own endpoint under
 * ConstantUtil.BASEURL, with the token as a header and the method's arguments as query parameters,
 * and reports back to the view set by bindHybridView, so binding must come first. Responses follow
 * one pattern: the body is parsed with org.json, and code 0 counts as success. A success is passed
 * on either as a Gson-decoded bean or as the raw string. Any other code goes to
 * CallBackUtils.doCallBackMethod. Most requests show the loading dialog and hide it in both
 * callbacks, but add, comment, topNews and middleNews never touch it.
 */
package com.renlenex.android.ui.present;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.renlenex.android.bean.Add;
import com.renlenex.android.bean.Getstatus;
import com.renlenex.android.bean.Info;
import com.renlenex.android.bean.News;
import com.renlenex.android.bean.PicLink;
import com.renlenex.android.ui.basepresent.BaseNewsdetailPresent;
import com.renlenex.android.ui.baseview.BaseNewsdetailInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.utils.CallBackUtil;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.OkhttpUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsdetailPresent implements BaseNewsdetailPresent<String> {
    /**
     * Used by the request methods and their callbacks and set only in bindHybridView. A request
     * made before binding fails with NullPointerException, either at showLoaddingDialog or, for
     * methods without a dialog, when a code-0 response reaches the view.
     */
    BaseNewsdetailInfoView newsdetailInfoView;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void bindHybridView(BaseNewsdetailInfoView newsdetailinfoview) {
        this.newsdetailInfoView = newsdetailinfoview;
    }

    @Override
    public void unBind() {

    }

    /**
     * Loads the detail for one item. The id is sent as the oid parameter rather than newsId, which
     * the other item requests here use. A code-0 body is decoded into Info and given to
     * Newsdetaildata.
     */
    @Override
    public void Newsdetail(String id,String token) {
        // Shown before the request. Both callbacks hide it, so a hide follows each show as long as
        // OkhttpUtil invokes one of the two callbacks.
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("oid",id);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INFO, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("INFO", e.toString());
                newsdetailInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("INFO", response);
                // Hiding the dialog before parsing means it closes even when the body is not JSON
                // or lacks a code, cases the catch below only prints.
                newsdetailInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    // Success requires code to be exactly 0. JSONObject.getInt throws
                    // JSONException when code is absent or cannot be read as an int, and that ends
                    // in the catch.
                    if (code==0){
                        Gson gson=new Gson();
                        // Gson parses the whole body a second time into the bean, and the
                        // JSONObject above serves only to read code.
                        Info info=gson.fromJson(response,Info.class);
                        newsdetailInfoView.Newsdetaildata(info);
                    }else {
                        // A non-zero code passes the untouched body on. The view receives nothing
                        // on this path apart from the dialog already being hidden.
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the id as newsId to ADD without showing or hiding the loading dialog, so it never
     * changes the dialog state of another request in progress. A network failure is only logged
     * and the view hears nothing. Code 0 yields an Add bean for adddata.
     */
    @Override
    public void add(String id,String token) {
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("newsId",id);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.ADD, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("ADD", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("ADD", response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        Gson gson=new Gson();
                        Add add=gson.fromJson(response,Add.class);
                        newsdetailInfoView.adddata(add);
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets or clears an action on one item. Checked is sent as confirmTag in text form, "true" or
     * "false", alongside newsId. On code 0 the raw response and the tag "parse" go to successdata.
     * interest and collect call the same view method, so the second argument is how the view tells
     * the three apart.
     */
    @Override
    public void parse(String id,String token,boolean Checked) {
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("confirmTag",Checked+"");
        paramsMap.put("newsId",id);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.PARSE, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("PARSE", e.toString());
                newsdetailInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.e("PARSE", response);
                newsdetailInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        // No bean is built here; the raw JSON string goes to the view as received.
                        newsdetailInfoView.successdata(response,"parse");
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request shape as parse, but against the INTEREST endpoint. A successful response
     * reaches successdata with the tag "interest".
     */
    @Override
    public void interest(String id,String token,boolean Checked) {
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("confirmTag",Checked+"");
        paramsMap.put("newsId",id);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INTEREST, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("INTEREST", e.toString());
                newsdetailInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
            newsdetailInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        newsdetailInfoView.successdata(response,"interest");
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same shape against COLLECT. For example, collect("12", token, false) sends confirmTag
     * "false" and newsId "12", and on code 0 calls successdata(response, "collect").
     */
    @Override
    public void collect(String id,String token,boolean Checked) {
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("confirmTag",Checked+"");
        paramsMap.put("newsId",id);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.COLLECT, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COLLECT", e.toString());
                newsdetailInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse(String response) {
            newsdetailInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        newsdetailInfoView.successdata(response,"collect");
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one page of comments for newsId from the NEWS endpoint, with the page as text and a
     * fixed limit, so page 2 sends page "2" and limit "20". No dialog is shown. A network failure
     * is only logged, and on code 0 the body is decoded into News for commentdata.
     */
    @Override
    public void comment(String id,int page,String token) {
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("newsId",id);
        paramsMap.put("page",page+"");
        paramsMap.put("limit","20");
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.NEWS, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("NEWS", e.toString());
            }

            @Override
            public void onResponse( String response) {
                Log.e("NEWS", response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        Gson gson=new Gson();
                        News news=gson.fromJson(response,News.class);
                        newsdetailInfoView.commentdata(news);
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Submits a comment through a GET, with newsId and content as parameters and content put into
     * the map as given. On code 0 the raw response goes to addcommentdata without decoding.
     */
    @Override
    public void addcomment(String id,String content,String token) {
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("newsId",id);
        paramsMap.put("content",content);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.COMMENT, paramsMap, headerMap,new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COMMENT", e.toString());
                newsdetailInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse( String response) {
            Log.e("COMMENT", response);
            newsdetailInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        newsdetailInfoView.addcommentdata(response);
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts on a comment rather than an item: the id is sent as commentId. Both callbacks log under
     * the tag "COMMENT", shared with addcomment, and a success passes the raw response to
     * praisedata.
     */
    @Override
    public void praise(String id,String token) {
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("commentId",id);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.PRAISE, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("COMMENT", e.toString());
                newsdetailInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse( String response) {
                Log.e("COMMENT", response);
                newsdetailInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        newsdetailInfoView.praisedata(response);
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends mediaNo to SUBSCRIBEMEDIANO with the dialog shown. On code 0 the raw response goes to
     * subscribeMediaNodata.
     */
    @Override
    public void subscribeMediaNo(String mediaNo, String token) {
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("mediaNo",mediaNo);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.SUBSCRIBEMEDIANO, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("SUBSCRIBEMEDIANO", e.toString());
                newsdetailInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse( String response) {
                Log.e("SUBSCRIBEMEDIANO", response);
                newsdetailInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        newsdetailInfoView.subscribeMediaNodata(response);
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors subscribeMediaNo against UNSUBSCRIBEMEDIANO. A success calls the same
     * subscribeMediaNodata, so only the response body can show the view which of the two requests
     * finished.
     */
    @Override
    public void unSubscribeMediaNo(String mediaNo, String token) {
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap=new HashMap<>();
        paramsMap.put("mediaNo",mediaNo);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.UNSUBSCRIBEMEDIANO, paramsMap,headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.e("UNSUBSCRIBEMEDIANO", e.toString());
                newsdetailInfoView.hideLoaddingDialog();
            }

            @Override
            public void onResponse( String response) {
                Log.e("UNSUBSCRIBEMEDIANO", response);
                newsdetailInfoView.hideLoaddingDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if (code==0){
                        newsdetailInfoView.subscribeMediaNodata(response);
                    }else {
                        CallBackUtils.doCallBackMethod(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks INDEXBYADTYPE for adType "1" without a dialog, and a network failure is only logged.
     * Code 0 decodes into PicLink for topNewsdata.
     */
    @Override
    public void topNews(String token) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("adType","1");
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INDEXBYADTYPE,
               paramsMap , headerMap,new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        Log.e("topNews", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("topNews", response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            if (code==0){
                                Gson gson=new Gson();
                                PicLink picLink=gson.fromJson(response,PicLink.class);
                                newsdetailInfoView.topNewsdata(picLink);
                            }else {
                                CallBackUtils.doCallBackMethod(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void middleNews(String token) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Only this adType value and the view callback, middleNewsdata, differ from topNews. Both
        // decode into PicLink.
        paramsMap.put("adType","2");
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.INDEXBYADTYPE,
                paramsMap , headerMap,new CallBackUtil.CallBackString() {
                    @Override
                     public void onFailure(Call call, Exception e) {
                        Log.e("middleNews", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("middleNews", response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            if (code==0){
                                Gson gson=new Gson();
                                PicLink picLink=gson.fromJson(response,PicLink.class);
                                newsdetailInfoView.middleNewsdata(picLink);
                            }else {
                                CallBackUtils.doCallBackMethod(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void Complaint(String token) {

    }

    /**
     * Reads the state of newsId from GETSTATUS while the dialog is shown. Code 0 is decoded into
     * Getstatus and given to getstatusdata, and other codes go to CallBackUtils.doCallBackMethod
     * as elsewhere.
     */
    @Override
    public void getstatus(String newsId, String token) {
        newsdetailInfoView.showLoaddingDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("newsId",newsId);
        HashMap<String,String> headerMap=new HashMap<>();
        headerMap.put("token",token);
        OkhttpUtil.okHttpGet(ConstantUtil.BASEURL + ConstantUtil.GETSTATUS,
                paramsMap , headerMap,new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        Log.e("GETSTATUS", e.toString());
                        newsdetailInfoView.hideLoaddingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("GETSTATUS", response);
                        // As in the other handlers, the dialog is closed before parsing, so a
                        // malformed body still clears it.
                        newsdetailInfoView.hideLoaddingDialog();
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            if (code==0){
                                Gson gson=new Gson();
                                Getstatus getstatus=gson.fromJson(response,Getstatus.class);
                                newsdetailInfoView.getstatusdata(getstatus);
                            }else {
                                CallBackUtils.doCallBackMethod(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
