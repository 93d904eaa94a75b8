/*
 * Hosts three tab fragments in one container and switches between them by hiding the current one
 * and then showing or adding the chosen one, rather than replacing it, so each tab keeps its
 * state. The fragments array, the added flags and current together track which fragments are
 * already in the fragment manager. On recreation, initView swaps in the fragments the system
 * restored by tag and reopens the tab that was visible. Two header icons open the search and
 * publish screens.
 */
package com.minenia.sayemotion.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.search.SearchActivity;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.fragment.message.MessageFragment;
import com.minenia.sayemotion.fragment.mine.MineFragment;
import com.minenia.sayemotion.fragment.topic.TopicFragment;

/**
 * 首页：话题、消息、我的 三个标签，页面的切换通过show/hide完成
 */
public class MainActivity extends BaseActivity {

    private TextView[] tabs = new TextView[3];
    private Fragment[] fragments = new Fragment[3];
    /**
     * added[i] records whether fragments[i] is already in the fragment manager, and showFragment
     * uses it to choose between show and add so that a tab is never added twice.
     */
    private boolean[] added = new boolean[3];
    private Fragment current;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tabs[0] = findViewById(R.id.topic_tab_tv);
        tabs[1] = findViewById(R.id.message_tab_tv);
        tabs[2] = findViewById(R.id.mine_tab_tv);
        fragments[0] = TopicFragment.newInstance("");
        fragments[1] = new MessageFragment();
        fragments[2] = MineFragment.newInstance("");
        //页面重建时沿用系统恢复的标签页，不再重复添加
        int shown = 0;
        for (int i = 0; i < fragments.length; i++) {
            // Restored fragments are found by the "tab" + index tag that showFragment assigns. If
            // none are restored, shown stays 0 and the first tab opens; if several are unhidden,
            // the highest index wins.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
                added[i] = true;
                if (!restored.isHidden()) {
                    shown = i;
                }
            }
        }

        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFragment(index);
                }
            });
        }

        findViewById(R.id.search_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        findViewById(R.id.publish_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PublishActivity.class));
            }
        });

        showFragment(shown);
    }

    private void showFragment(int index) {
        Fragment fragment = fragments[index];
        // Tapping the active tab does nothing. On the first call current is null, so nothing is
        // hidden.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (added[index]) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.content_fl, fragment, "tab" + index);
            added[index] = true;
        }
        transaction.commit();
        current = fragment;

        for (int i = 0; i < tabs.length; i++) {
            // Recolours every tab on each switch, so only the chosen index is highlighted.
            tabs[i].setTextColor(Color.parseColor(i == index ? "#FF4040" : "#999999"));
        }
    }
}
