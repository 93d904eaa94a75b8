/*
 * Holds a parsed city list response where each entry carries its own id, the id of its province
 * and a display name; callers filter the whole list by province id themselves.
 */
package com.bigkoo.pickerview.adapter;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 城市列表（全部城市，按 province_id 筛选）
 */
public class GetCityBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int city_id;
        private int province_id;
        private String city_name;

        public int getCity_id() {
            return city_id;
        }

        public int getProvince_id() {
            return province_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
