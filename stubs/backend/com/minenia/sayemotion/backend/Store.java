/*
 * Stand-in for the SayEmotion backend server (Urls.BASE_URL), which can't be had: the in-memory
 * store and the logic of the love_v1 endpoints that NetWorkHttp calls (BackendServer serves them).
 * Conventions the app fixes: reply {"code":1,"msg":..,"data":..}, code 0 + Chinese message on
 * refusal; flags 0 = yes / 1 = no; follow_status 0 I follow, 1 I don't, 2 mutual; pages of 10 from 1.
 * Topics, provinces and cities come from seed.json; everything else is made through the API.
 */
package com.minenia.sayemotion.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

class Store {

    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter CTIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("uuuu-M-d");

    /** 拒绝请求：回复 code 0 和这条提示 */
    static class Refuse extends RuntimeException {
        Refuse(String msg) {
            super(msg);
        }
    }

    static class User {
        int id, sex, provinceId, cityId;
        String tel = "", wx = "", nickname = "", avatar = "", introduction = "", birthday = "";
    }

    static class Word {
        int id, userId, topicId, showType, readNum, forwardNum;
        String content, ctime;
        List<String> imgs = new ArrayList<>();
    }

    static class Comment {
        int id, wordId, userId;
        String content, ctime;
    }

    /** 消息：type 0 评论，1 点赞（cType 0 文字 / 1 评论），2 新粉丝，3 系统 */
    static class Msg {
        int toUserId, type, fromUserId, cType, target;
        String text = "", wordContent = "", ctime;
    }

    private final JsonArray topics, provinces, cities;
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1, nextWordId = 1, nextCommentId = 1;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, Word> words = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final Map<Integer, Set<Integer>> wordLikes = new HashMap<>();      // word_id -> user ids
    private final Map<Integer, Set<Integer>> commentLikes = new HashMap<>();   // comment_id -> user ids
    private final Map<Integer, Set<Integer>> topicFollows = new HashMap<>();   // user_id -> topic ids
    private final List<int[]> follows = new ArrayList<>();                     // {from, to}, oldest first
    private final Map<Integer, List<Integer>> collections = new HashMap<>();   // user_id -> word ids, newest first
    private final Map<Integer, List<Integer>> histories = new HashMap<>();     // user_id -> word ids, newest first
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> forwards = new ArrayList<>();
    private final Set<String> issuedImages = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();

    Store(JsonObject seed) {
        topics = seed.getAsJsonArray("topics");
        provinces = seed.getAsJsonArray("provinces");
        cities = seed.getAsJsonArray("cities");
    }

    /** 处理一个 love_v1 接口（action 如 "love-user/register"）；未知接口返回 null */
    synchronized Object handle(String action, Map<String, String> p, String base) {
        switch (action) {
            case "love-sms-log/send-sms":
            case "love-sms-log/get-sms-code":
                return sendSms(p);
            case "love-user/register":
                return register(p);
            case "love-user/wx-login":
                return wxLogin(p);
            case "love-user/get-user-info":
                return ok(userInfo(auth(p)));
            case "love-user/save-user-info":
                return saveUserInfo(auth(p), p);
            case "love-user/save-avatar":
                return saveAvatar(auth(p), p);
            case "love-user/get-ta-user-info":
                return getTaUserInfo(auth(p), p);
            case "love-img/get-img-url":
                return getImgUrl(auth(p), base);
            case "love-topic/get-topic":
                return getTopic(auth(p));
            case "love-topic/topic-detail":
                return topicDetail(auth(p), p);
            case "love-topic/follow-topic":
                return followTopic(auth(p), p);
            case "love-words/save-word":
                return saveWord(auth(p), p);
            case "love-words/word-list":
                return wordList(auth(p), p);
            case "love-words/delete-word":
                return deleteWord(auth(p), p);
            case "love-words/word-detail":
                return wordDetail(auth(p), p);
            case "love-words/favorite-word":
                return favoriteWord(auth(p), p);
            case "love-words/collection-word":
                return collectionWord(auth(p), p);
            case "love-words/search-word":
                return searchWord(auth(p), p);
            case "love-words/forward-word":
                return forwardWord(auth(p), p);
            case "love-words/report-word":
                return reportWord(auth(p), p);
            case "love-words/home-word-list":
                return homeWordList(auth(p), p);
            case "love-words/recommend-word-list":
                return recommendWordList(auth(p), p);
            case "love-comment/save-comment":
                return saveComment(auth(p), p);
            case "love-comment/favorite-comment":
                return favoriteComment(auth(p), p);
            case "love-comment/report-comment":
                return reportComment(auth(p), p);
            case "love-follow/follow":
                return follow(auth(p), p);
            case "love-follow/fans-list": {
                User me = auth(p);
                return ok(userRows(fansOf(me.id), me, page(p)));
            }
            case "love-follow/follow-list": {
                User me = auth(p);
                return ok(userRows(followingOf(me.id), me, page(p)));
            }
            case "love-follow/get-fans-list": {
                User me = auth(p);
                return ok(userRows(fansOf(taUser(p).id), me, page(p)));
            }
            case "love-follow/get-follow-list": {
                User me = auth(p);
                return ok(userRows(followingOf(taUser(p).id), me, page(p)));
            }
            case "love-message/get-message":
                return getMessage(auth(p), p);
            case "love-feedback/save-feedback":
                return saveFeedback(auth(p), p);
            case "love-places/get-province":
                auth(p);
                return ok(provinces);
            case "love-places/get-city":
                auth(p);
                return ok(cities);
            default:
                return null;
        }
    }

