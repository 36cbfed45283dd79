/*
 * Read-only holder for one news detail. The outer object wraps a single info object carrying the
 * article's text, picture, source, publish time, counters, follow flag and tags, plus a list of
 * recommended news. Each recommended item is a smaller summary with id, title, source, time and
 * picture. Only getters exist, so callers can read these values but not change them.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 新闻详情
 */
public class Info {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * The underscore-led name is kept as is, so its getter is get_id.
         */
        private String _id;
        private String title;
        private String brief;
        private String picUrl;
        private String source;
        /**
         * Publish time as a long, matching pubTimeL in the news lists; the search list carries its
         * time as a string instead.
         */
        private long pubTimeL;
        private String content;
        /**
         * The two counters are ints and stay 0 when never set.
         */
        private int praiseNum;
        private int discussNum;
        private String mediaNo;
        /**
         * Follow state, read through isFocusTag.
         */
        private boolean focusTag;
        private List<String> tags;
        /**
         * Holds the smaller item type below, not full details, so a recommendation carries no
         * content, counters or tags.
         */
        private List<RecommentNewsBean> recommentNews;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getSource() {
            return source;
        }

        public long getPubTimeL() {
            return pubTimeL;
        }

        public String getContent() {
            return content;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getDiscussNum() {
            return discussNum;
        }

        public String getMediaNo() {
            return mediaNo;
        }

        public boolean isFocusTag() {
            return focusTag;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<RecommentNewsBean> getRecommentNews() {
            return recommentNews;
        }

        public static class RecommentNewsBean {
            private String _id;
            private String title;
            private String source;
            private long pubTimeL;
            private String picUrl;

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
        }
    }
}
