/*
 * Renders compose content entries as a cover image plus a type label. The label is registered as a
 * child click so the owning screen can react when it is tapped.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

public class ComposeTemplate5Adapter extends HLQuickAdapter<ComposeContentBean> {
    @Override
    public int onLoadLayout() {
        return R.layout.college_item_compose_template_5_sub_content;
    }

    @Override
    public void convert(HLViewHolder holder, ComposeContentBean item, int position) {
        HttpImageView cover = holder.getView(R.id.item_img_cover);
        // getContentData must not return null, or this line throws NullPointerException.
        cover.loadImage(item.getContentData().getContentPoster());
        holder.addOnClickListener(R.id.item_tv_type)
                .setText(R.id.item_tv_type, item.getDataTypeName());
    }
}
