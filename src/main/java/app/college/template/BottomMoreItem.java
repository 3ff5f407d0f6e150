/*
 * A list item that shows a fixed bottom "more" layout. Its text is not bound into the view and is
 * only exposed through getText.
 */
package app.college.template;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

public class BottomMoreItem implements AdapterItem {

    private String text;

    public BottomMoreItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_bottom_more;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
    }

    /**
     * Takes two grid spans, like BottomHintItem.
     */
    @Override
    public int getSpanSize() {
        return 2;
    }
}
