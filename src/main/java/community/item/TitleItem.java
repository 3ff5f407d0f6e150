/*
 * Shows a fixed section title in a row; the text is set on every bind, and the item reports a span
 * size of 0, unlike the question rows' 1.
 */
package community.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.community.R;

import app.base.AdapterItem;

public class TitleItem implements AdapterItem {

    private String title;

    public TitleItem(String title){
        this.title = title;
    }


    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_title, title);
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_title;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
