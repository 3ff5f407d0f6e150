/*
 * Binds one bundle into a single-span card: cover image, title, a description with the content
 * count emphasized, the price, and an old price that appears struck through only when it differs.
 * The public position fields are not read by the bind code.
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

public class BundleTemplate1Item implements AdapterItem {
    private BundleBean bundle;

    public int firstPosition;
    public int lastPosition;

    public BundleTemplate1Item(BundleBean bundle) {
        this.bundle = bundle;
    }

    public BundleBean getBundle() {
        return bundle;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_bundle_template_1;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        ((HttpImageView) viewHolder.getView(R.id.item_img_course_cover)).setImageUrl(bundle.getCoverUrl());

        // With 12 items and 30 buyers this gives "包含12个内容 | 30人购买". The span runs from just after
        // "含" (index 2) to the first "个" (index 4), so only "12" turns dark primary and 1.5 times
        // larger.
        String descStr = String.format("包含%s个内容 | %s人购买", bundle.getTotalContent(), bundle.getSaleCount());
        SpannableString descSp = new SpannableString(descStr);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getColor(viewHolder.getContext(), R.color.colorPrimaryDark));
        descSp.setSpan(colorSpan, descStr.indexOf("含") + 1, descStr.indexOf("个"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descSp.setSpan(sizeSpan, descStr.indexOf("含") + 1, descStr.indexOf("个"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A price of exactly 0.0 shows "免费" instead of the formatted amount.
        viewHolder.setText(R.id.item_tv_course_desc, descSp)
                .setText(R.id.item_tv_course_price, bundle.getPrice() != 0.0 ? String.format(viewHolder.getContext().getString(R.string.college_format_price), bundle.getPrice()) : "免费")
                .setText(R.id.item_tv_course_title, bundle.getTitle());
        // The raw values are compared with !=. Any difference shows the old price struck through;
        // equal prices clear the old-price text.
        if (bundle.getOldPrice() != bundle.getPrice()) {
            viewHolder.setText(R.id.item_tv_course_old_price,String.format(viewHolder.getContext().getString(R.string.college_format_price),bundle.getOldPrice()));
            ViewUtils.setStrikeThrough(viewHolder.getView(R.id.item_tv_course_old_price));
        } else {
            viewHolder.setText(R.id.item_tv_course_old_price, "");
        }
    }

    /**
     * Takes one grid span, half the width of BundleTemplate2Item.
     */
    @Override
    public int getSpanSize() {
        return 1;
    }
}
