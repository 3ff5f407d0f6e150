/*
 * Renders a compose block's content data entries with a cover, title, summary and new price.
 * Content type 3 uses the bundled local poster instead of the network cover.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

public class ComposeTemplate4Adapter extends HLQuickAdapter<ComposeContentBean.ContentData> {
    @Override
    public int onLoadLayout() {
        return R.layout.college_item_compose_template_4_sub_content;
    }

    @Override
    public void convert(HLViewHolder holder, ComposeContentBean.ContentData item, int position) {
        HttpImageView cover = holder.getView(R.id.item_img_cover);
        if (item.getContentType() == 3) {
            cover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            cover.loadImage(item.getContentPoster());
        }

        // The new price is inserted into the college price format string from resources.
        holder.setText(R.id.item_tv_title, item.getContentTitle())
                .setText(R.id.item_tv_desc, item.getContentSummary())
                .setText(R.id.item_tv_desc, item.getContentSummary())
                .setText(R.id.item_tv_price, String.format(holder
                                .getContext().getString(R.string.college_format_price),
                        item.getPriceNew()));
    }
}
