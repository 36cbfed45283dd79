/*
 * Read-only holder for one page of search results: code, msg, a total count as a string, and items
 * with id, title, source, publish time, pictures, video fields and a head image.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 搜索新闻
 */
public class Search {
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
        private String source;
        /**
         * Publish time as a string, unlike the long pubTimeL in Journalism, so it is shown without
         * conversion.
         */
        private String pubTime;
        private String picUrl;
        /**
         * picList offers several pictures next to the single picUrl.
         */
        private List<String> picList;
        private String videoUrl;
        private String videoType;
        private String userHead;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String getPubTime() {
            return pubTime;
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

        public String getUserHead() {
            return userHead;
        }
    }
}
