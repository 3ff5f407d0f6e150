/*
 * Creates a fresh image page for each position and hands it to the subclass to load; destroyed
 * pages are removed from the container, not reused.
 */
package com.torlavex.common.mySdk.kit.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torlavex.common.mySdk.widget.HttpImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages: each page is an HttpImageView bound by onBindView.
 */
public abstract class LovePagerAdapter<T> extends PagerAdapter {
    private final List<T> data = new ArrayList<>();

    public abstract void onBindView(View view, int position, T item);

    public void setData(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page after setData, so a
        // changed list always shows fresh pages.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Built in code rather than inflated, and added full-size before onBindView, so the
        // subclass binds a view already in the container.
        HttpImageView view = new HttpImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        onBindView(view, position, data.get(position));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }
}
