/*
 * Adapter row for one MessageNoticeBean, showing its title and creation time across both grid
 * columns.
 */
package app.core.college.ui.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;

import app.base.AdapterItem;

/**
 * 系统消息条目：未读时显示红点
 */
public class MessageNoticeItem implements AdapterItem {
    private MessageNoticeBean notice;

    public MessageNoticeItem(MessageNoticeBean notice) {
        this.notice = notice;
    }

    public MessageNoticeBean getNotice() {
        return notice;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_message_notice;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The dot's visibility is set on every bind, so a reused holder never keeps another row's
        // dot. GONE means a read row leaves no space for the dot.
        holder.setText(R.id.item_tv_title, notice.getTitle())
                .setText(R.id.item_tv_time, notice.getCreateTime())
                .setVisibility(R.id.item_view_unread, notice.getIsLook() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
