/*
 * Binds activity rows in the act_item_activities layout: the item's cover URL is loaded into the
 * HttpImageView, and its title and summary fill the two text views.
 */
package com.torlavex.module.activities.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.ActivitiesBean;

public class ActivitiesAdapter extends HLQuickAdapter<ActivitiesBean> {

    @Override
    public int onLoadLayout() {
        return R.layout.act_item_activities;
    }

    @Override
    public void convert(HLViewHolder holder, ActivitiesBean item, int position) {
        HttpImageView img = holder.getView(R.id.item_img_cover);
        img.loadImage(item.getCoverUrl());
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_desc, item.getSummary());
    }
}
