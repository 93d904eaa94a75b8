/*
 * Views one user's profile as another user and checks the header counts, the public word list, the
 * follow button and the links to the follow and fan lists. Setup goes straight to the server API.
 * ta gets a nickname and an introduction, publishes two words through postWord and one more with
 * show_type 1. me then follows ta and favorites the first word. Only after that is me signed in
 * and the profile opened with ta_user_id.
 */
package com.minenia.sayemotion.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherPersonActivityTest {

    private OtherPersonActivity activity;

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The list screens are AttentionActivity opened with the list title and the profile owner's
     * id. The default of -1 makes a missing id fail.
     */
    private void assertOpensList(int id, String title, int taId) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttentionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(taId, intent.getIntExtra("ta_user_id", -1));
    }

    @Test
    public void showsProfileAndPublicWordsAndOpensLists() {
        String ta = TestSupport.newUser();
        String me = TestSupport.newUser();
        int taId = TestSupport.userId(ta);
        TestSupport.api("love-user/save-user-info", "token", ta,
                "param", "[{\"nickname\":\"阿树\"},{\"introduction\":\"喜欢下雨天\"}]");
        int first = TestSupport.postWord(ta, 1, "第一句公开的", "");
        TestSupport.postWord(ta, 2, "第二句公开的", "");
        // This word, saved with show_type 1, must stay off the profile list, which the item count
        // of 2 below checks.
        TestSupport.api("love-words/save-word", "token", ta, "show_type", "1", "topic_id", "1",
                "word_content", "不给人看的", "word_img_url", "");
        TestSupport.api("love-follow/follow", "token", me, "bfollow_user_id", String.valueOf(taId), "is_follow", "0");
        TestSupport.api("love-words/favorite-word", "token", me, "word_id", String.valueOf(first), "is_favorite", "0");
        TestSupport.signIn(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonActivity.class)
                .putExtra("ta_user_id", taId);
        activity = Robolectric.buildActivity(OtherPersonActivity.class, intent).setup().get();
        // Waiting on the name means the profile request has returned before the other header
        // fields are read.
        TestSupport.waitUntil(() -> "阿树".equals(text(activity.getWindow().getDecorView(), R.id.name_tv)));
        assertEquals("喜欢下雨天", text(activity.getWindow().getDecorView(), R.id.introduction_tv));
        // The expected counts are one fan from me's follow, zero followed users, and one like,
        // which matches me's single favorite of the first word.
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.fans_tv));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.attention_tv));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.like_tv));
        assertEquals("已关注", text(activity.getWindow().getDecorView(), R.id.other_attention_tv));

        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Lays out the list so that view holders exist for positions 0 and 1.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Newest first: the second word posted sits at position 0.
        assertEquals("第二句公开的", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.word_content_tv));
        assertEquals("第一句公开的", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.word_content_tv));

        // 取消关注，再关注：按钮和粉丝数跟着服务端
        activity.findViewById(R.id.other_attention_tv).performClick();
        // Each click flips the follow on the server, and the fans count follows it from 1 to 0 and
        // back to 1.
        TestSupport.waitUntil(() -> "+关注".equals(text(activity.getWindow().getDecorView(), R.id.other_attention_tv)));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.fans_tv));
        activity.findViewById(R.id.other_attention_tv).performClick();
        TestSupport.waitUntil(() -> "已关注".equals(text(activity.getWindow().getDecorView(), R.id.other_attention_tv)));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.fans_tv));

        assertOpensList(R.id.fans_llt, "TA的粉丝", taId);
        assertOpensList(R.id.attention_llt, "TA的关注", taId);
    }
}
