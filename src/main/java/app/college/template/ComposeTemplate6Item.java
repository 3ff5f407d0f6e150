/*
 * Shows one compose content entry as a half-width card (span 1) with a cover, title, summary and
 * new price. The content data is fixed at construction and read again on every bind.
 */
package app.college.template;

import app.base.AdapterItem;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

/**
 * Single content card; firstPosition and lastPosition are public fields for the caller to fill in.
 */
public class ComposeTemplate6Item implements AdapterItem {

    private final ComposeContentBean.ContentData contentData;
    public int lastPosition;
    public int firstPosition;

    public ComposeTemplate6Item(ComposeContentBean.ContentData contentData) {
        this.contentData = contentData;
    }

    public ComposeContentBean.ContentData getContentData() {
        return contentData;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_template_6;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView ivCover = holder.getView(R.id.item_img_cover);
        // Content type 3 gets a bundled drawable instead of a network load, so no poster URL is
        // read for it.
        if (contentData.getContentType() == 3) {
            ivCover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            ivCover.loadImage(contentData.getContentPoster());
        }
        // The price resource is a format pattern filled with getPriceNew(); title and summary are
        // set as given.
        holder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_desc, contentData.getContentSummary())
                .setText(R.id.item_tv_price, String.format(holder.getContext().getString(R.string.college_format_price), contentData.getPriceNew()));
    }

}
