/*
 * Calls NetWorkHttp methods directly and checks the beans or refusal messages the backend returns.
 * It covers calls that no screen test reaches: home and recommended lists, wx and SMS sign-up,
 * token checks, like, collect and follow toggles, private words and deleting viewed words. Each
 * call goes through run, which passes the method a callback, stores whatever either callback side
 * delivers in the shared result field, and waits for it. ok and refused then sort that result by
 * whether it is a String.
 */
package com.minenia.sayemotion.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.bean.FanListBean;
import com.minenia.sayemotion.network.bean.GetTaUserInfoBean;
import com.minenia.sayemotion.network.bean.GetUserInfoBean;
import com.minenia.sayemotion.network.bean.HomeWordListBean;
import com.minenia.sayemotion.network.bean.RegisterBean;
import com.minenia.sayemotion.network.bean.SearchWordBean;
import com.minenia.sayemotion.network.bean.TopicDetailBean;
import com.minenia.sayemotion.network.bean.WordDetailBean;
import com.minenia.sayemotion.network.bean.WordListBean;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NetWorkHttp's calls as the app makes them, answered by the backend replacement */
@SuppressWarnings({"unchecked", "rawtypes"})
@RunWith(RobolectricTestRunner.class)
public class NetWorkHttpTest {

    private final NetWorkHttp net = NetWorkHttp.get();
    // Shared by run and its callback. It is reset to null before each call, so the wait ends only
    // once this call's callback has written to it.
    private Object result;

    /** 执行一个调用，等主线程回调；成功返回 bean，失败返回 "失败 code: msg" */
    private Object run(Consumer<HttpProtocol.Callback> call) {
        result = null;
        call.accept(new HttpProtocol.Callback() {
            @Override
            public void onSuccess(Object bean) {
                result = bean;
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                assertNotEquals(1, code);
                // A failure becomes a String of the form '失败 <code>: <message>', which is how ok
                // and refused tell failures apart from beans.
                result = "失败 " + code + ": " + e.getMessage();
            }
        });
        TestSupport.waitUntil(() -> result != null);
        return result;
    }

    // Any String result counts as a failure and is thrown with its text. Anything else is cast,
    // unchecked, to the caller's type.
    private <T> T ok(Consumer<HttpProtocol.Callback> call) {
        Object bean = run(call);
        if (bean instanceof String) {
            throw new AssertionError(bean);
        }
        return (T) bean;
    }

    /** 调用被拒绝，返回服务器的提示 */
    private String refused(Consumer<HttpProtocol.Callback> call) {
        Object r = run(call);
        assertTrue("expected refusal, got " + r, r instanceof String);
        // Keeps the text after the first ': '. For '失败 5: x', indexOf gives 4 and substring(6)
        // returns 'x'. The code is an int, so the first ': ' is the one right after it.
        String msg = ((String) r).substring(((String) r).indexOf(": ") + 2);
        assertFalse(msg.isEmpty());
        return msg;
    }

    // Returns the word ids on page 1 of a user's list of the given type. In these tests type 0
    // holds the user's public words, 1 private words, 2 collected words and 3 viewed words.
    private List<Integer> ids(String token, int type) {
        List<Integer> ids = new ArrayList<>();
        for (WordListBean.DataBean w : ((WordListBean) ok(cb -> net.postWordList(cb, token, type, 1))).getData()) {
            ids.add(w.getWord_id());
        }
        return ids;
    }

    private WordDetailBean.DataBean detail(String token, int wordId) {
        return ((WordDetailBean) ok(cb -> net.postWordDetail(cb, token, wordId, 1))).getData();
    }

