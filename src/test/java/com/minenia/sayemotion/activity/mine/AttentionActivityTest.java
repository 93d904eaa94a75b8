/*
 * Builds a small follow graph between four fresh users and checks the list screen in each mode:
 * own following, own fans, another user's following and fans, and the empty state. open passes the
 * title and, when given, ta_user_id, then waits for either rows or the empty view. texts lays out
 * the list and reads one TextView from each laid-out row.
 */
package com.minenia.sayemotion.activity.mine;

import static com.minenia.sayemotion.TestSupport.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

    private AttentionActivity activity;

    /**
     * Creates a server user with the given nickname and returns its token.
     */
    private String user(String nickname) {
        String token = TestSupport.newUser();
        api("love-user/save-user-info", "token", token, "param", "[{\"nickname\":\"" + nickname + "\"}]");
        return token;
    }

    private void follow(String token, String whom) {
        // is_follow "0" creates the follow, as the later list assertions show. whom is a token
        // that is turned into a user id first.
        api("love-follow/follow", "token", token, "bfollow_user_id", "" + TestSupport.userId(whom), "is_follow", "0");
    }

    /** 按调用方传的 extras 打开页面，等列表或空页面出来 */
    private void open(String title, int taUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionActivity.class).putExtra("title", title);
        // Zero means no ta_user_id extra is sent, so the screen shows the signed-in user's own
        // list.
        if (taUserId > 0) {
            intent.putExtra("ta_user_id", taUserId);
        }
        activity = Robolectric.buildActivity(AttentionActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Either outcome ends the wait, so this works for filled and empty lists alike.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }

    /** 列表各行里 id 这个 TextView 的文字 */
    private List<String> texts(int id) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        List<String> list = new ArrayList<>();
        // Only laid-out children are read, so rows below the 4000 pixel height would be missed.
        // Each list here has a single row.
        for (int k = 0; k < rv.getChildCount(); k++) {
            list.add(((TextView) rv.getChildAt(k).findViewById(id)).getText().toString());
        }
        return list;
    }

    @Test
    public void listsFollowingAndFansFollowsBackAndShowsEmpty() {
        String me = user("小明");
        String jia = user("阿甲");
        String yi = user("阿乙");
        String bing = user("阿丙");
        // The graph is: me follows jia, yi follows me, and jia follows bing.
        follow(me, jia);
        follow(yi, me);
        follow(jia, bing);
        TestSupport.signIn(me);
        int jiaId = TestSupport.userId(jia);

        open("关注", 0);
        assertEquals("关注", ((TextView) activity.findViewById(R.id.title_bar_title_tv)).getText().toString());
        assertEquals(Arrays.asList("阿甲"), texts(R.id.name_tv));
        open("TA的关注", jiaId);
        assertEquals(Arrays.asList("阿丙"), texts(R.id.name_tv));
        // jia's only fan is me, so the single row belongs to the signed-in user.
        open("TA的粉丝", jiaId);
        assertEquals(Arrays.asList("小明"), texts(R.id.name_tv));
        // 自己那一行的按钮点不了
        assertFalse(((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0)
                .findViewById(R.id.attention_tv).isClickable());

        open("粉丝", 0);
        assertEquals(Arrays.asList("阿乙"), texts(R.id.name_tv));
        // yi follows me but not the other way round, so the button offers to follow. The click
        // turns it into mutual follow, and the server list then contains yi.
        assertEquals(Arrays.asList("+关注"), texts(R.id.attention_tv));
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.attention_tv).performClick();
        TestSupport.waitUntil(() -> texts(R.id.attention_tv).equals(Arrays.asList("互相关注")));
        assertTrue(api("love-follow/follow-list", "token", me, "page", "1").toString().contains("阿乙"));

        // bing follows no one, so the following list is empty and the refresh layout is hidden in
        // favour of the empty view.
        TestSupport.signIn(bing);
        open("关注", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());
    }
}
