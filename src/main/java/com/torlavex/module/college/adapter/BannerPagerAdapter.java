/*
 * Binds each banner entry to its item view by loading the entry's image URL, and logs the banner's
 * position when it is tapped.
 */
package com.torlavex.module.college.adapter;

import android.view.View;

import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.kit.banner.LovePagerAdapter;
import com.torlavex.common.mySdk.widget.HttpImageView;

import timber.log.Timber;

public class BannerPagerAdapter extends LovePagerAdapter<BannerBean> {
    @Override
    public void onBindView(View views, final int position, BannerBean content) {
        // The item view must be an HttpImageView, or this cast throws ClassCastException.
        HttpImageView imageView = (HttpImageView) views;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("点击了熬 ：%s", position);
            }
        });

        imageView.loadBanner(content.getImgUrl());
    }
}
