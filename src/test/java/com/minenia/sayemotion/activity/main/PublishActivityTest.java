/*
 * Signs in a fresh user, opens the publish screen and checks that empty content is refused. It
 * then publishes a uniquely marked text under the second listed topic. Through the server API it
 * confirms that the text appears in that topic's detail and in the user's word list.
 */
package com.minenia.sayemotion.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Test
    public void publishesAWordUnderTheChosenTopic() {
        String token = TestSupport.newUser();
        TestSupport.signIn(token);
        PublishActivity activity = Robolectric.setupActivity(PublishActivity.class);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // The topic list loads asynchronously, so the test waits for at least one item before it
        // clicks a row.
        TestSupport.waitUntil(() -> recyclerView.getAdapter().getItemCount() > 0);

        activity.findViewById(R.id.send_tv).performClick();
        TestSupport.waitUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // Sending with empty content must show the "content cannot be empty" toast and leave the
        // screen open.
        assertFalse(activity.isFinishing());

        // Picks adapter position 1, then fetches the server's topic_data entry at index 1 to check
        // that the label shows "#" plus that topic's name. This only holds if the list order
        // matches the server order.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        JsonObject topic = TestSupport.api("love-topic/get-topic", "token", token)
                .getAsJsonObject("data").getAsJsonArray("topic_data").get(1).getAsJsonObject();
        assertEquals("#" + topic.get("topic_name").getAsString(),
                ((TextView) activity.findViewById(R.id.topic_tv)).getText().toString());
        // nanoTime makes the text unique per run, so the later contains checks cannot match a word
        // left over from an earlier run.
        String content = "今天的晚霞很好看 " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.content_et)).setText(content);
        activity.findViewById(R.id.send_tv).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        assertTrue(TestSupport.api("love-topic/topic-detail", "token", token, "topic_id",
                topic.get("topic_id").getAsString(), "page", "1").toString().contains(content));
        assertTrue(TestSupport.api("love-words/word-list", "token", token, "type", "0", "page", "1")
                .toString().contains(content));
    }
}
