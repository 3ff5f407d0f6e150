/*
 * Full-screen image viewer. start packs the URL list and the start index into the Intent, and
 * initView reads them back to build a ViewPager. Each page is an HttpImageView created when needed
 * and removed when it is paged out. A page-change listener keeps the "n/total" counter current.
 * The counter is also set directly at the end, because onPageSelected fires only when the page
 * actually changes, so a start index of 0 would otherwise leave it blank.
 */
package com.torlavex.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看一组图片，从点击的那张开始，并显示当前是第几张
 */
public class PreviewActivity extends BaseActivity {
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    public static void start(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, PreviewActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type, while
        // callers may pass any List.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.community_activity_preview;
    }

    @Override
    public void initStatusBar() {
        immersionBar.fitsSystemWindows(true).barColor(R.color.black).init();
    }

    @Override
    public void initView() {
        final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final TextView indexView = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.vp_images);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is keyed by its own view, since instantiateItem returns the
                // HttpImageView it added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                HttpImageView imageView = new HttpImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.loadImage(urls.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view built for that position, so the container holds only the pages
                // ViewPager is keeping.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position starts at zero, so selecting the third of five images shows 3/5.
                indexView.setText(String.format("%s/%s", position + 1, urls.size()));
            }
        });
        // Falls back to the first image when no index was passed.
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // false jumps straight to the tapped image without a scroll animation.
        viewPager.setCurrentItem(index, false);
        indexView.setText(String.format("%s/%s", index + 1, urls.size()));
    }
}
