/*
 * Holds one media number's profile: name, head icon path, description, counts and whether it is
 * followed. It is read-only and filled only by reflection.
 */
package com.renlenex.android.bean;

/**
 * 媒体号信息
 */
public class Getmediano {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String uname;
        private String headiconPath;
        private String descs;
        /**
         * topicNum and fansNum are ints and focusTag is a boolean, so unfilled values read 0 and
         * false rather than null.
         */
        private int topicNum;
        private int fansNum;
        private boolean focusTag;

        public String getUname() {
            return uname;
        }

        public String getHeadiconPath() {
            return headiconPath;
        }

        public String getDescs() {
            return descs;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public int getFansNum() {
            return fansNum;
        }

        public boolean isFocusTag() {
            return focusTag;
        }
    }
}
