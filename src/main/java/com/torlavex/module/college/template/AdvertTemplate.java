/*
 * Describes one list row that shows an advert poster. Its layout id doubles as the view type,
 * binding loads the poster URL into the row's image with a placeholder drawable, and it reports a
 * span size of 2.
 */
package com.torlavex.module.college.template;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

public class AdvertTemplate implements AdapterItem{

    private String advertId;

    private String poster;

    @Override
    public int getViewType() {
        return R.layout.college_item_advert_banner;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView img = holder.getView(R.id.item_img_advert_banner);
        img.loadImage(poster, R.drawable.college_ic_advert_place_holder);
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