    /* ---------------------------------- 登录 ----------------------------------*/

    private Object sendSms(Map<String, String> p) {
        String tel = str(p, "tel");
        if (tel.isEmpty()) {
            throw new Refuse("请输入手机号");
        }
        if (!tel.matches("1\\d{10}")) {
            throw new Refuse("手机号格式不正确");
        }
        // 4 位且不以 0 开头：客户端把验证码当 int 发回
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(tel, code);
        System.out.println("[SMS] " + tel + ": " + code);
        return ok("验证码已发送", new ArrayList<>());
    }

    private Object register(Map<String, String> p) {
        String tel = str(p, "tel");
        String code = str(p, "code");
        if (tel.isEmpty()) {
            throw new Refuse("请输入手机号");
        }
        if (code.isEmpty()) {
            throw new Refuse("请输入验证码");
        }
        String sent = smsCodes.get(tel);
        if (sent == null) {
            throw new Refuse("请先获取验证码");
        }
        if (intOf(code, -1) != Integer.parseInt(sent)) {
            throw new Refuse("验证码错误");
        }
        smsCodes.remove(tel);
        User u = findUser(tel, null);
        if (u == null) {
            u = newUser("用户" + tel.substring(tel.length() - 4));
            u.tel = tel;
        }
        return signIn(u);
    }

    private Object wxLogin(Map<String, String> p) {
        String code = str(p, "code");
        if (code.isEmpty()) {
            throw new Refuse("微信授权失败");
        }
        User u = findUser(null, code);
        if (u == null) {
            u = newUser("");
            u.nickname = "微信用户" + u.id;
            u.wx = code;
        }
        return signIn(u);
    }

