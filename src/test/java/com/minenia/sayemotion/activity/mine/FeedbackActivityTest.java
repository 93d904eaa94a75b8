/*
 * Checks that the feedback screen refuses to send until a type is chosen. The test then picks the
 * account type from a dialog and sends. Sending must close the screen, show a thank-you toast and
 * leave the user a type 3 system message that mentions feedback.
 */
package com.minenia.sayemotion.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void refusesWithoutTypeThenSendsTheChosenType() {
        String token = TestSupport.newUser();
        TestSupport.signIn(token);
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.feedback_et)).setText("希望能换个头像框");

        activity.findViewById(R.id.title_bar_right_tv).performClick();
        // Without a type, sending shows the "please choose a feedback type" toast and the screen
        // stays open.
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.feedback_more_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.account_tv).performClick();
        assertEquals("账号相关", ((TextView) activity.findViewById(R.id.feedback_more_tv)).getText().toString());
        // Choosing a type writes its label into feedback_more_tv and dismisses the dialog.
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.title_bar_right_tv).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        JsonArray system = TestSupport.api("love-message/get-message", "token", token, "type", "3", "page", "1")
                .getAsJsonArray("data");
        assertTrue(system.toString().contains("反馈"));
    }
}
