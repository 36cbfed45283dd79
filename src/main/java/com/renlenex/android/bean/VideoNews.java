/*
 * Read-only holder for one page of a video list: code, msg, a total count as a string, and items.
 * Each item has id, title, brief, source, video url and type, cover picture, head image, media
 * number, follow flag and comment count.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 视频新闻列表
 */
public class VideoNews {
    /**
     * Status code of the page reply; msg carries its text.
     */
    private int code;
    private String msg;
    /**
     * Total count kept as a string, like the other list replies.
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
        private String brief;
        private String source;
        private String videoUrl;
        /**
         * Video type is a string next to the url.
         */
        private String videoType;
        /**
         * Cover picture for the video.
         */
        private String picUrl;
        private String userHead;
        private String mediaNo;
        /**
         * Follow flag read through isFocusTag; items have no setters, so a follow change is not
         * kept here.
         */
        private boolean focusTag;
        private int discussNum;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getSource() {
            return source;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoType() {
            return videoType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getMediaNo() {
            return mediaNo;
        }

        public boolean isFocusTag() {
            return focusTag;
        }

        public int getDiscussNum() {
            return discussNum;
        }
    }
}
