/*
 * List row for a received course entry from PresentReceivedBean. The constructor precomputes the
 * date line, the expired flag and two display texts from the bean. bindViewHolder then only pushes
 * these cached values and the course title into the views.
 */
package app.activities.item;

import app.base.AdapterItem;
import app.ui.util.DateUtil;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.PresentReceivedBean;

public class PresentReceivedCourseItem implements AdapterItem {

    private final PresentReceivedBean bean;
    private final String dateText;
    private final boolean expired;
    private final String statusText;
    private final String actionText;

    public int startPosition;

    public PresentReceivedCourseItem(PresentReceivedBean bean) {
        this.bean = bean;
        // DateUtil formats the receive time, and the result follows a fixed label.
        this.dateText = "领取日期：" + DateUtil.format(bean.getReceiveTime());
        // an expire status of 1 means expired (PresentReceivedBean: 0 valid, 1 expired)
        this.expired = bean.getExpireStatus() == 1;
        // An expired row shows the same text in the summary and on the action button; any other
        // row gets a status text plus a call-to-action label.
        if (this.expired) {
            statusText = "已过期";
            actionText = "已过期";
        } else {
            statusText = "已领取";
            actionText = "进入学习>";
        }
    }

    public PresentReceivedBean getBean() {
        return bean;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The action button's selected state follows expired, and its click listener is registered
        // whether or not the entry has expired.
        holder.addOnClickListener(R.id.item_btn_action)
                .setSelected(R.id.item_btn_action, expired)
                .setText(R.id.item_btn_action, actionText)
                .setText(R.id.item_tv_title, bean.getCourseTitle())
                .setText(R.id.item_tv_summary, statusText)
                .setText(R.id.item_tv_date, dateText);
    }

    @Override
    public int getViewType() {
        return R.layout.act_item_present_received_course;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
