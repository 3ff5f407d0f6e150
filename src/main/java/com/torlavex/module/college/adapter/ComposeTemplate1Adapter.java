/*
 * Renders a compose block's content list entries with a cover, title, summary and new price, with
 * the price formatted by the college price string.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

public class ComposeTemplate1Adapter extends HLQuickAdapter<ComposeContentBean.ContentList> {
    @Override
    public int onLoadLayout() {
        return R.layout.college_item_compose_sub_content_1;
    }

    @Override
    public void convert(HLViewHolder holder, ComposeContentBean.ContentList item, int position) {
        HttpImageView cover = holder.getView(R.id.item_img_cover);
        // Content type 3 shows the bundled local poster instead of loading contentPoster from the
        // network.
        if (item.getContentType() == 3) {
            cover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            cover.loadImage(item.getContentPoster());
        }

        holder.setText(R.id.item_tv_title, item.getContentTitle())
                .setText(R.id.item_tv_desc, item.getContentSummary())
                .setText(R.id.item_tv_price, String.format(holder
                                .getContext().getString(R.string.college_format_price),
                        item.getPriceNew()));
    }
}
