/*
 * Edits profile fields on the edit screen and checks that they are shown, kept and stored. A
 * MainActivity is opened first so that its mine tab shows the profile before and after the edits.
 * Fields are changed through their dialogs, and the edit screen is reopened to see the saved
 * values. Finally, an avatar file is returned from a content picker and the uploaded bytes are
 * compared with the file. click and next wait for a new dialog that is showing, since dialogs can
 * appear after async calls.
 */
package com.minenia.sayemotion.activity.mine;

import static com.minenia.sayemotion.TestSupport.api;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.activity.main.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    private EditInfoActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 等 before 之后的新对话框出来 */
    private Dialog next(Dialog before) {
        // Compares by identity with the dialog seen before the click, so a dialog left over from
        // an earlier step is not mistaken for the new one.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** 点一行，等新的对话框出来 */
    private Dialog click(int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        return next(before);
    }

    private void chooseItem(Dialog dialog, int index) {
        // Clicks the list item at index in an AlertDialog through its Robolectric shadow.
        shadowOf((AlertDialog) dialog).clickOnItem(index);
    }

    /**
     * Name and introduction are edited on a separate screen. The click must start that screen with
     * the field's title and current value as extras.
     */
    private void opensEditName(int id, String title, String data) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditNameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(data, intent.getStringExtra("data"));
    }

    @Test
    public void editsFieldsKeepsThemAndUploadsAvatar() throws Exception {
        String token = TestSupport.newUser();
        api("love-user/save-user-info", "token", token, "param", "[{\"nickname\":\"小明\"},{\"introduction\":\"爱说话\"}]");
        TestSupport.signIn(token);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.mine_tab_tv).performClick();
        TestSupport.waitUntil(() -> ((TextView) main.findViewById(R.id.nick_name_tv)).getText().toString().equals("小明"));
        // With no sex set yet, the mine tab hides the sex label.
        assertEquals(View.GONE, main.findViewById(R.id.sex_tv).getVisibility());
        activity = Robolectric.setupActivity(EditInfoActivity.class);
        TestSupport.waitUntil(() -> text(R.id.nickname_tv).equals("小明"));
        opensEditName(R.id.nickname_rl, "编辑昵称", "小明");
        opensEditName(R.id.introduction_rl, "编辑简介", "爱说话");

        // Item index 1 of the sex dialog is expected to show as 女 and to be stored on the server
        // as sex 2.
        chooseItem(click(R.id.sex_rl), 1);
        TestSupport.waitUntil(() -> text(R.id.sex_tv).equals("女"));

        DatePickerDialog date = (DatePickerDialog) click(R.id.birthday_rl);
        // DatePicker months count from zero, so month 4 is May: 1995, 4, 20 shows as "1995-05-20".
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> text(R.id.birthday_tv).equals("1995-05-20"));

        // Location is picked in two dialogs: a province list, then a city list that next waits
        // for. Index 1 in each gives the shown "广东省深圳市".
        Dialog province = click(R.id.location_rl);
        chooseItem(province, 1);
        chooseItem(next(province), 1);
        TestSupport.waitUntil(() -> text(R.id.location_tv).equals("广东省深圳市"));

        // 回到「我的」：性别、年龄、地区都显示出来，「添加资料」收起
        main.findViewById(R.id.topic_tab_tv).performClick();
        // Switching away from the mine tab and back makes it show the newly saved fields.
        main.findViewById(R.id.mine_tab_tv).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.location_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.age_tv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.sex_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.add_tv).getVisibility());

        // A fresh EditInfoActivity must load the saved values rather than carry them over from the
        // earlier instance.
        activity = Robolectric.setupActivity(EditInfoActivity.class);
        TestSupport.waitUntil(() -> text(R.id.nickname_tv).equals("小明"));
        assertEquals("女", text(R.id.sex_tv));
        assertEquals("1995-05-20", text(R.id.birthday_tv));
        assertEquals("广东省深圳市", text(R.id.location_tv));

        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // The image bytes are written to a file so that its file Uri can be handed back as the
        // picker result.
        File file = new File("target/avatar-test.png");
        Files.write(file.toPath(), png);
        activity.findViewById(R.id.avatar_rl).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult delivers RESULT_OK with the file Uri, as if the user had picked it in the
        // chooser.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload is async, and the server's avatar field stays empty until it finishes.
        TestSupport.waitUntil(() -> !api("love-user/get-user-info", "token", token)
                .getAsJsonObject("data").get("avatar").getAsString().isEmpty());
        JsonObject info = api("love-user/get-user-info", "token", token).getAsJsonObject("data");
        // Downloads the stored avatar and compares it byte for byte, so any re-encoding of the
        // image would fail the test.
        try (InputStream in = new URL(info.get("avatar").getAsString()).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        ImageView avatar = activity.findViewById(R.id.avatar_iv);
        TestSupport.waitUntil(() -> avatar.getDrawable() != null);
        assertEquals(2, info.get("sex").getAsInt());
        assertEquals("1995-05-20", info.get("birthday").getAsString());
        assertEquals(202, info.get("city_id").getAsInt());
    }
}
