/*
 * Holds the server endpoint addresses that NetWorkHttp posts to. Each address is built once by
 * appending a /love_v1/module/action path to BASE_URL. The fields are public and non-final, and
 * each value is fixed when the class is first initialized.
 */
package com.minenia.sayemotion.network;

public class Urls {

    /**
     * Read from the system property sayemotion.base_url at class load, falling back to the
     * built-in default when the property is unset. It must stay above the endpoint fields, which
     * copy it during class initialization in textual order. Changing BASE_URL later does not alter
     * any endpoint already built.
     */
    public static String BASE_URL = System.getProperty("sayemotion.base_url", "https://backend.example");

    /**
     * Each endpoint string is concatenated once. For example, POST_GET_TOPIC becomes BASE_URL
     * followed by /love_v1/love-topic/get-topic.
     */
    public static String POST_SAVE_AVATAR = BASE_URL + "/love_v1/love-user/save-avatar";
    public static String POST_SAVE_SAVE_USER_INFO = BASE_URL + "/love_v1/love-user/save-user-info";    //修改个人信息—保存
    public static String POST_SAVE_SEND_SMS = BASE_URL + "/love_v1/love-sms-log/send-sms";    //验证码
    public static String POST_REGISTER = BASE_URL + "/love_v1/love-user/register";    //注册
    public static String POST_GET_USER_INFO = BASE_URL + "/love_v1/love-user/get-user-info";    //获取个人信息
    public static String POST_GET_SMS_CODE = BASE_URL + "/love_v1/love-sms-log/get-sms-code";    //获取验证码
    public static String POST_SAVE_FEEDBACK = BASE_URL + "/love_v1/love-feedback/save-feedback";    //保存建议
    public static String POST_FEEDBACK_TYPE = BASE_URL + "/love_v1/love-feedback/feedback-type";    //关于父类类型获取
    public static String POST_GET_TOPIC = BASE_URL + "/love_v1/love-topic/get-topic";    //获取话题列表
    public static String POST_TOPIC_DETAIL = BASE_URL + "/love_v1/love-topic/topic-detail";    //话题详情
    public static String POST_FAN_LIST = BASE_URL + "/love_v1/love-follow/fans-list";    //粉丝列表
    public static String POST_FOLLOW_LIST = BASE_URL + "/love_v1/love-follow/follow-list";    //关注列表
    public static String POST_WORD_LIST = BASE_URL + "/love_v1/love-words/word-list";    //留言列表
    public static String POST_FOLLOW = BASE_URL + "/love_v1/love-follow/follow";    //关注与取消关注
    public static String POST_FAVORITE_WORD = BASE_URL + "/love_v1/love-words/favorite-word";    //留言点赞
    public static String POST_COLLECTION_WORD = BASE_URL + "/love_v1/love-words/collection-word";    //留言想心碎鸟
    public static String POST_WORD_DETAIL = BASE_URL + "/love_v1/love-words/word-detail";    //留言详情
    public static String POST_SAVE_COMMENT = BASE_URL + "/love_v1/love-comment/save-comment";    //保存评论
    public static String POST_FAVORITE_COMMENT = BASE_URL + "/love_v1/love-comment/favorite-comment";    //保存点赞
    public static String POST_SAVE_WORD = BASE_URL + "/love_v1/love-words/save-word";    //保存留言
    public static String POST_SEARCH_WORD = BASE_URL + "/love_v1/love-words/search-word";    //搜索留言
    public static String POST_FOLLOW_TOPIC = BASE_URL + "/love_v1/love-topic/follow-topic";    //话题关注
    public static String POST_DELETE_WORD = BASE_URL + "/love_v1/love-words/delete-word";    //删除留言
    public static String POST_GET_IMG_URL = BASE_URL + "/love_v1/love-img/get-img-url";    //获取图片上传地址
    public static String POST_GET_TA_USER_INFO = BASE_URL + "/love_v1/love-user/get-ta-user-info";    //获取用户留言列表
    public static String POST_GET_FOLLOW_LIST = BASE_URL + "/love_v1/love-follow/get-follow-list";    //获取关注列表
    public static String POST_GET_FANS_LIST = BASE_URL + "/love_v1/love-follow/get-fans-list";    //获取粉丝列表
    /**
     * A single endpoint serves every message kind; NetWorkHttp tells them apart through the type
     * parameter.
     */
    public static String POST_GET_MESSAGE = BASE_URL + "/love_v1/love-message/get-message";    //获取消息
    public static String POST_FORWARD_WORD = BASE_URL + "/love_v1/love-words/forward-word";    //私信
    public static String POST_REPORT_COMMENT = BASE_URL + "/love_v1/love-comment/report-comment";    //评论举报
    public static String POST_REPORT_WORD = BASE_URL + "/love_v1/love-words/report-word";    //留言举报
    public static String POST_WX_LOGIN = BASE_URL + "/love_v1/love-user/wx-login";    //微信登陆
    public static String POST_HOME_WORD_LIST = BASE_URL + "/love_v1/love-words/home-word-list";    //首页留言列表
    public static String POST_RECOMMEND_WORD_LIST = BASE_URL + "/love_v1/love-words/recommend-word-list";    //推荐列表
    public static String POST_GET_PROVINCE = BASE_URL + "/love_v1/love-places/get-province";    //获取省份
    public static String POST_GET_CITY = BASE_URL + "/love_v1/love-places/get-city";    //获取城市
}
