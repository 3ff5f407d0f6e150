/*
 * Renders a composite block with a vertical list of type names, a detail area and a two-column
 * grid of links for the selected type. The selected index and the last bound adapter position are
 * kept in this item. Tapping a type updates the index, highlights it and sends a local refresh
 * broadcast with that position, so the item is rebound with the new type's detail and links. Extra
 * "全部课程" and "全部套餐" links are appended to the beans once, when the item is built.
 */
package app.college.template;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.ComposeTemplate3LinkAdapter;
import com.torlavex.module.college.adapter.ComposeTemplate3TypeAdapter;
import com.torlavex.module.college.core.broadcast.TemplateLocalReceiver;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

import java.util.ArrayList;
import java.util.List;

import app.base.AdapterItem;
import college.template.jump.LinkInfoClickListener;

public class ComposeTemplate3Item implements AdapterItem {

    private final List<ComposeContentBean> contents;
    private final List<String> typeNames;
    /**
     * One listener instance is shared by every link adapter this item creates.
     */
    private final LinkInfoClickListener linkListener;
    /**
     * Replaced on every bind; the type click listener works on the most recent one.
     */
    private ComposeTemplate3TypeAdapter typeAdapter;

    private int selectedIndex;

    public ComposeTemplate3Item(List<ComposeContentBean> contents) {
        this.contents = contents;
        this.linkListener = new LinkInfoClickListener();
        this.selectedIndex = 0;
        typeNames = new ArrayList<>();
        prepareTypes();
    }

    /**
     * Changes each bean's own link list, so building a second item from the same beans would
     * append the extra links again. A bean with both ids gets 全部课程 first, then 全部套餐. getLinkList
     * must not return null.
     */
    private void prepareTypes() {
        for (ComposeContentBean content : contents) {
            typeNames.add(content.getContentTypeName());

            if (!TextUtils.isEmpty(content.getCourseTypeId())) {
                // 存在 课程类型Id时，添加一个“全部课程”按钮
                ComposeContentBean.LinkInfo lb = new ComposeContentBean.LinkInfo("全部课程", 1, 1, content.getCourseTypeId());
                content.getLinkList().add(lb);
            }

            if (!TextUtils.isEmpty(content.getPackageTypeId())) {
                // 存在 套餐类型Id时，添加一个“全部套餐”按钮
                ComposeContentBean.LinkInfo lb = new ComposeContentBean.LinkInfo("全部套餐", 1, 2, content.getPackageTypeId());
                content.getLinkList().add(lb);
            }

        }
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_sub_content_3;
    }

    /**
     * Set on each bind so the type click listener can name this item in the refresh broadcast.
     */
    private int position; // 当前item下标

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        // 记录position
        this.position = position;

        // Layout managers for both lists are set only while the recycled list has no adapter yet.
        RecyclerView rvType = viewHolder.getView(R.id.item_rv_type);
        // init
        if (rvType.getAdapter() == null) {
            rvType.setLayoutManager(new LinearLayoutManager(viewHolder.getContext()));
        }

        RecyclerView rvLink = viewHolder.getView(R.id.item_rv_link);
        if (rvLink.getAdapter() == null) {
            rvLink.setLayoutManager(new GridLayoutManager(viewHolder.getContext(), 2));
        }

        // The contents list must not be empty. selectedIndex starts at 0 and changes only through
        // the type list, which holds one entry per content.
        ComposeContentBean curContent = contents.get(selectedIndex);
        ComposeContentBean.ContentData cd = curContent.getContentData();

        // An id of "-1" hides the detail group. Otherwise the receive button is tagged with the
        // current content, so the outer child click handler can tell which content it belongs to.
        if (cd.getId().equals("-1")) {
            // 没有内容详情
            viewHolder.setVisibility(R.id.item_group_content_data, View.GONE);
        } else {
            ((HttpImageView) viewHolder.getView(R.id.item_img_cover)).setImageUrl(cd.getContentPoster());
            viewHolder.addOnClickListener(R.id.item_btn_receive)
                    .setTag(R.id.item_btn_receive, curContent)
                    .setText(R.id.item_tv_title, cd.getContentTitle())
                    .setVisibility(R.id.item_group_content_data, View.VISIBLE);
        }

        // Each bind creates a new type adapter and gives it the names, the click listener and the
        // stored selection.
        typeAdapter = new ComposeTemplate3TypeAdapter();
        typeAdapter.setNewData(typeNames);
        typeAdapter.setOnItemClickListener(itemClickListener);
        typeAdapter.setSelectedIndex(selectedIndex);
        rvType.setAdapter(typeAdapter);


        // The grid shows the selected content's links, including any entries appended in
        // prepareTypes.
        HLQuickAdapter<ComposeContentBean.LinkInfo> linkAdapter;
        linkAdapter = new ComposeTemplate3LinkAdapter();
        rvLink.setAdapter(linkAdapter);
        linkAdapter.setOnItemClickListener(linkListener);
        linkAdapter.setNewData(curContent.getLinkList());
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    /**
     * pos is the tapped row of the type list. It equals the content index because typeNames was
     * built in contents order.
     */
    private final HLQuickAdapter.OnItemClickListener itemClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int pos) {
            selectedIndex = pos; // 选中时要记录选中位置
            typeAdapter.setSelectedIndex(pos);

            // The position from the last bind tells the receiver which list item to refresh.
            TemplateLocalReceiver.sendRefreshBroadcast(BaseApp.getAppContext(), position);
        }
    };
}
