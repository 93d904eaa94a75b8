/*
 * Response model for a fan or follow list. It holds the shared code and message plus a list of
 * user entries, each with an ID, a follow state, a self flag, a nickname and an avatar. Values
 * come from the response and are exposed only through getters.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 粉丝 / 关注列表
 */
public class FanListBean extends BaseBean {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One user row. follow_status and is_myself stay as the raw integers the server sends.
     */
    public static class DataBean {
        private int user_id;
        private int follow_status;
        private int is_myself;
        private String nickname;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public int getIs_myself() {
            return is_myself;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
