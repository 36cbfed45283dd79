/*
 * Read-only holder for one page of a topic list: code, msg, a total count as a string, and items
 * with id, title and a picture list.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 我的话题
 */
public class Newsmy {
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
        private List<String> picList;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Several pictures per topic and no single picUrl.
         */
        public List<String> getPicList() {
            return picList;
        }
    }
}
