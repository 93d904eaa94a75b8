/*
 * Maps each server endpoint to one method. Each method builds a fresh HttpParams form, adds the
 * token and its own fields under the server's key names, and passes the Urls constant, the reply
 * bean class and the caller's callback to the inherited post. Results and errors come back only
 * through that callback, so every method returns void and keeps no state between calls. Callers
 * share one instance obtained through get().
 */
package com.minenia.sayemotion.network;

import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.bigkoo.pickerview.adapter.GetCityBean;
import com.bigkoo.pickerview.adapter.GetProvinceBean;
import com.lzy.okgo.model.HttpParams;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.bean.FanListBean;
import com.minenia.sayemotion.network.bean.GetTaUserInfoBean;
import com.minenia.sayemotion.network.bean.GetTopicBean;
import com.minenia.sayemotion.network.bean.GetUserInfoBean;
import com.minenia.sayemotion.network.bean.HomeWordListBean;
import com.minenia.sayemotion.network.bean.ImgUrlBean;
import com.minenia.sayemotion.network.bean.MessaageAttentionBean;
import com.minenia.sayemotion.network.bean.MessaageCommentBean;
import com.minenia.sayemotion.network.bean.MessaageLikeBean;
import com.minenia.sayemotion.network.bean.MessaageSystemBean;
import com.minenia.sayemotion.network.bean.RegisterBean;
import com.minenia.sayemotion.network.bean.SearchWordBean;
import com.minenia.sayemotion.network.bean.TopicDetailBean;
import com.minenia.sayemotion.network.bean.WordDetailBean;
import com.minenia.sayemotion.network.bean.WordListBean;

/**
 * Extends HttpProtocol to reuse its post method and Callback type. Every request in this class
 * passes false as the last post argument.
 */
public class NetWorkHttp extends HttpProtocol {

    /**
     * Holder idiom: the JVM initializes InstanceHolder, and so builds sProtocol, only on the first
     * call to get(). Class initialization makes concurrent first calls see the same single
     * instance.
     */
    private static class InstanceHolder {
        private final static NetWorkHttp sProtocol = new NetWorkHttp();
    }

    /**
     * Callers obtain the shared instance here, as TopicFragment does before postGetTopic.
     */
    public static NetWorkHttp get() {
        return InstanceHolder.sProtocol;
    }


    /* ---------------------------------- 请求 ----------------------------------*/
    public void postGetSmsCode(Callback<BaseBean> callback, String tel) {
        // Sends only the phone number, under the key tel, and no token.
        HttpParams params = new HttpParams();
        params.put("tel", tel);
        post(Urls.POST_GET_SMS_CODE, params, BaseBean.class, callback, false);
    }

    /**
     * Same body as postGetSmsCode; the two differ only in the endpoint they post to.
     */
    public void postSendSms(Callback<BaseBean> callback, String tel) {
        HttpParams params = new HttpParams();
        params.put("tel", tel);
        post(Urls.POST_SAVE_SEND_SMS, params, BaseBean.class, callback, false);
    }

    /**
     * plat is fixed at 1, while code and version come from the caller. The reply is parsed into
     * RegisterBean, the same type postWxLogin returns.
     */
    public void postRegister(Callback<RegisterBean> callback, String tel, int code, String version) {
        HttpParams params = new HttpParams();
        params.put("tel", tel);
        params.put("code", code);
        params.put("plat", 1);
        params.put("version", version);
        post(Urls.POST_REGISTER, params, RegisterBean.class, callback, false);
    }

    /**
     * Token-only request whose reply is parsed into GetUserInfoBean.
     */
    public void postGetUserInfo(Callback<GetUserInfoBean> callback, String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        post(Urls.POST_GET_USER_INFO, params, GetUserInfoBean.class, callback, false);
    }

