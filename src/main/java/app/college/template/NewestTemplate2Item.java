/*
 * Binds one content record into a full-width row, using the same cover, title, summary and price
 * logic as the one-span content item but with its own layout and a span size of 2.
 */
package app.college.template;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

import app.base.AdapterItem;

public class NewestTemplate2Item implements AdapterItem {

    private final ComposeContentBean.ContentData contentData;

    public NewestTemplate2Item(ComposeContentBean.ContentData contentData) {
        this.contentData = contentData;
    }

    public ComposeContentBean.ContentData getContentData() {
        return contentData;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView imgCover = holder.getView(R.id.item_img_cover);
        // Type 3 records skip the network load and show the bundled poster drawable instead.
        if (contentData.getContentType() == 3) {
            imgCover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            imgCover.loadImage(contentData.getContentPoster());
        }

        holder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_desc, contentData.getContentSummary())
                .setText(R.id.item_tv_price, String.format(holder.getContext().getString(R.string.college_format_price), contentData.getPriceNew()));
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_newest_template_2;
    }

    @Override
    public int getSpanSize() {
        // Spans 2 cells where the other content item spans 1, so this row takes the room of two of
        // those cells.
        return 2;
    }
}
