/*
 * A list item that shows a bottom hint, binding only its text into the item's one text view.
 */
package app.college.template;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

public class BottomHintItem implements AdapterItem {

    private String text;

    public BottomHintItem(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_bottom_hint;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        viewHolder.setText(R.id.item_tv_bottom_hint, text);
    }

    /**
     * Takes two grid spans, twice the width of a BundleTemplate1Item.
     */
    @Override
    public int getSpanSize() {
        return 2;
    }
}