    @Test
    public void callsNoScreenMakes() {
        String me = TestSupport.newUser();
        int meId = TestSupport.userId(me);
        for (int i = 1; i <= 3; i++) {
            TestSupport.postWord(me, 1, "首页第" + i + "条", "");
        }
        TopicDetailBean.DataBean.WordDataBean top = ((HomeWordListBean) ok(cb -> net.postHomeWordList(cb, me, 1)))
                .getData().get(0);
        // The home list puts the newest word first. The author's own unliked word shows
        // is_favorite 1, following the zero-for-yes convention.
        assertEquals("首页第3条", top.getWord_content());
        assertEquals(meId, top.getUser_id());
        assertEquals("今天的心情", top.getTopic_name());
        assertFalse(top.getNickname().isEmpty() || top.getCtime().isEmpty());
        assertEquals(1, top.getIs_favorite());

        List<TopicDetailBean.DataBean.WordDataBean> all =
                ((HomeWordListBean) ok(cb -> net.postRecommendWordList(cb, me, "", 1))).getData();
        int first = all.get(0).getWord_id();
        int second = all.get(1).getWord_id();
        // The third argument is a comma-separated list of word ids to leave out. Excluding the
        // first two ids moves the third word of the full list to the front.
        List<TopicDetailBean.DataBean.WordDataBean> rest =
                ((HomeWordListBean) ok(cb -> net.postRecommendWordList(cb, me, first + "," + second, 1))).getData();
        assertEquals(all.get(2).getWord_id(), rest.get(0).getWord_id());
        assertEquals(all.get(2).getWord_content(), rest.get(0).getWord_content());
        assertTrue(rest.stream().noneMatch(w -> w.getWord_id() == first || w.getWord_id() == second));

        String wx = "wx-" + System.nanoTime();
        RegisterBean wxLogin = ok(cb -> net.postWxLogin(cb, wx, "1.0"));
        GetUserInfoBean wxUser = ok(cb -> net.postGetUserInfo(cb, wxLogin.getData().getToken()));
        assertEquals(wxLogin.getData().getUser_id(), wxUser.getData().getUser_id());
        // Logging in again with the same wx id returns the same user id rather than a new account.
        assertEquals(wxLogin.getData().getUser_id(), ((RegisterBean) ok(cb -> net.postWxLogin(cb, wx, "1.0"))).getData().getUser_id());

        String tel = TestSupport.newTel();
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // System.out is swapped for a buffer while codes are requested, so the printed '[SMS] tel:
        // code' lines can be read. The finally block restores the real stream even if a call
        // fails.
        System.setOut(new PrintStream(sms, true));
        try {
            assertEquals("验证码已发送", ((BaseBean) ok(cb -> net.postSendSms(cb, tel))).getMsg());
            ok(cb -> net.postGetSmsCode(cb, tel));
        } finally {
            System.setOut(out);
        }
        Matcher printed = Pattern.compile("\\[SMS] " + tel + ": (\\d+)").matcher(sms.toString());
        int code = 0;
        // Both requests may print a code, so the loop keeps the last match. code stays 0 if
        // nothing matched.
        while (printed.find()) {
            code = Integer.parseInt(printed.group(1));
        }
        // Copied into an effectively final variable, because code is reassigned in the loop and a
        // lambda cannot capture it.
        int sent = code;
        // A wrong code, sent + 1, must be refused before the correct code registers the number.
        assertEquals("验证码错误", refused(cb -> net.postRegister(cb, tel, sent + 1, "1.0")));
        RegisterBean reg = ok(cb -> net.postRegister(cb, tel, sent, "1.0"));
        GetUserInfoBean user = ok(cb -> net.postGetUserInfo(cb, reg.getData().getToken()));
        assertEquals(reg.getData().getUser_id(), user.getData().getUser_id());
    }

    @Test
    public void refusesCallsWithoutValidToken() {
        TestSupport.base();
        assertEquals("请先登录", refused(cb -> net.postGetUserInfo(cb, "")));
        assertEquals("登录已失效，请重新登录", refused(cb -> net.postSaveWord(cb, "no-such-token", 0, 1, "无效", "")));
    }

