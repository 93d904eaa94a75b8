/*
 * Checks the settings screen while signed in. Tapping the feedback entry starts the feedback
 * screen. Tapping sign-out empties the stored token, starts the login screen and finishes the
 * settings screen.
 */
package com.minenia.sayemotion.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.activity.login.LoginActivity;
import com.minenia.sayemotion.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void opensFeedbackAndSignsOut() {
        TestSupport.signIn(TestSupport.newUser());
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.feedback_tv).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.logout_tv).performClick();
        // SpUtil.get is also given an empty default, so this check passes whether sign-out removes
        // the token key or writes an empty value to it.
        assertEquals("", SpUtil.get(activity, "token", ""));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
