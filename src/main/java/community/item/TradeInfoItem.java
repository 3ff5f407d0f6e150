/*
 * Binds one trade news row from a TradeInfoBean: a cover with a default placeholder drawable,
 * title, description, time and view count. When a highlight summary is present, it replaces the
 * title and is parsed as HTML. Otherwise the plain title is shown.
 */
package community.item;

import android.text.Html;
import android.text.TextUtils;

import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.community.R;

import app.base.AdapterItem;

public class TradeInfoItem implements AdapterItem {

    private TradeInfoBean tradeInfo;

    public TradeInfoItem(TradeInfoBean tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public TradeInfoBean getTradeInfo() {
        return tradeInfo;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        ((HttpImageView) holder.get(R.id.item_img_news_cover))
                .loadWithPlaceholder(tradeInfo.getCoverUrl(), R.drawable.ic_default_news);

        // A null and an empty highlight both count as absent, since TextUtils.isEmpty covers both
        // cases.
        if (TextUtils.isEmpty(tradeInfo.getHighlightSummary())){
            holder.setCharSequence(R.id.item_tv_news_title,tradeInfo.getTitle());
        }else {
            holder.setCharSequence(R.id.item_tv_news_title,Html.fromHtml(tradeInfo.getHighlightSummary()));
        }

        holder.setText(R.id.item_tv_desc, tradeInfo.getDesc())
                .setText(R.id.item_tv_news_time, tradeInfo.getTime())
                .setText(R.id.item_tv_news_page_views, String.valueOf(tradeInfo.getCountView()));
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_trade_info;
    }

    @Override
    public int getSpanSize() {
        // Reports span size 2, the same value as SpaceItem.
        return 2;
    }

}
