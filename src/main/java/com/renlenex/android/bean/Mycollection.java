/*
 * Holds one page of a list reply: code, msg, a total count kept as a string, and items. Each item
 * has an id, title, read time, brief, counts, like flag, pictures and video fields. RecordActivity
 * shows MycollectionFragment with this shape for its collect, like and history pages.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 我的收藏、点赞、历史
 */
public class Mycollection {
    private int code;
    private String msg;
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

    public static class ListBean {
        private String _id;
        private String title;
        /**
         * Read time is a string, not a number, so nothing here parses it.
         */
        private String readTime;
        private String brief;
        private int discussNum;
        /**
         * praiseNum and isParse are the only fields with setters, so a shown item's like count and
         * like flag can be changed in place.
         */
        private int praiseNum;
        /**
         * Like state as an int flag, not a boolean, matching isParse in Isparse.
         */
        private int isParse;
        private String userHead;
        private String picUrl;
        /**
         * Several pictures for one item, beside the single picUrl.
         */
        private List<String> picList;
        private String videoUrl;
        private String videoType;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getReadTime() {
            return readTime;
        }

        public String getBrief() {
            return brief;
        }

        public int getDiscussNum() {
            return discussNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        /**
         * Replaces the like count held by this item.
         */
        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getIsParse() {
            return isParse;
        }

        /**
         * Replaces the int like flag held by this item.
         */
        public void setIsParse(int isParse) {
            this.isParse = isParse;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public List<String> getPicList() {
            return picList;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoType() {
            return videoType;
        }
    }
}