    private User findUser(String tel, String wx) {
        for (User u : users.values()) {
            if ((tel != null && tel.equals(u.tel)) || (wx != null && wx.equals(u.wx))) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String nickname) {
        User u = new User();
        u.id = nextUserId++;
        u.nickname = nickname;
        users.put(u.id, u);
        systemMessage(u.id, "欢迎来到说情绪");
        return u;
    }

    private Object signIn(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return ok("登录成功", m("token", token, "user_id", u.id));
    }

    private User auth(Map<String, String> p) {
        String token = str(p, "token");
        if (token.isEmpty()) {
            throw new Refuse("请先登录");
        }
        Integer id = tokens.get(token);
        if (id == null) {
            throw new Refuse("登录已失效，请重新登录");
        }
        return users.get(id);
    }

    /* ---------------------------------- 用户 ----------------------------------*/

    private Map<String, Object> userInfo(User u) {
        return m("user_id", u.id, "avatar", u.avatar, "nickname", u.nickname, "introduction", u.introduction,
                "birthday", u.birthday, "age", age(u.birthday), "province_name", provinceName(u.provinceId),
                "city_name", cityName(u.cityId), "information_percentage", percentage(u), "sex", u.sex,
                "province_id", u.provinceId, "city_id", u.cityId, "fans_num", fansOf(u.id).size(),
                "follow_num", followingOf(u.id).size(), "favorite_num", favoriteNum(u.id));
    }

    private Object saveUserInfo(User me, Map<String, String> p) {
        JsonArray arr;
        try {
            arr = JsonParser.parseString(str(p, "param")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refuse("参数格式不正确");
        }
        if (arr.size() == 0) {
            throw new Refuse("没有要修改的内容");
        }
        String nickname = me.nickname, introduction = me.introduction, birthday = me.birthday;
        int sex = me.sex, provinceId = me.provinceId, cityId = me.cityId;
        boolean provinceGiven = false, cityGiven = false;
        for (JsonElement el : arr) {
            if (!el.isJsonObject()) {
                throw new Refuse("参数格式不正确");
            }
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                JsonElement value = e.getValue();
                String v = value.isJsonPrimitive() ? value.getAsString().trim() : "";
                switch (e.getKey()) {
                    case "nickname":
                        if (v.isEmpty()) {
                            throw new Refuse("昵称不能为空");
                        }
                        nickname = v;
                        break;
                    case "introduction":
                        introduction = v;
                        break;
                    case "sex":
                        sex = intOf(v, -1);
                        if (sex < 0 || sex > 2) {
                            throw new Refuse("性别不正确");
                        }
                        break;
                    case "birthday":
                        birthday = v.isEmpty() ? "" : birthday(v);
                        break;
                    case "province_id":
                        provinceId = intOf(v, -1);
                        if (provinceId != 0 && seed(provinces, "province_id", provinceId) == null) {
                            throw new Refuse("省份不存在");
                        }
                        provinceGiven = true;
                        break;
                    case "city_id":
                        cityId = intOf(v, -1);
                        if (cityId != 0 && seed(cities, "city_id", cityId) == null) {
                            throw new Refuse("城市不存在");
                        }
                        cityGiven = true;
                        break;
                    default:
                        throw new Refuse("不支持修改：" + e.getKey());
                }
            }
        }
        if (cityId != 0) {
            int cityProvince = seed(cities, "city_id", cityId).get("province_id").getAsInt();
            if (cityProvince != provinceId) {
                if (cityGiven && !provinceGiven) {
                    provinceId = cityProvince;
                } else if (cityGiven) {
                    throw new Refuse("城市与省份不匹配");
                } else {
                    cityId = 0;
                }
            }
        }
        me.nickname = nickname;
        me.introduction = introduction;
        me.birthday = birthday;
        me.sex = sex;
        me.provinceId = provinceId;
        me.cityId = cityId;
        return ok("保存成功", new ArrayList<>());
    }

    private String birthday(String v) {
        LocalDate d;
        try {
            d = LocalDate.parse(v, BIRTHDAY);
        } catch (DateTimeParseException e) {
            throw new Refuse("生日格式不正确");
        }
        if (d.isAfter(LocalDate.now())) {
            throw new Refuse("生日不能晚于今天");
        }
        return d.toString();
    }

    private Object saveAvatar(User me, Map<String, String> p) {
        String avatar = str(p, "avatar");
        if (avatar.isEmpty()) {
            throw new Refuse("头像地址不能为空");
        }
        me.avatar = avatar;
        return ok("保存成功", new ArrayList<>());
    }

    private Object getTaUserInfo(User me, Map<String, String> p) {
        User ta = taUser(p);
        Map<String, Object> info = m("user_id", ta.id, "fans_num", fansOf(ta.id).size(),
                "follow_num", followingOf(ta.id).size(), "favorite_num", favoriteNum(ta.id),
                "is_follow", flag(isFollowing(me.id, ta.id)), "sex", ta.sex, "avatar", ta.avatar,
                "nickname", ta.nickname, "introduction", ta.introduction,
                "location", provinceName(ta.provinceId) + cityName(ta.cityId), "birthday", ta.birthday,
                "age", age(ta.birthday));
        List<Object> list = new ArrayList<>();
        for (Word w : page(wordsWhere(w -> w.userId == ta.id && w.showType == 0), page(p))) {
            list.add(wordItem(w));
        }
        return ok(m("userInfoData", info, "words_data", list));
    }

    private User taUser(Map<String, String> p) {
        User ta = users.get(intOf(str(p, "ta_user_id"), -1));
        if (ta == null) {
            throw new Refuse("用户不存在");
        }
        return ta;
    }

    private Object getImgUrl(User me, String base) {
        String name = UUID.randomUUID().toString().replace("-", "");
        issuedImages.add(name);
        return ok(m("upload_url", base + "/upload/" + name, "img_url", base + "/img/" + name));
    }

    /** 保存上传的图片；名字不是 get-img-url 给出的返回 false */
    synchronized boolean putImage(String name, byte[] bytes) {
        if (!issuedImages.contains(name)) {
            return false;
        }
        images.put(name, bytes);
        return true;
    }

    synchronized byte[] getImage(String name) {
        return images.get(name);
    }

    /* ---------------------------------- 话题 ----------------------------------*/

    private Object getTopic(User me) {
        List<Object> topicData = new ArrayList<>();
        for (JsonElement el : topics) {
            JsonObject t = el.getAsJsonObject();
            int id = t.get("topic_id").getAsInt();
            topicData.add(m("topic_id", id, "topic_name", str(t, "topic_name"), "topic_icon", str(t, "topic_icon"),
                    "topic_short_description", str(t, "topic_short_description"),
                    "follow_topic_status", flag(set(topicFollows, me.id).contains(id))));
        }
        List<Object> focus = new ArrayList<>();
        for (Word w : wordsWhere(w -> w.showType == 0 && !w.imgs.isEmpty())) {
            if (focus.size() == 5) {
                break;
            }
            focus.add(m("words_id", w.id, "topic_focus_img", w.imgs.get(0)));
        }
        return ok(m("topic_data", topicData, "topic_focus_data", focus));
    }

    private Object topicDetail(User me, Map<String, String> p) {
        JsonObject t = topic(intOf(str(p, "topic_id"), -1));
        int id = t.get("topic_id").getAsInt();
        Map<String, Object> topicData = m("topic_id", id, "topic_name", str(t, "topic_name"),
                "topic_img", str(t, "topic_img"), "topic_long_description", str(t, "topic_long_description"),
                "is_follow_topic", flag(set(topicFollows, me.id).contains(id)));
        return ok(m("topic_data", topicData, "word_data",
                wordRows(wordsWhere(w -> w.topicId == id && w.showType == 0), me, page(p))));
    }

    private Object followTopic(User me, Map<String, String> p) {
        int id = topic(intOf(str(p, "topic_id"), -1)).get("topic_id").getAsInt();
        if (yesNo(p, "is_follow") == 0) {
            set(topicFollows, me.id).add(id);
            return ok("关注成功", new ArrayList<>());
        }
        set(topicFollows, me.id).remove(id);
        return ok("已取消关注", new ArrayList<>());
    }

    private JsonObject topic(int id) {
        JsonObject t = seed(topics, "topic_id", id);
        if (t == null) {
            throw new Refuse("话题不存在");
        }
        return t;
    }

    /* ---------------------------------- 文字 ----------------------------------*/

    private Object saveWord(User me, Map<String, String> p) {
        int showType = intOf(str(p, "show_type"), -1);
        String content = p.getOrDefault("word_content", "");
        if (content.trim().isEmpty()) {
            throw new Refuse("内容不能为空");
        }
        if (showType != 0 && showType != 1) {
            throw new Refuse("请选择公开或私密");
        }
        int topicId = intOf(str(p, "topic_id"), 0);
        if (topicId > 0) {
            topic(topicId);
        }
        Word w = new Word();
        w.id = nextWordId++;
        w.userId = me.id;
        w.topicId = Math.max(topicId, 0);
        w.showType = showType;
        w.content = content;
        w.ctime = now();
        for (String url : str(p, "word_img_url").split(",")) {
            if (!url.trim().isEmpty()) {
                w.imgs.add(url.trim());
            }
        }
        words.put(w.id, w);
        return ok("发布成功", m("word_id", w.id));
    }

    private Object wordList(User me, Map<String, String> p) {
        int type = intOf(str(p, "type"), -1);
        List<Word> list;
        if (type == 0 || type == 1) {
            list = wordsWhere(w -> w.userId == me.id && w.showType == type);
        } else if (type == 2 || type == 3) {
            list = new ArrayList<>();
            for (int id : list(type == 2 ? collections : histories, me.id)) {
                Word w = words.get(id);
                if (w != null && visible(w, me)) {
                    list.add(w);
                }
            }
        } else {
            throw new Refuse("类型错误");
        }
        List<Object> rows = new ArrayList<>();
        for (Word w : page(list, page(p))) {
            rows.add(wordItem(w));
        }
        return ok(rows);
    }

    private Object deleteWord(User me, Map<String, String> p) {
        int type = intOf(str(p, "type"), -1);
        Integer id = intOf(str(p, "word_id"), -1);
        if (type == 0 || type == 1) {
            Word w = words.get(id);
            if (w == null) {
                throw new Refuse("文字不存在或已删除");
            }
            if (w.userId != me.id) {
                throw new Refuse("只能删除自己的文字");
            }
            words.remove(id);
            wordLikes.remove(id);
            comments.values().removeIf(c -> {
                if (c.wordId == id) {
                    commentLikes.remove(c.id);
                }
                return c.wordId == id;
            });
            for (List<Integer> l : collections.values()) {
                l.remove(id);
            }
            for (List<Integer> l : histories.values()) {
                l.remove(id);
            }
        } else if (type == 2 || type == 3) {
            list(type == 2 ? collections : histories, me.id).remove(id);
        } else {
            throw new Refuse("类型错误");
        }
        return ok("删除成功", new ArrayList<>());
    }

    private Object wordDetail(User me, Map<String, String> p) {
        Word w = visibleWord(me, intOf(str(p, "word_id"), -1));
        int page = page(p);
        if (page == 1) {
            w.readNum++;
            List<Integer> history = list(histories, me.id);
            history.remove(Integer.valueOf(w.id));
            history.add(0, w.id);
        }
        User author = users.get(w.userId);
        List<Object> commentRows = new ArrayList<>();
        for (Comment c : page(commentsOf(w.id), page)) {
            User cu = users.get(c.userId);
            commentRows.add(m("comment_id", c.id, "word_id", c.wordId, "comment_user_id", c.userId,
                    "comment_favorite_num", set(commentLikes, c.id).size(),
                    "is_favorite_comment", flag(set(commentLikes, c.id).contains(me.id)),
                    "comment_user_nickname", cu.nickname, "comment_user_avatar", cu.avatar,
                    "word_comment_content", c.content, "ctime", c.ctime));
        }
        return ok(m("word_id", w.id, "user_id", w.userId, "is_favorite", flag(set(wordLikes, w.id).contains(me.id)),
                "is_collection", flag(list(collections, me.id).contains(w.id)),
                "is_follow", flag(isFollowing(me.id, w.userId)), "is_myself", flag(w.userId == me.id),
                "word_comments_num", commentsOf(w.id).size(), "word_forward_num", w.forwardNum,
                "word_favorite_num", set(wordLikes, w.id).size(), "avatar", author.avatar,
                "nickname", author.nickname, "word_content", w.content, "topic_name", topicName(w.topicId),
                "words_img_data", imgRows(w), "comment", commentRows));
    }

    private Object favoriteWord(User me, Map<String, String> p) {
        int yes = yesNo(p, "is_favorite");
        Word w = visibleWord(me, intOf(str(p, "word_id"), -1));
        if (yes == 1) {
            set(wordLikes, w.id).remove(me.id);
            return ok("已取消喜欢", new ArrayList<>());
        }
        if (set(wordLikes, w.id).add(me.id)) {
            likeMessage(w.userId, me.id, 0, w.id, w.content);
        }
        return ok("已喜欢", new ArrayList<>());
    }

    private Object collectionWord(User me, Map<String, String> p) {
        int yes = yesNo(p, "is_collection");
        Word w = visibleWord(me, intOf(str(p, "word_id"), -1));
        List<Integer> list = list(collections, me.id);
        list.remove(Integer.valueOf(w.id));
        if (yes == 0) {
            list.add(0, w.id);
            return ok("收藏成功", new ArrayList<>());
        }
        return ok("已取消收藏", new ArrayList<>());
    }

    private Object searchWord(User me, Map<String, String> p) {
        String keyword = str(p, "keyword").toLowerCase();
        if (keyword.isEmpty()) {
            throw new Refuse("请输入搜索内容");
        }
        return ok(wordRows(wordsWhere(w -> w.showType == 0 && w.content.toLowerCase().contains(keyword)),
                me, page(p)));
    }

    private Object forwardWord(User me, Map<String, String> p) {
        Word w = visibleWord(me, intOf(str(p, "word_id"), -1));
        w.forwardNum++;
        forwards.add(m("user_id", me.id, "word_id", w.id, "c_type", intOf(str(p, "c_type"), 0), "ctime", now()));
        return ok("转发成功", new ArrayList<>());
    }

    private Object reportWord(User me, Map<String, String> p) {
        Word w = visibleWord(me, intOf(str(p, "word_id"), -1));
        reports.add(m("user_id", me.id, "word_id", w.id, "report_type", intOf(str(p, "report_type"), 0),
                "c_type", intOf(str(p, "c_type"), 0), "ctime", now()));
        systemMessage(me.id, "感谢您的举报，我们会尽快处理");
        return ok("举报成功", new ArrayList<>());
    }

    private Object homeWordList(User me, Map<String, String> p) {
        return ok(wordRows(wordsWhere(w -> w.showType == 0), me, page(p)));
    }

    private Object recommendWordList(User me, Map<String, String> p) {
        Set<Integer> seen = new HashSet<>();
        for (String id : str(p, "word_id_list").split(",")) {
            seen.add(intOf(id, -1));
        }
        List<Word> list = wordsWhere(w -> w.showType == 0 && !seen.contains(w.id));
        // 最受喜欢的在前，同样多时新的在前（sort 是稳定的）
        list.sort((a, b) -> set(wordLikes, b.id).size() - set(wordLikes, a.id).size());
        return ok(wordRows(list, me, page(p)));
    }

    /** 公开的，或私密但是我的 */
    private boolean visible(Word w, User me) {
        return w.showType == 0 || w.userId == me.id;
    }

    private Word visibleWord(User me, int id) {
        Word w = words.get(id);
        if (w == null || !visible(w, me)) {
            throw new Refuse("文字不存在或已删除");
        }
        return w;
    }

    /** 满足条件的文字，新的在前 */
    private List<Word> wordsWhere(Predicate<Word> test) {
        List<Word> list = new ArrayList<>();
        for (Word w : words.values()) {
            if (test.test(w)) {
                list.add(w);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<Object> wordRows(List<Word> list, User me, int page) {
        List<Object> rows = new ArrayList<>();
        for (Word w : page(list, page)) {
            User a = users.get(w.userId);
            rows.add(m("word_id", w.id, "user_id", w.userId, "topic_id", w.topicId, "avatar", a.avatar,
                    "nickname", a.nickname, "ctime", w.ctime, "word_content", w.content,
                    "topic_name", topicName(w.topicId), "words_img_data", imgRows(w),
                    "is_favorite", flag(set(wordLikes, w.id).contains(me.id)),
                    "word_favorite_num", set(wordLikes, w.id).size(), "word_comments_num", commentsOf(w.id).size(),
                    "word_read_num", w.readNum));
        }
        return rows;
    }

    private Map<String, Object> wordItem(Word w) {
        return m("word_id", w.id, "word_img", w.imgs.isEmpty() ? "" : w.imgs.get(0), "word_content", w.content,
                "ctime", w.ctime, "word_favorite_num", set(wordLikes, w.id).size(), "word_read_num", w.readNum);
    }

    private List<Object> imgRows(Word w) {
        List<Object> rows = new ArrayList<>();
        for (String url : w.imgs) {
            rows.add(m("word_img_url", url));
        }
        return rows;
    }

    private String topicName(int topicId) {
        JsonObject t = seed(topics, "topic_id", topicId);
        return t == null ? "" : str(t, "topic_name");
    }

    /* ---------------------------------- 评论 ----------------------------------*/

    private Object saveComment(User me, Map<String, String> p) {
        Word w = visibleWord(me, intOf(str(p, "word_id"), -1));
        String content = str(p, "word_comment_content");
        if (content.isEmpty()) {
            throw new Refuse("评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.wordId = w.id;
        c.userId = me.id;
        c.content = content;
        c.ctime = now();
        comments.put(c.id, c);
        if (w.userId != me.id) {
            Msg msg = message(w.userId, 0, me.id);
            msg.target = w.id;
            msg.text = content;
            msg.wordContent = w.content;
        }
        return ok("评论成功", m("comment_id", c.id));
    }

    private Object favoriteComment(User me, Map<String, String> p) {
        int yes = yesNo(p, "is_favorite_comment");
        Comment c = comments.get(intOf(str(p, "comment_id"), -1));
        int wordId = intOf(str(p, "word_id"), 0);
        if (c == null || (wordId > 0 && wordId != c.wordId)) {
            throw new Refuse("评论不存在");
        }
        visibleWord(me, c.wordId);
        if (yes == 1) {
            set(commentLikes, c.id).remove(me.id);
            return ok("已取消点赞", new ArrayList<>());
        }
        if (set(commentLikes, c.id).add(me.id)) {
            likeMessage(c.userId, me.id, 1, c.id, c.content);
        }
        return ok("点赞成功", new ArrayList<>());
    }

    private Object reportComment(User me, Map<String, String> p) {
        Comment c = comments.get(intOf(str(p, "comment_id"), -1));
        if (c == null) {
            throw new Refuse("评论不存在");
        }
        reports.add(m("user_id", me.id, "word_id", c.wordId, "comment_id", c.id,
                "c_type", intOf(str(p, "c_type"), 0), "ctime", now()));
        systemMessage(me.id, "感谢您的举报，我们会尽快处理");
        return ok("举报成功", new ArrayList<>());
    }

    private List<Comment> commentsOf(int wordId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.wordId == wordId) {
                list.add(c);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /* ---------------------------------- 关注 ----------------------------------*/

    private Object follow(User me, Map<String, String> p) {
        User ta = users.get(intOf(str(p, "bfollow_user_id"), -1));
        if (ta == null) {
            throw new Refuse("用户不存在");
        }
        if (ta.id == me.id) {
            throw new Refuse("不能关注自己");
        }
        int yes = yesNo(p, "is_follow");
        follows.removeIf(f -> f[0] == me.id && f[1] == ta.id);
        if (yes == 0) {
            follows.add(new int[]{me.id, ta.id});
            messages.removeIf(m -> m.type == 2 && m.toUserId == ta.id && m.fromUserId == me.id);
            message(ta.id, 2, me.id);
        }
        List<Object> rows = new ArrayList<>();
        rows.add(userRow(ta.id, me));
        return ok(yes == 0 ? "关注成功" : "已取消关注", rows);
    }

    private boolean isFollowing(int from, int to) {
        for (int[] f : follows) {
            if (f[0] == from && f[1] == to) {
                return true;
            }
        }
        return false;
    }

    /** 关注 uid 的人，新的在前 */
    private List<Integer> fansOf(int uid) {
        List<Integer> list = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[1] == uid) {
                list.add(follows.get(i)[0]);
            }
        }
        return list;
    }

    /** uid 关注的人，新的在前 */
    private List<Integer> followingOf(int uid) {
        List<Integer> list = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i)[0] == uid) {
                list.add(follows.get(i)[1]);
            }
        }
        return list;
    }

    private List<Object> userRows(List<Integer> ids, User me, int page) {
        List<Object> rows = new ArrayList<>();
        for (int id : page(ids, page)) {
            rows.add(userRow(id, me));
        }
        return rows;
    }

    private Map<String, Object> userRow(int id, User me) {
        User u = users.get(id);
        boolean mine = isFollowing(me.id, id);
        int status = mine && isFollowing(id, me.id) ? 2 : mine ? 0 : 1;
        return m("user_id", id, "follow_status", status, "is_myself", flag(id == me.id),
                "nickname", u.nickname, "avatar", u.avatar);
    }

    /** 我的文字收到的喜欢数 */
    private int favoriteNum(int uid) {
        int n = 0;
        for (Word w : words.values()) {
            if (w.userId == uid) {
                n += set(wordLikes, w.id).size();
            }
        }
        return n;
    }

    /* ---------------------------------- 消息 ----------------------------------*/

    private Msg message(int to, int type, int from) {
        Msg msg = new Msg();
        msg.toUserId = to;
        msg.type = type;
        msg.fromUserId = from;
        msg.ctime = now();
        messages.add(msg);
        return msg;
    }

    private void likeMessage(int to, int from, int cType, int target, String content) {
        if (to == from) {
            return;
        }
        messages.removeIf(m -> m.type == 1 && m.toUserId == to && m.fromUserId == from
                && m.cType == cType && m.target == target);
        Msg msg = message(to, 1, from);
        msg.cType = cType;
        msg.target = target;
        msg.text = content;
    }

    private void systemMessage(int to, String text) {
        message(to, 3, 0).text = text;
    }

    private Object getMessage(User me, Map<String, String> p) {
        int type = intOf(str(p, "type"), -1);
        if (type < 0 || type > 3) {
            throw new Refuse("类型错误");
        }
        List<Msg> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg msg = messages.get(i);
            if (msg.toUserId == me.id && msg.type == type) {
                list.add(msg);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Msg msg : page(list, page(p))) {
            User from = users.get(msg.fromUserId);
            if (type == 0) {
                rows.add(m("word_id", msg.target, "avatar", from.avatar, "nickname", from.nickname,
                        "word_comment_content", msg.text, "word_content", msg.wordContent, "ctime", msg.ctime));
            } else if (type == 1) {
                rows.add(m("c_type", msg.cType, "avatar", from.avatar, "nickname", from.nickname,
                        "content", msg.text, "ctime", msg.ctime));
            } else if (type == 2) {
                rows.add(m("user_id", from.id, "avatar", from.avatar, "nickname", from.nickname, "ctime", msg.ctime));
            } else {
                rows.add(m("avatar", "", "message", msg.text, "ctime", msg.ctime));
            }
        }
        return ok(rows);
    }

    private Object saveFeedback(User me, Map<String, String> p) {
        int type = intOf(str(p, "fb_type"), 0);
        if (type < 1 || type > 3) {
            throw new Refuse("请选择反馈类型");
        }
        String content = str(p, "fb_content");
        if (content.isEmpty()) {
            throw new Refuse("请填写反馈内容");
        }
        feedbacks.add(m("user_id", me.id, "fb_type", type, "fb_content", content, "ctime", now()));
        systemMessage(me.id, "感谢您的反馈，我们会尽快处理");
        return ok("提交成功", new ArrayList<>());
    }

    /* ---------------------------------- 工具 ----------------------------------*/

    static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return m("code", 1, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return m("code", 0, "msg", msg, "data", new ArrayList<>());
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 0 = 是 / 1 = 否 的参数，其他值拒绝 */
    private static int yesNo(Map<String, String> p, String key) {
        int v = intOf(str(p, key), -1);
        if (v != 0 && v != 1) {
            throw new Refuse("参数错误：" + key);
        }
        return v;
    }

    private static int flag(boolean yes) {
        return yes ? 0 : 1;
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, intOf(str(p, "page"), 1));
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> map, int key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static List<Integer> list(Map<Integer, List<Integer>> map, int key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static JsonObject seed(JsonArray arr, String key, int id) {
        for (JsonElement el : arr) {
            if (el.getAsJsonObject().get(key).getAsInt() == id) {
                return el.getAsJsonObject();
            }
        }
        return null;
    }

    private String provinceName(int id) {
        JsonObject o = seed(provinces, "province_id", id);
        return o == null ? "" : str(o, "province_name");
    }

    private String cityName(int id) {
        JsonObject o = seed(cities, "city_id", id);
        return o == null ? "" : str(o, "city_name");
    }

    private static String now() {
        return LocalDateTime.now().format(CTIME);
    }

    private static String age(String birthday) {
        if (birthday.isEmpty()) {
            return "";
        }
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    /** 资料完整度：头像、昵称、简介、性别、生日、地区 */
    private String percentage(User u) {
        int filled = 0;
        filled += u.avatar.isEmpty() ? 0 : 1;
        filled += u.nickname.isEmpty() ? 0 : 1;
        filled += u.introduction.isEmpty() ? 0 : 1;
        filled += u.sex == 0 ? 0 : 1;
        filled += u.birthday.isEmpty() ? 0 : 1;
        filled += u.provinceId == 0 ? 0 : 1;
        return Math.round(filled * 100f / 6) + "%";
    }
}
