/*
 * Drives the main screen through its tabs and entry buttons and checks which fragment is showing
 * after each step. The helper shown finds the single unhidden fragment in the content container,
 * and the test compares it with the expected tab class after each click. It then checks that the
 * search and publish buttons start their activities. Finally it recreates the activity to check
 * that the chosen tab and the number of tab fragments survive.
 */
package com.minenia.sayemotion.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.activity.search.SearchActivity;
import com.minenia.sayemotion.fragment.message.MessageFragment;
import com.minenia.sayemotion.fragment.mine.MineFragment;
import com.minenia.sayemotion.fragment.topic.TopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the one fragment in content_fl that is not hidden, or null when there is none. The
     * assertion inside the loop fails if a second unhidden fragment turns up, so tab switches must
     * hide the other tabs rather than stack visible ones.
     */
    private Fragment shown(MainActivity activity) {
        // The condition is already true, so this call matters only for what waitUntil does before
        // it checks the condition.
        TestSupport.waitUntil(() -> true);
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_fl && !f.isHidden()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchAndEntriesOpen() {
        TestSupport.signIn(TestSupport.newUser());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof TopicFragment);

        activity.findViewById(R.id.message_tab_tv).performClick();
        assertTrue(shown(activity) instanceof MessageFragment);
        activity.findViewById(R.id.mine_tab_tv).performClick();
        Fragment mine = shown(activity);
        assertTrue(mine instanceof MineFragment);
        activity.findViewById(R.id.topic_tab_tv).performClick();
        assertTrue(shown(activity) instanceof TopicFragment);
        // The mine fragment captured earlier is still attached but hidden, which shows that
        // switching tabs hides fragments rather than removing them.
        assertTrue(mine.isHidden());

        activity.findViewById(R.id.search_iv).performClick();
        // getNextStartedActivity takes the intent off the queue, so each check sees only the
        // activity started by the click just before it.
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.publish_iv).performClick();
        assertEquals(PublishActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 页面重建（如旋转屏幕）后仍是三个标签页，停在原来的标签
        activity.findViewById(R.id.mine_tab_tv).performClick();
        assertTrue(shown(activity) instanceof MineFragment);
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof MineFragment);
        // Counts every fragment hosted in content_fl after recreate. Exactly 3 means the tab
        // fragments were not added a second time.
        int tabs = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            tabs += f.getId() == R.id.content_fl ? 1 : 0;
        }
        assertEquals(3, tabs);
    }
}
