/*
 * Shows four invitation-poster fragments in a ViewPager, with one TabLayout tab per poster. The
 * fragments are built once in initView together with their resources, and the pager adapter hands
 * them out by position. setupWithViewPager takes each tab label from getPageTitle. TITLES and the
 * posters array must keep the same length and order, because the same position indexes both.
 */
package com.torlavex.module.me.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.me.R;
import com.torlavex.module.me.data.entity.ShareCodeBean;
import com.torlavex.module.me.fragment.InvitationPost1Fragment;
import com.torlavex.module.me.fragment.InvitationPost2Fragment;
import com.torlavex.module.me.fragment.InvitationPost3Fragment;
import com.torlavex.module.me.fragment.InvitationPost4Fragment;

/**
 * 我的邀请码：四种邀请海报，每张带邀请二维码；海报共享本页的学习信息
 */
public class MyInvitationCodeActivity extends BaseActivity {
    private static final String[] TITLES = {"海报一", "海报二", "海报三", "海报四"};

    @Override
    public int getLayoutId() {
        return R.layout.me_activity_my_invitation_code;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle("我的邀请码");
        headerLayout.setOnBackClickListener(view -> finish());
        // The third and fourth posters receive drawable ids: one gets a slogan image, and the
        // other gets a ShareCodeBean pairing a cover image with a title image.
        Fragment[] posters = {
                InvitationPost1Fragment.newInstance(),
                InvitationPost2Fragment.newInstance(),
                InvitationPost3Fragment.newInstance(R.drawable.me_ic_invitation_slogan),
                InvitationPost4Fragment.newInstance(new ShareCodeBean(R.drawable.me_ic_invitation_cover, R.drawable.me_ic_invitation_title))};
        ViewPager viewPager = findViewById(R.id.vp_content);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT puts only the visible poster in the resumed state;
        // the neighbouring pages stay at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return posters[position];
            }

            @Override
            public int getCount() {
                return posters.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_posters);
        // Called after setAdapter, so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