    @Test
    public void likeCollectAndFollowFlipWithZeroForYes() {
        String me = TestSupport.newUser();
        String other = TestSupport.newUser();
        int meId = TestSupport.userId(me);
        int otherId = TestSupport.userId(other);
        int word = TestSupport.postWord(me, 1, "喜欢和收藏", "");
        // Flag 0 likes and collects the word. Afterwards the detail shows both flags at 0, a like
        // count of 1, and the word in other's type 2 list. Flag 1 then undoes all three.
        ok(cb -> net.postFavoriteWord(cb, other, 0, word));
        ok(cb -> net.postCollectWord(cb, other, 0, word));
        WordDetailBean.DataBean d = detail(other, word);
        assertEquals(0, d.getIs_favorite());
        assertEquals(1, d.getWord_favorite_num());
        assertEquals(0, d.getIs_collection());
        assertEquals(List.of(word), ids(other, 2));
        ok(cb -> net.postFavoriteWord(cb, other, 1, word));
        ok(cb -> net.postCollectWord(cb, other, 1, word));
        d = detail(other, word);
        assertEquals(1, d.getIs_favorite());
        assertEquals(0, d.getWord_favorite_num());
        assertEquals(1, d.getIs_collection());
        assertTrue(ids(other, 2).isEmpty());

        FanListBean.DataBean row = ((FanListBean) ok(cb -> net.postFollow(cb, other, meId, 0))).getData().get(0);
        assertEquals(0, row.getFollow_status());
        GetTaUserInfoBean.DataBean.UserInfoDataBean ta =
                ((GetTaUserInfoBean) ok(cb -> net.postGetTaUserInfo(cb, other, meId, 1))).getData().getUserInfoData();
        assertEquals(0, ta.getIs_follow());
        assertEquals(1, ta.getFans_num());
        assertEquals(1, ((GetUserInfoBean) ok(cb -> net.postGetUserInfo(cb, other))).getData().getFollow_num());
        assertEquals(2, ((FanListBean) ok(cb -> net.postFollow(cb, me, otherId, 0))).getData().get(0).getFollow_status());
        assertEquals(2, ((FanListBean) ok(cb -> net.postFanList(cb, me, 1))).getData().get(0).getFollow_status());
        assertEquals(1, ((FanListBean) ok(cb -> net.postFollow(cb, other, meId, 1))).getData().get(0).getFollow_status());
        assertEquals(0, ((GetUserInfoBean) ok(cb -> net.postGetUserInfo(cb, me))).getData().getFans_num());
        FanListBean.DataBean mine = ((FanListBean) ok(cb -> net.postFollowList(cb, me, 1))).getData().get(0);
        assertEquals(otherId, mine.getUser_id());
        assertEquals(0, mine.getFollow_status());
    }

    @Test
    public void privateWordOnlyInMyPrivateList() {
        String me = TestSupport.newUser();
        String other = TestSupport.newUser();
        int meId = TestSupport.userId(me);
        String text = "只给自己看" + System.nanoTime();
        // Saved as private, the word appears in my type 1 list. It is absent from my type 0 list,
        // from other's topic detail, from other's search, and from my profile as other sees it.
        ok(cb -> net.postSaveWord(cb, me, 1, 1, text, ""));
        assertEquals(text, ((WordListBean) ok(cb -> net.postWordList(cb, me, 1, 1))).getData().get(0).getWord_content());
        assertTrue(ids(me, 0).isEmpty());
        for (TopicDetailBean.DataBean.WordDataBean w
                : ((TopicDetailBean) ok(cb -> net.postTopicDetail(cb, other, 1, 1))).getData().getWord_data()) {
            assertNotEquals(text, w.getWord_content());
        }
        assertTrue(((SearchWordBean) ok(cb -> net.postSearchWord(cb, other, text, 1))).getData().isEmpty());
        assertTrue(((GetTaUserInfoBean) ok(cb -> net.postGetTaUserInfo(cb, other, meId, 1))).getData().getWords_data().isEmpty());
    }

    @Test
    public void openedWordsGoToHistoryAndDeleteRemovesFromTheNamedList() {
        String me = TestSupport.newUser();
        String other = TestSupport.newUser();
        int word = TestSupport.postWord(me, 2, "看过的文字", "");
        // Opening a word's detail adds it to the viewer's type 3 list. Deleting with type 3
        // removes it only from that list, and the author's public list keeps it.
        assertTrue(ids(other, 3).isEmpty());
        detail(other, word);
        assertEquals(List.of(word), ids(other, 3));
        ok(cb -> net.postDeleteWord(cb, other, 3, word));
        assertTrue(ids(other, 3).isEmpty());
        assertEquals(List.of(word), ids(me, 0));

        // When the author deletes from type 0, the word is gone for everyone: the viewer's list
        // empties and the detail call is refused.
        detail(other, word);
        ok(cb -> net.postDeleteWord(cb, me, 0, word));
        assertTrue(ids(me, 0).isEmpty());
        assertTrue(ids(other, 3).isEmpty());
        assertEquals("文字不存在或已删除", refused(cb -> net.postWordDetail(cb, other, word, 1)));
    }
}
