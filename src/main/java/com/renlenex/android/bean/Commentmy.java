/*
 * Holds a reply code, a message, a record total and a list of comment rows, each linked to its
 * news item. It is read-only and filled only by reflection, so an unfilled object field reads null
 * and the code reads 0.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 我的评论
 */
public class Commentmy {
    private int code;
    private String msg;
    /**
     * totalRecord is a String and not a number, so it must be parsed before it can be used as a
     * count.
     */
    private String totalRecord;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One comment row, carrying the comment together with its news title, newsId, picture and
     * video fields. All of them are strings, and any that are absent are null.
     */
    public static class ListBean {
        private String userName;
        private String content;
        private String newsTitle;
        /**
         * The time is kept as text, in whatever form it was received.
         */
        private String ctimeStr;
        private String userHead;
        private String picUrl;
        private String newsId;
        private String videoUrl;
        private String videoType;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getCtimeStr() {
            return ctimeStr;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getNewsId() {
            return newsId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoType() {
            return videoType;
        }
    }
}
