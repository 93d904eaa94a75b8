/*
 * Holds the single data object of a register reply: the session token and the user id.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

/**
 * 注册 / 微信登录
 */
public class RegisterBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The same data.token that TestSupport.newUser reads from the register reply.
         */
        private String token;
        private int user_id;

        public String getToken() {
            return token;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
