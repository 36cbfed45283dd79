/*
 * Holds one province: its name, which getPickerViewText returns for the picker, and its city
 * names.
 */
package com.renlenex.android.bean;

import java.util.List;

/**
 * 省份和城市，来自 assets/city.json
 */
public class CityBean {
    private String name;
    private List<String> city_list;

    public List<String> getCity_list() {
        return city_list;
    }

    //选择器显示的省份名
    public String getPickerViewText() {
        return name;
    }
}
