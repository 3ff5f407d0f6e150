/*
 * Renders the link entries of a compose block, showing only each link's title.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

public class ComposeTemplate3LinkAdapter extends HLQuickAdapter<ComposeContentBean.LinkInfo> {
    @Override
    public int onLoadLayout() {
        return R.layout.college_item_compose_template_3_link;
    }

    @Override
    public void convert(HLViewHolder holder, ComposeContentBean.LinkInfo item, int position) {
        holder.setText(R.id.item_tv_title, item.getTitle())
        ;
    }
}
