/*
 * Sets each page's alpha from its offset while the ViewPager scrolls.
 */
package com.torlavex.common.mySdk.kit.vp.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages fade as they move away from the centre: opaque at 0, transparent at -1 and 1.
 */
public class FadeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Clamped at 0: a page at position 0.25 gets alpha 0.75, one at 1.5 gets 0.
        page.setAlpha(Math.max(0f, 1 - Math.abs(position)));
    }
}
