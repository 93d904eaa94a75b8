/*
 * Holds a list of system-message entries, each just an avatar, the message text and its time
 * string; with getters only, fields stay null until filled and cannot be changed through this
 * class.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 系统消息
 */
public class MessaageSystemBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String message;
        private String ctime;

        public String getAvatar() {
            return avatar;
        }

        public String getMessage() {
            return message;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
