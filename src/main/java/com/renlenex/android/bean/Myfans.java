/*
 * Holds one page of a fan list: code, msg, a total count as a string, and items with name, head
 * icon, follow flag and media number.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 我的粉丝
 */
public class Myfans {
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
        private String uname;
        private String headiconPath;
        /**
         * Follow flag, the only field of an item with a setter.
         */
        private boolean focusTag;
        private String mediaNo;

        public String getUname() {
            return uname;
        }

        public String getHeadiconPath() {
            return headiconPath;
        }

        public boolean isFocusTag() {
            return focusTag;
        }

        /**
         * Lets a shown row change its follow state without a new reply.
         */
        public void setFocusTag(boolean focusTag) {
            this.focusTag = focusTag;
        }

        public String getMediaNo() {
            return mediaNo;
        }
    }
}
