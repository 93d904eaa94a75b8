/*
 * Opens the fans screen without extras and checks only that its layout loads with the title "粉丝".
 */
package com.minenia.sayemotion.activity.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.minenia.sayemotion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

    @Test
    public void opensWithItsLayout() {
        FansActivity activity = Robolectric.setupActivity(FansActivity.class);
        assertEquals("粉丝", ((TextView) activity.findViewById(R.id.title_bar_title_tv)).getText().toString());
    }
}
