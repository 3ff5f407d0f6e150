/*
 * Binds a section header row that spans two cells, with a main title, a subtitle and an optional
 * 'more' link.
 */
package app.college.template;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.TitleBean;

import app.base.AdapterItem;

public class TitleItem implements AdapterItem {
    private TitleBean titleBean;

    public TitleItem(TitleBean titleBean) {
        this.titleBean = titleBean;
    }

    public TitleBean getTitleBean() {
        return titleBean;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The 'more' view is registered for child clicks whether or not it shows; when isShowMore
        // is false it is GONE, so it takes no space and cannot be tapped.
        holder.addOnClickListener(R.id.item_tv_more)
                .setVisibility(R.id.item_tv_more, titleBean.isShowMore() ? View.VISIBLE : View.GONE)
                .setText(R.id.item_tv_module_main_title, titleBean.getTitle())
                .setText(R.id.item_tv_module_sub_title, titleBean.getSubTitle());
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_module_title;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
