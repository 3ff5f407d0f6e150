/*
 * Binds one news record into a full-width row: cover image, title, description, time and view
 * count.
 */
package app.college.template;

import android.text.Html;
import android.text.TextUtils;

import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

public class TradeInfoItem implements AdapterItem {

    private TradeInfoBean tradeInfo;

    public TradeInfoItem(TradeInfoBean tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public TradeInfoBean getTradeInfo() {
        return tradeInfo;
    }

    /**
     * The cover loads into an HttpImageView, with the default news drawable as a placeholder,
     * before the text fields are filled.
     */
    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_news_cover)).loadImageWithPlaceholder(tradeInfo.getCoverUrl(), R.drawable.ic_default_news);
        // A null or empty highlight summary falls back to the plain title; otherwise the summary
        // is parsed by Html.fromHtml so its markup shows as styled text. The view count is turned
        // into a string before it is displayed.
        holder.setText(R.id.item_tv_news_title, TextUtils.isEmpty(tradeInfo.getHighlightSummary()) ? tradeInfo.getTitle() : Html.fromHtml(tradeInfo.getHighlightSummary()))
                .setText(R.id.item_tv_desc, tradeInfo.getDesc())
                .setText(R.id.item_tv_news_time, tradeInfo.getTime())
                .setText(R.id.item_tv_news_page_views, String.valueOf(tradeInfo.getCountView()));
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_trade_info;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
