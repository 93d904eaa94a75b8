/*
 * Uses the API to set up a profile, words, a collection, a viewed word, a like and mutual follows.
 * It then opens the mine tab of the main screen and checks the header counts and the four word
 * lists in its view pager. It also checks the lists after the activity is recreated, deletion
 * through the confirm dialog, and the screens the buttons start. Every helper reads through the
 * activity and mine fields, so findMine must refresh them after each creation.
 */
package com.minenia.sayemotion.fragment.mine;

import static com.minenia.sayemotion.TestSupport.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.activity.main.MainActivity;
import com.minenia.sayemotion.activity.mine.AttentionActivity;
import com.minenia.sayemotion.activity.mine.EditInfoActivity;
import com.minenia.sayemotion.activity.mine.SettingActivity;
import com.minenia.sayemotion.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private MainActivity activity;
    private MineFragment mine;

    /** 把整个页面量一遍、摆一遍，再取第 i 页列表里的文字 */
    private List<String> rows(int i) {
        // A list has child views only after a layout pass, so the window is measured and laid out
        // at 1080x1920 before counting. Only rows currently attached are read, not the whole
        // adapter.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView rv = page(i).getView().findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int k = 0; k < rv.getChildCount(); k++) {
            texts.add(((TextView) rv.getChildAt(k).findViewById(R.id.word_content_tv)).getText().toString());
        }
        return texts;
    }

    private Fragment page(int i) {
        // Looks a page up by the android:switcher:<pager id>:<position> tag that
        // FragmentPagerAdapter assigns. The result is null until that page has been created.
        return mine.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    private void findMine() {
        // Idling the main looper first lets pending fragment transactions run, so the MineFragment
        // is in the manager when the loop searches.
        shadowOf(activity.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
    }

    private String text(int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    private void opens(int id, Class<?> target, String title) {
        mine.getView().findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        // Screens opened without a title are checked against null, which getStringExtra returns
        // for a missing key.
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void showsProfileFourTabsDeletesAndOpensPages() {
        String other = TestSupport.newUser();
        int collected = TestSupport.postWord(other, 1, "别人的好句子", "");
        int opened = TestSupport.postWord(other, 2, "看过的一句话", "");
        String token = TestSupport.newUser();
        api("love-user/save-user-info", "token", token, "param",
                "[{\"nickname\":\"小明\"},{\"introduction\":\"爱说话\"},{\"province_id\":2},{\"city_id\":202}]");
        int mineWord = TestSupport.postWord(token, 1, "我的公开文字", "");
        api("love-words/save-word", "token", token, "show_type", "1", "topic_id", "1", "word_content", "我的私密文字");
        // Collecting other's first word and opening the second give the collected and viewed tabs
        // one row each. Other also likes my public word, and both users follow each other, which
        // gives the header counts of 1.
        api("love-words/collection-word", "token", token, "word_id", "" + collected, "is_collection", "0");
        api("love-words/word-detail", "token", token, "word_id", "" + opened, "page", "1");
        api("love-words/favorite-word", "token", other, "word_id", "" + mineWord, "is_favorite", "0");
        api("love-follow/follow", "token", other, "bfollow_user_id", "" + TestSupport.userId(token), "is_follow", "0");
        api("love-follow/follow", "token", token, "bfollow_user_id", "" + TestSupport.userId(other), "is_follow", "0");
        TestSupport.signIn(token);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.mine_tab_tv).performClick();
        findMine();
        TestSupport.waitUntil(() -> text(R.id.nick_name_tv).equals("小明"));
        assertEquals("爱说话", text(R.id.introduction_tv));
        assertEquals("广东省深圳市", text(R.id.location_tv));
        assertEquals("1", text(R.id.fans_tv));
        assertEquals("1", text(R.id.follow_tv));
        assertEquals("1", text(R.id.like_tv));

        CustomViewPager viewPager = mine.getView().findViewById(R.id.viewpager);
        // Pages 0 to 3 show the public, private, collected and viewed lists, matching types 0 to 3
        // of the word-list API.
        String[] expected = {"我的公开文字", "我的私密文字", "别人的好句子", "看过的一句话"};
        for (int i = 0; i < 4; i++) {
            viewPager.setCurrentItem(i);
            final int index = i;
            TestSupport.waitUntil(() -> page(index) != null && rows(index).size() == 1);
            assertEquals(expected[i], rows(i).get(0));
        }
        assertTrue(viewPager.getHeight() > 0);

        // 页面重建（如旋转屏幕）后，各页仍按自己的类型取列表
        controller.recreate();
        // Recreating replaces the activity and its fragments, so both fields must be read again
        // before any helper runs.
        activity = controller.get();
        findMine();
        viewPager = mine.getView().findViewById(R.id.viewpager);
        viewPager.setCurrentItem(0);
        TestSupport.waitUntil(() -> page(0) != null && rows(0).size() == 1);
        assertEquals("我的公开文字", rows(0).get(0));
        RecyclerView rv = page(0).getView().findViewById(R.id.recyclerView);
        // Deletion goes through an AlertDialog. Pressing its positive button confirms it, after
        // which the list empties, the empty view shows, and the API's public list has no rows.
        rv.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> rows(0).isEmpty());
        assertEquals(View.VISIBLE, page(0).getView().findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, api("love-words/word-list", "token", token, "type", "0", "page", "1")
                .getAsJsonArray("data").size());

        opens(R.id.attention_llt, AttentionActivity.class, "关注");
        opens(R.id.fans_llt, AttentionActivity.class, "粉丝");
        opens(R.id.mine_edit_tv, EditInfoActivity.class, null);
        opens(R.id.add_tv, EditInfoActivity.class, null);
        opens(R.id.mine_setting_iv, SettingActivity.class, null);
    }
}
