/*
 * Has a second user comment on, like and follow the signed-in user's word, then opens the message
 * tab of the main screen. It checks the first row of each of the four message lists. Row text is
 * gathered from every TextView under the row, so each check only needs the expected pieces to
 * appear somewhere in that text.
 */
package com.minenia.sayemotion.fragment.message;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** 切到该消息标签，返回第一行显示的全部文字 */
    private String firstRow(View message, int tabId) {
        // The wait needs a non-empty adapter and a laid-out holder at position 0. Otherwise the
        // holder lookup below returns null.
        message.findViewById(tabId).performClick();
        RecyclerView recyclerView = message.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> recyclerView.getAdapter().getItemCount() > 0
                && recyclerView.findViewHolderForAdapterPosition(0) != null);
        StringBuilder text = new StringBuilder();
        collect(recyclerView.findViewHolderForAdapterPosition(0).itemView, text);
        return text.toString();
    }

    /**
     * Walks the views depth-first and appends each TextView's text followed by '|'. For a row
     * showing a name and a comment it yields 'name|comment|'. Views that are neither TextViews nor
     * ViewGroups add nothing.
     */
    private void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void listsEachKindOfMessage() {
        String me = TestSupport.newUser();
        String other = TestSupport.newUser();
        String otherName = TestSupport.api("love-user/get-user-info", "token", other)
                .getAsJsonObject("data").get("nickname").getAsString();
        int wordId = TestSupport.postWord(me, 1, "下雨天适合想念", "");
        TestSupport.api("love-comment/save-comment", "token", other, "word_id", String.valueOf(wordId),
                "word_comment_content", "我也是");
        // For both is_favorite and is_follow, 0 means yes, so these calls like the word and follow
        // the signed-in user.
        TestSupport.api("love-words/favorite-word", "token", other, "is_favorite", "0", "word_id", String.valueOf(wordId));
        TestSupport.api("love-follow/follow", "token", other, "bfollow_user_id", String.valueOf(TestSupport.userId(me)),
                "is_follow", "0");

        TestSupport.signIn(me);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.message_tab_tv).performClick();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.comment_tab_tv) != null);
        // Takes the view of a MessageFragment found among the activity's fragments. If there are
        // several, the last one in the list wins.
        View message = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                message = f.getView();
            }
        }

        String comment = firstRow(message, R.id.comment_tab_tv);
        assertTrue(comment, comment.contains(otherName) && comment.contains("我也是") && comment.contains("下雨天适合想念"));
        String like = firstRow(message, R.id.like_tab_tv);
        assertTrue(like, like.contains(otherName) && like.contains("我的文字：下雨天适合想念"));
        String follow = firstRow(message, R.id.attention_tab_tv);
        assertTrue(follow, follow.contains(otherName));
        String system = firstRow(message, R.id.system_tab_tv);
        assertTrue(system, system.contains("欢迎"));
    }
}
