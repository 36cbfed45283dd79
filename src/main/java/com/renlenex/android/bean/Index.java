/*
 * Read-only nested holder for a tag list: info wraps a list of records, and each record offers
 * only its name through a getter.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 标签列表
 */
public class Index {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
