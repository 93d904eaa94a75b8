/*
 * Opens topic 4's screen for a user who posted eleven words there, then checks the header, paging
 * and the follow button. The first page fills the list with ten rows. After the window is laid
 * out, an auto load-more appends the second page, whose size is read back from the topic-detail
 * API. Two clicks on the follow button flip both its label and the server's is_follow_topic.
 */
package com.minenia.sayemotion.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    private TopicActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the data object of the topic-detail API for topic 4 directly, so the screen can be
     * compared with what the server returns for that page.
     */
    private JsonObject detail(String token, int page) {
        return TestSupport.api("love-topic/topic-detail", "token", token, "topic_id", "4", "page", String.valueOf(page))
                .getAsJsonObject("data");
    }

    @Test
    public void showsTopicLoadsMoreAndFollows() {
        String token = TestSupport.newUser();
        for (int i = 1; i <= 11; i++) {
            TestSupport.postWord(token, 4, "小确幸第" + i + "条", "");
        }
        TestSupport.signIn(token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("topic_id", 4);
        activity = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("小确幸", text(R.id.topic_name_tv));
        assertEquals(detail(token, 1).getAsJsonObject("topic_data").get("topic_long_description").getAsString(),
                text(R.id.topic_long_description_tv));
        assertEquals("+关注", text(R.id.checkTV));

        // Measuring and laying out the whole window gives the refresh layout and the list real
        // sizes before load-more is triggered.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        TestSupport.waitUntil(() -> {
            // Each check advances the paused main looper by 100 ms, so delayed main-thread work
            // started by load-more gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rv.getAdapter().getItemCount() > 10;
        });
        assertEquals(10 + detail(token, 2).getAsJsonArray("word_data").size(), rv.getAdapter().getItemCount());
        // With eleven words and ten per page, position 10 is the first row of page two. It holds
        // word 1, which shows the list runs newest first.
        rv.scrollToPosition(10);
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(10) != null);
        assertEquals("小确幸第1条", ((TextView) rv.findViewHolderForAdapterPosition(10).itemView
                .findViewById(R.id.content_tv)).getText().toString());

        activity.findViewById(R.id.checkTV).performClick();
        TestSupport.waitUntil(() -> "已关注".equals(text(R.id.checkTV)));
        // The server reports 0 for a followed topic, and 1 once the second click has unfollowed
        // it.
        assertEquals(0, detail(token, 1).getAsJsonObject("topic_data").get("is_follow_topic").getAsInt());
        activity.findViewById(R.id.checkTV).performClick();
        TestSupport.waitUntil(() -> "+关注".equals(text(R.id.checkTV)));
        assertEquals(1, detail(token, 1).getAsJsonObject("topic_data").get("is_follow_topic").getAsInt());
    }
}
