/*
 * Base fragment that gives subclasses the stored login token, or "" when none is saved.
 */
package com.minenia.sayemotion.fragment;

import androidx.fragment.app.Fragment;

import com.minenia.sayemotion.utils.SpUtil;

/**
 * Fragment基类
 */
public class BaseFragmet extends Fragment {

    protected String getToken() {
        return (String) SpUtil.get(getContext(), "token", "");
    }
}
