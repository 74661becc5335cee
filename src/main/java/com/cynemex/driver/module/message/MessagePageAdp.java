/*
 * Pager adapter that serves fragments from the list given at construction, position for position.
 * The list is kept as a reference, not copied, so its size sets the page count.
 */
package com.cynemex.driver.module.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 消息中心的两页：0 系统消息，1 支付消息
 */
public class MessagePageAdp extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MessagePageAdp(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
