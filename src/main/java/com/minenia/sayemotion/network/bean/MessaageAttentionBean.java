/*
 * Holds a list of follow-message entries, each naming the follower by user_id, avatar and
 * nickname, with a time string ctime; the class has getters only, and the list and its items stay
 * null until filled.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 关注消息
 */
public class MessaageAttentionBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String avatar;
        private String nickname;
        private String ctime;

        public int getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
