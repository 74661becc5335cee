/*
 * Supplies the three fixed pages: MyFrg at position 0, HomeFrg at 1 and MoreFrg at 2. Each call to
 * getItem creates a new fragment for the requested position.
 */
package com.cynemex.driver.module.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cynemex.base.BaseFrg;
import com.cynemex.driver.module.more.MoreFrg;
import com.cynemex.driver.module.my.MyFrg;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {

        BaseFrg frg = null;
        switch (position) {
            case 0:
                frg = new MyFrg();
                break;
            case 1:
                frg = new HomeFrg();
                break;
            case 2:
                frg = new MoreFrg();
                break;
            default:
                new Error("错误");
                break;

        }

        return frg;
    }

    @Override
    public int getCount() {
        // This fixes the page range at 0 to 2, and the pager only asks getItem for positions below
        // this count, so the default branch is not reached through it.
        return 3;
    }
}
