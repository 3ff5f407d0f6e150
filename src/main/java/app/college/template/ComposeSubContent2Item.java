/*
 * Binds one composite sub-content into a single-span tile that shows its poster, title and type
 * name.
 */
package app.college.template;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

import app.base.AdapterItem;

/**
 * desc: 复合内容模板2内容item
 */

public class ComposeSubContent2Item implements AdapterItem {

    /**
     * firstPosition and lastPosition are public fields that the bind code here never reads.
     */
    public int firstPosition;
    public int lastPosition;

    private final ComposeContentBean content;

    public ComposeSubContent2Item(ComposeContentBean content) {
        this.content = content;
    }

    public ComposeContentBean getContent() {
        return content;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_sub_content_2;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        // Poster and title come from the nested content data, which must not be null, and the type
        // name comes from the outer bean. The type label is registered for child clicks, so the
        // hosting adapter's child click handler receives taps on it.
        HttpImageView img = viewHolder.getView(R.id.item_img_cover);
        ComposeContentBean.ContentData contentData = content.getContentData();

        img.setImageUrl(contentData.getContentPoster());
        viewHolder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_type, content.getDataTypeName())
                .addOnClickListener(R.id.item_tv_type);
    }

    /**
     * Occupies one grid span.
     */
    @Override
    public int getSpanSize() {
        return 1;
    }
}
