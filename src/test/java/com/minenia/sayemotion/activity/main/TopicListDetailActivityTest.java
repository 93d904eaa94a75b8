/*
 * Exercises the word detail screen as a second user viewing a word that another user published
 * with an uploaded picture and one comment. Setup creates both accounts on the server, uploads a
 * small PNG to the returned upload URL, and posts and comments as the author. It then opens the
 * screen as the reader with the word_id extra. Tests click controls and either wait for the view
 * to change or query the backend as the reader through server, so each check covers both the shown
 * state and what was stored.
 */
package com.minenia.sayemotion.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import byc.imagewatcher.ImageWatcher;

import com.google.gson.JsonObject;
import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.activity.mine.OtherPersonActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicListDetailActivityTest {

    /**
     * These fields are filled by openAuthorsWord. JUnit builds a new instance for each test, so
     * each test has its own author, reader, word and activity.
     */
    private String author;
    private String reader;
    private int authorId;
    private int wordId;
    private TopicListDetailActivity activity;

    /** 作者发一条带图的文字并评论一句；另一个用户登录后打开它（如列表的条目那样传 word_id） */
    @Before
    public void openAuthorsWord() throws Exception {
        author = TestSupport.newUser();
        authorId = TestSupport.userId(author);
        // param is a JSON array of single-field objects. Here it sets only the nickname that the
        // detail screen is later expected to show.
        TestSupport.api("love-user/save-user-info", "token", author, "param", "[{\"nickname\":\"小雨\"}]");
        JsonObject img = TestSupport.api("love-img/get-img-url", "token", author).getAsJsonObject("data");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes an 8 by 8 image as PNG in memory, so the upload needs no file on disk.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Request put = new Request.Builder().url(img.get("upload_url").getAsString())
                .put(RequestBody.create(png.toByteArray(), MediaType.parse("image/png"))).build();
        try (Response response = new OkHttpClient().newCall(put).execute()) {
            // The upload must answer 200 before its img_url is used in the post.
            assertEquals(200, response.code());
        }
        wordId = TestSupport.postWord(author, 1, "今天下雨了", img.get("img_url").getAsString());
        TestSupport.api("love-comment/save-comment", "token", author, "word_id", String.valueOf(wordId),
                "word_comment_content", "谢谢来看");
        reader = TestSupport.newUser();
        // Only the reader is signed in when the activity opens, so like, collect and follow act on
        // the author's word from a second account.
        TestSupport.signIn(reader);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListDetailActivity.class)
                .putExtra("word_id", wordId);
        activity = Robolectric.buildActivity(TopicListDetailActivity.class, intent).setup().get();
        // A non-empty info_tv shows that the detail request has returned and filled the header.
        // Every test relies on this before it reads a field.
        TestSupport.waitUntil(() -> text(R.id.info_tv).length() > 0);
    }

    @Test
    public void showsTheWordAndFlipsLikeCollectAndFollow() {
        assertEquals("今天下雨了", text(R.id.info_tv));
        assertEquals("小雨", text(R.id.name_tv));
        assertEquals("#今天的心情", text(R.id.topic_name_tv));
        // The count includes the one comment posted in setup.
        assertEquals("评论 1", text(R.id.comment_num_tv));
        assertEquals("转发 0", text(R.id.share_num_tv));
        assertEquals("喜欢 0", text(R.id.word_favorite_num_tv));
        // l_pictures is visible because the word carries the uploaded image URL.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l_pictures).getVisibility());
        assertEquals("谢谢来看", ((TextView) row(0).findViewById(R.id.comment_info_tv)).getText().toString());

        // Each click call waits for its stated condition, so the assertion after it runs only once
        // the request has returned and updated the view.
        click(R.id.like_iv, () -> text(R.id.word_favorite_num_tv).equals("喜欢 1"));
        assertEquals(R.mipmap.ic_detail_like_red, drawableOf(R.id.like_iv));
        click(R.id.like_iv, () -> text(R.id.word_favorite_num_tv).equals("喜欢 0"));
        assertEquals(R.mipmap.ic_detail_like, drawableOf(R.id.like_iv));

        click(R.id.collect_iv, () -> drawableOf(R.id.collect_iv) == R.mipmap.ic_detail_collect_red);
        // word-list with type 2 is read as the reader. The word must appear there after collecting
        // and disappear after uncollecting.
        assertTrue(server("love-words/word-list", "type", "2").contains("\"word_id\":" + wordId));
        click(R.id.collect_iv, () -> drawableOf(R.id.collect_iv) == R.mipmap.ic_detail_collect);
        assertFalse(server("love-words/word-list", "type", "2").contains("\"word_id\":" + wordId));

        assertEquals("+关注", text(R.id.follow_tv));
        click(R.id.follow_tv, () -> text(R.id.follow_tv).equals("已关注"));
        // The reader's follow-list must hold the author's id, matched as the JSON fragment
        // "user_id":<id>.
        assertTrue(server("love-follow/follow-list").contains("\"user_id\":" + authorId));
        click(R.id.follow_tv, () -> text(R.id.follow_tv).equals("+关注"));
        assertFalse(server("love-follow/follow-list").contains("\"user_id\":" + authorId));
    }

    @Test
    public void commentsAndLikesAComment() {
        // An empty comment must be refused with a toast and must leave the comment count at 1.
        sendComment("");
        TestSupport.waitUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论 1", text(R.id.comment_num_tv));
        // 评论被拒之后点喜欢，喜欢数和红心照样更新
        click(R.id.like_iv, () -> text(R.id.word_favorite_num_tv).equals("喜欢 1"));
        assertEquals(R.mipmap.ic_detail_like_red, drawableOf(R.id.like_iv));

        sendComment("写得真好");
        TestSupport.waitUntil(() -> text(R.id.comment_num_tv).equals("评论 2"));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        // New comments are listed first: row 0 is the reader's new comment and row 1 is the
        // author's comment from setup.
        assertEquals("写得真好", ((TextView) row(0).findViewById(R.id.comment_info_tv)).getText().toString());
        // 评论之后点喜欢，喜欢数照样更新
        click(R.id.like_iv, () -> text(R.id.word_favorite_num_tv).equals("喜欢 0"));

        // 给作者的评论点赞，再取消
        TextView prise_tv = row(1).findViewById(R.id.prise_tv);
        assertEquals("0", prise_tv.getText().toString());
        click(prise_tv, () -> prise_tv.getText().toString().equals("1"));
        // Reads the comment list as the reader. Index 1 is the author's comment, whose favorite
        // count must be 1 after the like.
        JsonObject liked = TestSupport.api("love-words/word-detail", "token", reader, "word_id", String.valueOf(wordId),
                "page", "1").getAsJsonObject("data").getAsJsonArray("comment").get(1).getAsJsonObject();
        assertEquals(1, liked.get("comment_favorite_num").getAsInt());
        assertEquals(0, liked.get("is_favorite_comment").getAsInt());
        click(prise_tv, () -> prise_tv.getText().toString().equals("0"));

        // 评论翻到第二页之后再评论，列表回到第一页的 10 条
        for (int i = 0; i < 10; i++) {
            // These ten author comments bring the total to 12, more than the 10 items the list
            // shows before loading more.
            TestSupport.api("love-comment/save-comment", "token", author, "word_id", String.valueOf(wordId),
                    "word_comment_content", "第" + i + "句");
        }
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The wait needs both the header count of 12 and an adapter count of 4, which this test
        // takes as the state after the second page has loaded.
        TestSupport.waitUntil(() -> text(R.id.comment_num_tv).equals("评论 12") && rv.getAdapter().getItemCount() == 4);
        sendComment("翻页之后");
        TestSupport.waitUntil(() -> text(R.id.comment_num_tv).equals("评论 13"));
        // After commenting from the second page the list holds 10 items again, so the screen
        // reloads from page one instead of appending.
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void reportsSharesShowsPicturesAndOpensTheAuthor() {
        // 举报评论，再从「更多」举报文字
        row(0).findViewById(R.id.report_iv).performClick();
        report(R.id.reason_ad_tv);
        activity.findViewById(R.id.more_iv).performClick();
        assertEquals("举报「小雨」的文字", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText());
        report(R.id.reason_porn_tv);
        // Counts the system messages that thank the user for a report. For example, a text holding
        // the phrase twice splits into 3 pieces, and 3 minus 1 gives 2, one per report. split
        // drops trailing empty pieces, but the JSON text ends with a bracket, so no match is lost.
        assertEquals(2, server("love-message/get-message", "type", "3").split("感谢您的举报").length - 1);

        // 分享：弹窗 -> 系统分享面板，服务端转发数加一
        activity.findViewById(R.id.share_iv).performClick();
        // The wait checks both that a dialog exists and that it contains share_tv, since the share
        // dialog may appear after an async step.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_tv).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the EXTRA_TEXT of the intent wrapped inside the chooser's
        // EXTRA_INTENT.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("今天下雨了\n") && shared.contains("/img/")); // 图片已由 Glide 载入
        // Sharing must also raise word_forward_num on the server to 1. The test polls the detail
        // response until it shows this.
        TestSupport.waitUntil(() -> server("love-words/word-detail", "word_id", String.valueOf(wordId), "page", "1")
                .contains("\"word_forward_num\":1"));

        // 头像和名字打开作者主页
        for (int id : new int[]{R.id.avatar_iv, R.id.name_tv}) {
            activity.findViewById(id).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(OtherPersonActivity.class.getName(), started.getComponent().getClassName());
            // getIntExtra falls back to -1, so a missing ta_user_id fails this check instead of
            // matching by accident.
            assertEquals(authorId, started.getIntExtra("ta_user_id", -1));
        }

        // 点图片打开查看器；返回先关查看器，再返回才离开
        ((ViewGroup) activity.findViewById(R.id.l_pictures)).getChildAt(0).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The viewer is expected to be the last child added to the content view.
        View watcher = content.getChildAt(content.getChildCount() - 1);
        assertTrue(watcher instanceof ImageWatcher);
        assertEquals(View.VISIBLE, watcher.getVisibility());
        // The first back press must only hide the viewer, and the second one finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(View.GONE, watcher.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, so the like and
     * collect icons can be compared with mipmap ids.
     */
    private int drawableOf(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id, BooleanSupplier then) {
        click(activity.findViewById(id), then);
    }

    /**
     * Clicks the view, then blocks until then holds, which covers the async request and the view
     * update it causes.
     */
    private void click(View view, BooleanSupplier then) {
        view.performClick();
        TestSupport.waitUntil(then);
    }

    /** 读者身份调用接口，返回应答文本 */
    private String server(String path, String... keyValues) {
        // Puts the reader's token first. For example, server("p", "type", "2") calls api("p",
        // "token", reader, "type", "2").
        String[] all = new String[keyValues.length + 2];
        all[0] = "token";
        all[1] = reader;
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        return TestSupport.api(path, all).toString();
    }

    /**
     * Measures and lays out the list at 1080 wide and up to 4000 tall so that view holders exist.
     * Without a layout pass, findViewHolderForAdapterPosition returns null.
     */
    private View row(int position) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the comment dialog, types into its editText and fires the send editor action, the same
     * path as the keyboard's send key. The caller checks the outcome.
     */
    private void sendComment(String comment) {
        activity.findViewById(R.id.comment_tv).performClick();
        EditText editText = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        editText.setText(comment);
        editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private void report(int reasonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clearing toasts first keeps the wait from matching the success toast of an earlier
        // report.
        ShadowToast.reset();
        dialog.findViewById(reasonId).performClick();
        TestSupport.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful report must also dismiss the reason dialog.
        assertFalse(dialog.isShowing());
    }
}
