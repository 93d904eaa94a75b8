/*
 * Drives LoginActivity in Robolectric against the backend reached through TestSupport: one test
 * walks through the empty-phone check, code request, code entry and login to MainActivity, the
 * other shows that a saved token skips the form.
 */
package com.minenia.sayemotion.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.TestSupport;
import com.minenia.sayemotion.activity.main.MainActivity;
import com.minenia.sayemotion.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signsInWithPhoneAndSmsCode() {
        TestSupport.base();
        // The first login click, before any phone number is typed, must raise the phone prompt
        // toast.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.login_tv).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        String tel = TestSupport.newTel();
        ((EditText) activity.findViewById(R.id.phone_et)).setText(tel);
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Output is captured only while the code is requested and its toast awaited, so the
        // printed code lands in sms.
        System.setOut(new PrintStream(sms, true));
        try {
            activity.findViewById(R.id.get_code_tv).performClick();
            TestSupport.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile(tel + ": (\\d+)").matcher(sms.toString());
        assertTrue(code.find());
        ((EditText) activity.findViewById(R.id.code_et)).setText(code.group(1));

        activity.findViewById(R.id.login_tv).performClick();
        // Login success is detected first by the activity finishing, then by MainActivity being
        // the next started activity.
        TestSupport.waitUntil(activity::isFinishing);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        String token = (String) SpUtil.get(activity, "token", "");
        // A code of 1 from get-user-info confirms that the backend accepts the saved token.
        assertEquals(1, TestSupport.api("love-user/get-user-info", "token", token).get("code").getAsInt());
    }

    @Test
    public void savedTokenGoesStraightToMain() {
        TestSupport.signIn(TestSupport.newUser());
        // Robolectric gives each test a fresh application, so only the token written by signIn
        // here is present when the activity is created.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
