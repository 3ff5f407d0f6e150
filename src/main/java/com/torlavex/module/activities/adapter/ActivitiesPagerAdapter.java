/*
 * Supplies three pager tabs: invite new users, coupons and present-course sharing. The titles list
 * sets both the tab count and the labels. getItem maps the same positions 0, 1 and 2 to fragments
 * of the matching type, so a new tab must be added to both in the same order.
 */
package com.torlavex.module.activities.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.module.activities.fragment.CouponHomeFragment;
import com.torlavex.module.activities.fragment.InviteUserFragment;
import com.torlavex.module.activities.fragment.PresentCourseFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles = new ArrayList<>();

    public ActivitiesPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);

        titles.add("邀新");
        titles.add("优惠券");
        titles.add("赠课分享");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call. FragmentPagerAdapter calls getItem only when it has
        // no fragment stored for that position.
        Fragment f = null;
        if (0 == position) f = new InviteUserFragment();
        else if (1 == position) f = new CouponHomeFragment();
        else if(2 == position) f = new PresentCourseFragment();

        return f;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
