/*
 * Read-only holder for a video detail. Info carries title, like and comment counts, follow flag,
 * video url, media number, source and brief. It has no status code.
 */
package com.renlenex.android.bean;

/**
 * 视频详情
 */
public class VideoInfo {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String title;
        /**
         * The counts are ints that stay 0 when never set.
         */
        private int praiseNum;
        private int discussNum;
        /**
         * Follow state for the media number below, read through isFocusTag.
         */
        private boolean focusTag;
        private String videoUrl;
        private String mediaNo;
        private String source;
        private String brief;

        public String getTitle() {
            return title;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getDiscussNum() {
            return discussNum;
        }

        public boolean isFocusTag() {
            return focusTag;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getMediaNo() {
            return mediaNo;
        }

        public String getSource() {
            return source;
        }

        public String getBrief() {
            return brief;
        }
    }
}
