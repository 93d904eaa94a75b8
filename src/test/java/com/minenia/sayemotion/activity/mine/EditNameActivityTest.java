/*
 * Checks that the name editing screen shows a character counter against a limit of 15 and that the
 * clear button empties the field. It also checks that saving sends text with quotes and
 * backslashes to the server unchanged.
 */
package com.minenia.sayemotion.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditNameActivityTest {

    private EditNameActivity open(String title, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNameActivity.class)
                .putExtra("title", title).putExtra("data", data);
        return Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
    }

    @Test
    public void countsAsYouTypeAndClears() {
        EditNameActivity activity = open("编辑昵称", "小明");
        TextView num_tv = activity.findViewById(R.id.num_tv);
        EditText name_et = activity.findViewById(R.id.name_et);
        // The counter reads length/15: two characters give "2/15" and four give "4/15".
        assertEquals("2/15", num_tv.getText().toString());

        name_et.setText("小明同学");
        assertEquals("4/15", num_tv.getText().toString());

        activity.findViewById(R.id.clear_iv).performClick();
        assertEquals("", name_et.getText().toString());
        // Clearing the field also resets the counter to zero.
        assertEquals("0/15", num_tv.getText().toString());
    }

    @Test
    public void savesTextWithQuotesAndBackslashes() {
        String token = TestSupport.newUser();
        TestSupport.signIn(token);
        EditNameActivity activity = open("编辑简介", "");
        // The double quotes and the backslash must survive whatever encoding the request uses. The
        // test reads them back from get-user-info to compare.
        String text = "说\"真话\" a\\b";
        ((EditText) activity.findViewById(R.id.name_et)).setText(text);

        activity.findViewById(R.id.title_bar_right_tv).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(text, TestSupport.api("love-user/get-user-info", "token", token)
                .getAsJsonObject("data").get("introduction").getAsString());
    }
}
