/*
 * Holds a reply code and a list of entries with _id, title and codeEn. It is read-only and filled
 * by reflection, and an unfilled code reads 0 rather than null.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 栏目
 */
public class Column {
    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String _id;
        private String title;
        private String codeEn;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getCodeEn() {
            return codeEn;
        }
    }
}