    /**
     * Feedback text goes under fb_content and the caller's numeric category under fb_type.
     */
    public void postSaveFeedback(Callback<BaseBean> callback, String token, String fb_content, int fb_type) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("fb_content", fb_content);
        params.put("fb_type", fb_type);
        post(Urls.POST_SAVE_FEEDBACK, params, BaseBean.class, callback, false);
    }


    /**
     * Fetches the topic list and focus data that TopicFragment renders; only the token is sent.
     */
    public void postGetTopic(Callback<GetTopicBean> callback, String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        post(Urls.POST_GET_TOPIC, params, GetTopicBean.class, callback, false);
    }

    /**
     * page is passed through unchanged, so the caller decides which page to load next.
     */
    public void postTopicDetail(Callback<TopicDetailBean> callback, String token, int topic_id, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("topic_id", topic_id);
        params.put("page", page);
        post(Urls.POST_TOPIC_DETAIL, params, TopicDetailBean.class, callback, false);
    }

    /**
     * All five fields are always sent: show_type and topic_id as ints, and word_content and
     * word_img_url as the caller gives them.
     */
    public void postSaveWord(Callback<BaseBean> callback, String token, int show_type, int topic_id, String word_content, String word_img_url) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("show_type", show_type);
        params.put("topic_id", topic_id);
        params.put("word_content", word_content);
        params.put("word_img_url", word_img_url);
        post(Urls.POST_SAVE_WORD, params, BaseBean.class, callback, false);
    }

    /**
     * Paged list calls send the page number as given. This class keeps no page counter, so the
     * caller must advance it.
     */
    public void postWordList(Callback<WordListBean> callback, String token, int type, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", type);
        params.put("page", page);
        post(Urls.POST_WORD_LIST, params, WordListBean.class, callback, false);
    }

    public void postFanList(Callback<FanListBean> callback, String token, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", page);
        post(Urls.POST_FAN_LIST, params, FanListBean.class, callback, false);
    }

    /**
     * Same parameters and reply type as postFanList, posted to the follow-list endpoint instead.
     */
    public void postFollowList(Callback<FanListBean> callback, String token, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", page);
        post(Urls.POST_FOLLOW_LIST, params, FanListBean.class, callback, false);
    }

    /**
     * is_follow sets the direction for bfollow_user_id. The reply is parsed into FanListBean
     * rather than BaseBean.
     */
    public void postFollow(Callback<FanListBean> callback, String token, int bfollow_user_id, int is_follow) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("bfollow_user_id", bfollow_user_id);
        params.put("is_follow", is_follow);
        post(Urls.POST_FOLLOW, params, FanListBean.class, callback, false);
    }

    /**
     * is_favorite sets the direction for word_id. postCollectWord and postFollowTopic use the same
     * flag-plus-id shape.
     */
    public void postFavoriteWord(Callback<BaseBean> callback, String token, int is_favorite, int word_id) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("is_favorite", is_favorite);
        params.put("word_id", word_id);
        post(Urls.POST_FAVORITE_WORD, params, BaseBean.class, callback, false);
    }

    public void postCollectWord(Callback<BaseBean> callback, String token, int is_collection, int word_id) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("is_collection", is_collection);
        params.put("word_id", word_id);
        post(Urls.POST_COLLECTION_WORD, params, BaseBean.class, callback, false);
    }

    /**
     * keyword is sent exactly as given; paging works as in the other list calls.
     */
    public void postSearchWord(Callback<SearchWordBean> callback, String token, String keyword, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("keyword", keyword);
        params.put("page", page);
        post(Urls.POST_SEARCH_WORD, params, SearchWordBean.class, callback, false);
    }

    public void postFollowTopic(Callback<BaseBean> callback, String token, int topic_id, int is_follow) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("topic_id", topic_id);
        params.put("is_follow", is_follow);
        post(Urls.POST_FOLLOW_TOPIC, params, BaseBean.class, callback, false);
    }

    public void postDeleteWord(Callback<BaseBean> callback, String token, int type, int word_id) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", type);
        params.put("word_id", word_id);
        post(Urls.POST_DELETE_WORD, params, BaseBean.class, callback, false);
    }

    /**
     * param is a single string carrying the edited profile data; the caller decides its format.
     */
    public void postSaveUserInfo(Callback<BaseBean> callback, String token, String param) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("param", param);
        post(Urls.POST_SAVE_SAVE_USER_INFO, params, BaseBean.class, callback, false);
    }

    public void postSaveAvatar(Callback<BaseBean> callback, String token, String avatar) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("avatar", avatar);
        post(Urls.POST_SAVE_AVATAR, params, BaseBean.class, callback, false);
    }

    /**
     * Token-only request; the ImgUrlBean reply holds the upload address named for
     * POST_GET_IMG_URL.
     */
    public void postGetImgUrl(Callback<ImgUrlBean> callback, String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        post(Urls.POST_GET_IMG_URL, params, ImgUrlBean.class, callback, false);
    }

    public void postWordDetail(Callback<WordDetailBean> callback, String token, int word_id, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("word_id", word_id);
        params.put("page", page);
        post(Urls.POST_WORD_DETAIL, params, WordDetailBean.class, callback, false);
    }

    public void postSaveComment(Callback<BaseBean> callback, String token, int word_id, String word_comment_content) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("word_id", word_id);
        params.put("word_comment_content", word_comment_content);
        post(Urls.POST_SAVE_COMMENT, params, BaseBean.class, callback, false);
    }

    /**
     * A comment like sends both word_id and comment_id, so the comment is addressed within its
     * word.
     */
    public void postFavoriteComment(Callback<BaseBean> callback, String token, int is_favorite_comment, int word_id, int comment_id) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("is_favorite_comment", is_favorite_comment);
        params.put("word_id", word_id);
        params.put("comment_id", comment_id);
        post(Urls.POST_FAVORITE_COMMENT, params, BaseBean.class, callback, false);
    }

    /**
     * ta_user_id selects whose profile and words are returned, one page at a time.
     */
    public void postGetTaUserInfo(Callback<GetTaUserInfoBean> callback, String token, int ta_user_id, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("ta_user_id", ta_user_id);
        params.put("page", page);
        post(Urls.POST_GET_TA_USER_INFO, params, GetTaUserInfoBean.class, callback, false);
    }

    /**
     * Unlike postFollowList and postFanList, these two take ta_user_id to list another user's
     * follows or fans.
     */
    public void postGetFollowList(Callback<FanListBean> callback, String token, int ta_user_id, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("ta_user_id", ta_user_id);
        params.put("page", page);
        post(Urls.POST_GET_FOLLOW_LIST, params, FanListBean.class, callback, false);
    }

    public void postGetFanList(Callback<FanListBean> callback, String token, int ta_user_id, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("ta_user_id", ta_user_id);
        params.put("page", page);
        post(Urls.POST_GET_FANS_LIST, params, FanListBean.class, callback, false);
    }

    /**
     * The four message methods post to the same POST_GET_MESSAGE endpoint, sending the caller's
     * c_type under the key type. They differ only in the bean class the reply is parsed into, so
     * each c_type must go through the method with the matching bean.
     */
    public void postGetMessageComment(Callback<MessaageCommentBean> callback, String token, int c_type, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", c_type);
        params.put("page", page);
        post(Urls.POST_GET_MESSAGE, params, MessaageCommentBean.class, callback, false);
    }

    public void postGetMessageLike(Callback<MessaageLikeBean> callback, String token, int c_type, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", c_type);
        params.put("page", page);
        post(Urls.POST_GET_MESSAGE, params, MessaageLikeBean.class, callback, false);
    }

    public void postGetMessageSystem(Callback<MessaageSystemBean> callback, String token, int c_type, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", c_type);
        params.put("page", page);
        post(Urls.POST_GET_MESSAGE, params, MessaageSystemBean.class, callback, false);
    }

    public void postGetMessageAttention(Callback<MessaageAttentionBean> callback, String token, int c_type, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("type", c_type);
        params.put("page", page);
        post(Urls.POST_GET_MESSAGE, params, MessaageAttentionBean.class, callback, false);
    }

    /**
     * Here and in both report calls the value is sent under the key c_type, not type as in the
     * message calls.
     */
    public void postForwardWord(Callback<BaseBean> callback, String token, int word_id, int c_type) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("word_id", word_id);
        params.put("c_type", c_type);
        post(Urls.POST_FORWARD_WORD, params, BaseBean.class, callback, false);
    }

    public void postReportComment(Callback<BaseBean> callback, String token, int word_id, int comment_id, int c_type) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("word_id", word_id);
        params.put("comment_id", comment_id);
        params.put("c_type", c_type);
        post(Urls.POST_REPORT_COMMENT, params, BaseBean.class, callback, false);
    }

    public void postReportWord(Callback<BaseBean> callback, String token, int word_id, int report_type, int c_type) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("word_id", word_id);
        params.put("report_type", report_type);
        params.put("c_type", c_type);
        post(Urls.POST_REPORT_WORD, params, BaseBean.class, callback, false);
    }

    /**
     * Sends no token, fixes plat at 1 like postRegister, and parses the reply into the same
     * RegisterBean.
     */
    public void postWxLogin(Callback<RegisterBean> callback, String code, String version) {
        HttpParams params = new HttpParams();
        params.put("code", code);
        params.put("plat", 1);
        params.put("version", version);
        post(Urls.POST_WX_LOGIN, params, RegisterBean.class, callback, false);
    }

    public void postHomeWordList(Callback<HomeWordListBean> callback, String token, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("page", page);
        post(Urls.POST_HOME_WORD_LIST, params, HomeWordListBean.class, callback, false);
    }

    /**
     * word_id_list is one string built by the caller; this method does not format or split it.
     */
    public void postRecommendWordList(Callback<HomeWordListBean> callback, String token, String word_id_list, int page) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("word_id_list", word_id_list);
        params.put("page", page);
        post(Urls.POST_RECOMMEND_WORD_LIST, params, HomeWordListBean.class, callback, false);
    }

    /**
     * Province and city requests send only the token; their bean types come from the picker
     * library's adapter package.
     */
    public void postGetProvince(Callback<GetProvinceBean> callback, String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        post(Urls.POST_GET_PROVINCE, params, GetProvinceBean.class, callback, false);
    }

    public void postGetCity(Callback<GetCityBean> callback, String token) {
        HttpParams params = new HttpParams();
        params.put("token", token);
        post(Urls.POST_GET_CITY, params, GetCityBean.class, callback, false);
    }

}
