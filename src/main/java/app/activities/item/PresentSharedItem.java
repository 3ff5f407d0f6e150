/*
 * List row for a shared entry built from PresentSharedBean. The constructor fixes the date line
 * and a summary: plain text once the needed and total counts are equal, otherwise a count string
 * whose received number is coloured with act_color_eb0000 through ViewUtils.createColorSpan.
 * Binding copies the title, summary and date and registers the action button for clicks.
 */
package app.activities.item;

import app.base.AdapterItem;
import app.ui.util.ViewUtils;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.data.entity.PresentSharedBean;
import theme.support.content.res.ColorUtil;

public class PresentSharedItem implements AdapterItem {

    private final PresentSharedBean bean;
    private final String dateText;
    private final CharSequence summaryText;

    public int startPosition;

    public PresentSharedItem(PresentSharedBean bean) {
        this.bean = bean;
        // The share time is appended as given, without the DateUtil formatting used by the
        // received items.
        dateText = "分享日期：" + bean.getShareTime();
        // Equal counts select the plain finished text and skip span building.
        if (bean.getNeedNumberPeople() == bean.getTotalNumberPeople())
            summaryText = "已领完";
        else {
            String text = String.format("已领取%s/%s人",
                    bean.getTotalNumberPeople(), bean.getNeedNumberPeople());
            // colour the received count between "取" and "/"
            int start = text.indexOf("取") + 1;
            // Example: with total 3 and need 5 the text is 已领取3/5人; 取 is at index 2, so start is
            // 3, and / is at index 4, so only the 3 is coloured. A two-digit count such as 12 puts
            // / at index 5, so both digits get the colour.
            int end = text.indexOf("/");
            summaryText = ViewUtils.createColorSpan(text,
                    ColorUtil.getColor(BaseApp.getAppContext(), R.color.act_color_eb0000),
                    start, end);
        }
    }

    public PresentSharedBean getBean() {
        return bean;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.addOnClickListener(R.id.item_btn_action)
                .setText(R.id.item_tv_title, bean.getTitle())
                .setText(R.id.item_tv_summary, summaryText)
                .setText(R.id.item_tv_date, dateText);
    }

    @Override
    public int getViewType() {
        return R.layout.act_item_present_shared;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
