/*
 * Read-only holder for one page of a news list. It has a status code, a message, the total record
 * count and the page's items. Each item carries title, source, publish time, pictures, video
 * fields, a head image and ad fields. JournalismFragment reads code, msg, totalRecord and the
 * list.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 栏目新闻列表、媒体号新闻列表
 */
public class Journalism {
    /**
     * JournalismFragment treats 0 as success and shows msg for any other code.
     */
    private int code;
    private String msg;
    /**
     * Kept as a string. JournalismFragment turns it into an int with Integer.valueOf to decide
     * whether load-more stays on, so it must hold a decimal number.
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

    public static class ListBean {
        private String _id;
        private String title;
        private String source;
        private long pubTimeL;
        private String picUrl;
        private List<String> picList;
        private String videoUrl;
        private String videoType;
        private String userHead;
        /**
         * Ad marker read through isAdTag; adName and srcUrl sit beside it.
         */
        private boolean adTag;
        private String adName;
        private String srcUrl;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public long getPubTimeL() {
            return pubTimeL;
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

        public boolean isAdTag() {
            return adTag;
        }

        public String getAdName() {
            return adName;
        }

        public String getSrcUrl() {
            return srcUrl;
        }
    }
}
