/*
 * Displays only the activity_fans layout through BaseActivity, wiring no views and loading no
 * data.
 */
package com.minenia.sayemotion.activity.mine;

import android.os.Bundle;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.base.BaseActivity;

public class FansActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_fans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
