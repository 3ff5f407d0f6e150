/*
 * Binds one content record into a grid cell: a cover image, title, summary and formatted price.
 * The adapter reads getViewType for the layout to inflate and getSpanSize for how many grid spans
 * the cell covers.
 */
package app.college.template;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

import app.base.AdapterItem;

public class NewestTemplate1Item implements AdapterItem {

    public int firstPosition;
    public int lastPosition;
    private final ComposeContentBean.ContentData contentData;

    public NewestTemplate1Item(ComposeContentBean.ContentData contentData) {
        this.contentData = contentData;
    }

    public ComposeContentBean.ContentData getContentData() {
        return contentData;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView imgCover = holder.getView(R.id.item_img_cover);
        // Content type 3 always shows a bundled drawable; any other type loads the record's poster
        // from its address.
        if (contentData.getContentType() == 3) {
            imgCover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            imgCover.loadImage(contentData.getContentPoster());
        }
        // The price goes through the college_format_price string resource as a format pattern,
        // with getPriceNew as its only argument.
        holder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_desc, contentData.getContentSummary())
                .setText(R.id.item_tv_price, String.format(holder.getContext().getString(R.string.college_format_price), contentData.getPriceNew()));
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_newest_template_1;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

}
