/*
 * Binds one bundle into a two-span card with the same fields as BundleTemplate1Item but its own
 * layout: cover, title, a description with the content count emphasized, the price and an optional
 * struck-through old price.
 */
package app.college.template;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.BundleBean;

import app.base.AdapterItem;
import app.ui.util.ViewUtils;
import theme.support.content.res.ColorUtil;

public class BundleTemplate2Item implements AdapterItem {
    private BundleBean bundle;

    public BundleTemplate2Item(BundleBean bundle) {
        this.bundle = bundle;
    }

    public BundleBean getBundle() {
        return bundle;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_bundle_template_2;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        ((HttpImageView) viewHolder.getView(R.id.item_img_course_cover)).setImageUrl(bundle.getCoverUrl());

        // For 3 items and 150 buyers this gives "包含3个内容 | 150人购买". Both spans cover indices 2 to
        // 3, only the "3", making it dark primary and 1.5 times larger.
        String descStr = String.format("包含%s个内容 | %s人购买", bundle.getTotalContent(), bundle.getSaleCount());
        SpannableString descSp = new SpannableString(descStr);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getColor(viewHolder.getContext(), R.color.colorPrimaryDark));
        descSp.setSpan(colorSpan, descStr.indexOf("含") + 1, descStr.indexOf("个"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descSp.setSpan(sizeSpan, descStr.indexOf("含") + 1, descStr.indexOf("个"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A zero price reads "免费". Any other price is formatted through the college_format_price
        // string resource.
        viewHolder.setText(R.id.item_tv_course_desc, descSp)
                .setText(R.id.item_tv_course_price, bundle.getPrice() != 0.0 ? String.format(viewHolder.getContext().getString(R.string.college_format_price), bundle.getPrice()) : "免费")
                .setText(R.id.item_tv_course_title, bundle.getTitle());
        // Strike-through is applied only when the old and current prices differ. Equal prices
        // leave the old-price text empty.
        if (bundle.getOldPrice() != bundle.getPrice()) {
            viewHolder.setText(R.id.item_tv_course_old_price,String.format(viewHolder.getContext().getString(R.string.college_format_price),bundle.getOldPrice()));
            ViewUtils.setStrikeThrough(viewHolder.getView(R.id.item_tv_course_old_price));
        } else {
            viewHolder.setText(R.id.item_tv_course_old_price, "");
        }
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
