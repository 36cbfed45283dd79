/*
 * Read-only holder for one page of a comment list: code, msg, a total count as a string, and
 * items. Each item carries the commenter's head, name and city, the text, a time string, and like
 * state and count.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 评论列表
 */
public class News {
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
        private String userHead;
        private String userName;
        private String userCity;
        private String content;
        /**
         * Creation time arrives already formatted as a string.
         */
        private String ctimeStr;
        /**
         * Whether this comment is liked, read through isPraiseTag. The count beside it is an int,
         * and neither has a setter.
         */
        private boolean praiseTag;
        private int praiseNum;

        public String get_id() {
            return _id;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getContent() {
            return content;
        }

        public String getCtimeStr() {
            return ctimeStr;
        }

        public boolean isPraiseTag() {
            return praiseTag;
        }

        public int getPraiseNum() {
            return praiseNum;
        }
    }
}
