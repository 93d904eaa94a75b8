/*
 * Starts the main screen and checks its topic list and banner. The checks cover the first topic's
 * name, description and follow toggle, a tap on that topic row, and a tap on the current banner
 * page. The follow label is read after a full layout so the first row's holder exists, and the
 * server's follow_topic_status confirms each toggle. A word posted to topic 2 with an image URL is
 * what the banner tap is expected to open.
 */
package com.minenia.sayemotion.fragment.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.activity.main.MainActivity;
import com.minenia.sayemotion.activity.main.TopicListDetailActivity;
import com.minenia.sayemotion.activity.topic.TopicActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    private MainActivity activity;

    /** 布局后取第一个话题的关注按钮文字 */
    private String followText() {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = ((RecyclerView) activity.findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(0);
        // Returns null while no holder is laid out at position 0, so a wait that compares against
        // a label keeps failing until the row appears.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.topic_follow_tv)).getText().toString();
    }

    /**
     * Reads follow_topic_status of the first topic from the get-topic API. Here 0 means followed
     * and 1 means not followed.
     */
    private int followStatus(String token) {
        return TestSupport.api("love-topic/get-topic", "token", token).getAsJsonObject("data")
                .getAsJsonArray("topic_data").get(0).getAsJsonObject().get("follow_topic_status").getAsInt();
    }

    @Test
    public void listsTopicsFollowsAndOpensTopicAndBannerWord() {
        String token = TestSupport.newUser();
        int wordId = TestSupport.postWord(token, 2, "有图的一句话", TestSupport.base() + "/img/banner");
        TestSupport.signIn(token);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> "+关注".equals(followText()));
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("#今天的心情", ((TextView) row.findViewById(R.id.topic_name_tv)).getText().toString());
        assertEquals("说说你今天的心情", ((TextView) row.findViewById(R.id.topic_description_tv)).getText().toString());

        row.findViewById(R.id.topic_follow_tv).performClick();
        TestSupport.waitUntil(() -> "已关注".equals(followText()));
        assertEquals(0, followStatus(token));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.topic_follow_tv).performClick();
        TestSupport.waitUntil(() -> "+关注".equals(followText()));
        assertEquals(1, followStatus(token));

        // Tapping the whole first row starts the topic screen with that topic's id, 1, in the
        // topic_id extra.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1, topic.getIntExtra("topic_id", -1));

        Banner banner = activity.findViewById(R.id.banner);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child. The holder at
        // the current item is therefore the visible banner page.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
        Intent word = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicListDetailActivity.class.getName(), word.getComponent().getClassName());
        assertEquals(wordId, word.getIntExtra("word_id", -1));
    }
}
