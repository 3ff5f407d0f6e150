/*
 * Renders a bundle's content items with a cover, title and current price. When the original price
 * differs, it is also shown and struck through. Both prices are formatted with the college price
 * string.
 */
package com.torlavex.module.college.adapter;

import android.widget.TextView;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.BundleContentBean;

import app.ui.util.ViewUtils;

public class BundleContentAdapter extends HLQuickAdapter<BundleContentBean> {
    @Override
    public int onLoadLayout() {
        return R.layout.college_item_bundle_template_2;
    }

    @Override
    public void convert(HLViewHolder holder, BundleContentBean item, int position) {
        HttpImageView cover = holder.getView(R.id.item_img_course_cover);
        // Items of type 2 use a bundled local poster instead of loading a cover from the network.
        if (item.getType() == 2) {
            cover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            cover.loadImage(item.getCoverUrl());
        }

        holder.setText(R.id.item_tv_course_price, String.format(holder.getContext()
                        .getString(R.string.college_format_price),
                        item.getPrice()))
                .setText(R.id.item_tv_course_title, item.getTitle());
        // When the two prices match, the old price text is set to empty rather than left
        // untouched. This stops a recycled row from keeping the previous item's old price.
        if (item.getOldPrice() != item.getPrice()) {
            holder.setText(R.id.item_tv_course_old_price, String.format(holder.getContext()
                            .getString(R.string.college_format_price),
                            item.getOldPrice()));
            TextView tv_old_price = holder.getView(R.id.item_tv_course_old_price);
            ViewUtils.setStrikeThrough(tv_old_price);
        } else {
            holder.setText(R.id.item_tv_course_old_price, "");
        }
    }
}
