/*
 * Response model for another user's profile page. Its data holds the user's profile fields and the
 * list of that user's posts. The post entries reuse the word list's entry type. All values are
 * read-only through getters.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

import java.util.ArrayList;

/**
 * 他人主页
 */
public class GetTaUserInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoDataBean userInfoData;
        /**
         * Entries use WordListBean.DataBean, so code that already handles that list type can take
         * these posts too.
         */
        private ArrayList<WordListBean.DataBean> words_data;

        public UserInfoDataBean getUserInfoData() {
            return userInfoData;
        }

        public ArrayList<WordListBean.DataBean> getWords_data() {
            return words_data;
        }

        /**
         * Profile of the viewed user. Counts and codes are ints; text and dates are strings.
         */
        public static class UserInfoDataBean {
            private int user_id;
            private int fans_num;
            private int follow_num;
            private int favorite_num;
            /**
             * Whether the viewer follows this user, kept as the raw int from the server.
             */
            private int is_follow;
            /**
             * Kept as a raw int code; no mapping to labels happens here.
             */
            private int sex;
            private String avatar;
            private String nickname;
            private String introduction;
            private String location;
            /**
             * Birthday and age both arrive as strings. Age is not computed from birthday in this
             * class.
             */
            private String birthday;
            private String age;

            public int getUser_id() {
                return user_id;
            }

            public int getFans_num() {
                return fans_num;
            }

            public int getFollow_num() {
                return follow_num;
            }

            public int getFavorite_num() {
                return favorite_num;
            }

            public int getIs_follow() {
                return is_follow;
            }

            public int getSex() {
                return sex;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getLocation() {
                return location;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getAge() {
                return age;
            }
        }
    }
}
