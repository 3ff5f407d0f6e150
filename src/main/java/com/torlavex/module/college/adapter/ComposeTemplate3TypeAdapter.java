/*
 * Renders a row of type names, with the selected one in the primary color and the others in the
 * title color. The selected index starts at 0 and changes through setSelectedIndex. That call
 * redraws every item, because both the old and the new selection change color.
 */
package com.torlavex.module.college.adapter;

import android.annotation.SuppressLint;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

public class ComposeTemplate3TypeAdapter extends HLQuickAdapter<String> {
    private int selectedIndex = 0;
    /**
     * Both colors are resolved once, from the application context, when the adapter is created.
     */
    private final int normalColor = ContextCompat
            .getColor(BaseApp.getAppContext(), R.color.color_title);
    private final int selectedColor = ContextCompat
            .getColor(BaseApp.getAppContext(), R.color.colorPrimary);

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_compose_template_3_type;
    }

    @Override
    public void convert(HLViewHolder holder, String item, int position) {
        holder.setText(R.id.item_tv_title, item)
                .setTextColor(R.id.item_tv_title, selectedIndex == position ? selectedColor : normalColor);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
