package college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

/**
 * 首页标头条目对象
 */
public class FuncTabItem implements AdapterItem {
    /**
     * Wraps one function tab of the home header.
     */
    private FuncTabBean funcTab;

    public FuncTabItem(FuncTabBean bean) {
        this.funcTab = bean;
    }

    public FuncTabBean getFuncTab() {
        return funcTab;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_func_tab;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView imageView = holder.getView(R.id.item_img_func_tab);
        // A target type of -1 marks the "more" entry, which uses a local icon instead of a remote
        // one.
        if (funcTab.getTargetType() == -1) {
            imageView.setImageResource(R.drawable.college_ic_home_func_more);
        } else {
            imageView.loadIcon(funcTab.getIcon());
        }
        // Null listeners clear the per-view click handlers, so recycled views keep no listener
        // from an earlier bind; clearing makes the views clickable, so they are made unclickable
        // again and a tap on the icon or label reaches the tile.
        holder
                .setOnClickListener(R.id.item_tv_func_tab, null)
                .setOnClickListener(R.id.item_img_func_tab, null)
                .setClickable(R.id.item_tv_func_tab, false)
                .setClickable(R.id.item_img_func_tab, false)
                .setText(R.id.item_tv_func_tab, funcTab.getTitle());
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

}
