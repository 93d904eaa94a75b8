/*
 * Holds a parsed province list response whose entries pair a province id with a display name; the
 * list order fixes the index a picker dialog maps back to an id.
 */
package com.bigkoo.pickerview.adapter;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 省份列表
 */
public class GetProvinceBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int province_id;
        private String province_name;

        public int getProvince_id() {
            return province_id;
        }

        public String getProvince_name() {
            return province_name;
        }
    }
}
