/*
 * Drives the search screen against the backend. It posts words, signs in, types a keyword and
 * fires the keyboard search action, then reads the result list and the empty view. The activity
 * field lets the helpers reach the views. A search with matches shows the refresh layout and hides
 * the empty view, and a search with no matches does the reverse.
 */
package com.minenia.sayemotion.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    /**
     * Fires the IME search action on the field, which reaches its editor-action listener the way
     * the keyboard's search key would.
     */
    private void search(String keyword) {
        EditText search_et = activity.findViewById(R.id.search_et);
        search_et.setText(keyword);
        search_et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Lays the list out in a box 1080 wide and up to 4000 high first. Holders exist only for rows
     * that have been laid out, so without this the lookup for a position returns null.
     */
    private String content(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.content_tv))
                .getText().toString();
    }

    @Test
    public void listsMatchesShowsEmptyViewClearsAndCancels() {
        String token = TestSupport.newUser();
        // The nanoTime suffix makes the keyword unique to this run, so words left by earlier runs
        // cannot match it.
        String key = "雨" + System.nanoTime();
        TestSupport.postWord(token, 1, "下了一场" + key + "很舒服", "");
        TestSupport.postWord(token, 3, "无关的一句话", "");
        TestSupport.postWord(token, 3, key + "夜里还在下", "");
        // This fourth match is saved with show_type 1, and the unrelated line lacks the keyword.
        // So exactly two rows are expected, and the later post comes first.
        TestSupport.api("love-words/save-word", "token", token, "show_type", "1", "topic_id", "1",
                "word_content", "私密的" + key, "word_img_url", "");
        TestSupport.signIn(token);
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);

        search(key);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(key + "夜里还在下", content(rv, 0));
        assertEquals("下了一场" + key + "很舒服", content(rv, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        search("没有" + key);
        TestSupport.waitUntil(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());

        activity.findViewById(R.id.clear_iv).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.search_et)).getText().toString());
        activity.findViewById(R.id.cancel_tv).performClick();
        assertTrue(activity.isFinishing());
    }
}
