/*
 * Response model for the user's own profile. One data object holds identity, profile text,
 * location as both IDs and names, a completion value and follower counts. Values are set from the
 * response and read only through getters.
 */
package com.minenia.sayemotion.network.bean;

import com.minenia.sayemotion.base.BaseBean;

/**
 * 个人信息
 */
public class GetUserInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String avatar;
        private String nickname;
        private String introduction;
        private String birthday;
        private String age;
        /**
         * Location comes both as names here and as numeric IDs in province_id and city_id.
         */
        private String province_name;
        private String city_name;
        /**
         * Kept as a string rather than a number; any formatting is left to the caller.
         */
        private String information_percentage;
        /**
         * Kept as a raw int code, with no mapping in this class.
         */
        private int sex;
        private int province_id;
        private int city_id;
        /**
         * Follower, following and favorite counts are plain ints.
         */
        private int fans_num;
        private int follow_num;
        private int favorite_num;

        public int getUser_id() {
            return user_id;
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

        public String getBirthday() {
            return birthday;
        }

        public String getAge() {
            return age;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getInformation_percentage() {
            return information_percentage;
        }

        public int getSex() {
            return sex;
        }

        public int getProvince_id() {
            return province_id;
        }

        public int getCity_id() {
            return city_id;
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
    }
}
