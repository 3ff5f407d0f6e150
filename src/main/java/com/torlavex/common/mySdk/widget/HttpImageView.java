/*
 * Wraps Glide loading for an image view. Every public loader goes through one private load that
 * uses the same resource as placeholder and error image and can crop to a circle. The many loaders
 * differ only in passing no placeholder, a given placeholder, or a round crop. loadBitmap delivers
 * a bitmap to any Glide target, and loadResource loads a drawable resource id, both bound to the
 * context passed in rather than to this view.
 */
package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

/**
 * ImageView that loads an image URL with Glide. The named loaders differ only in placeholder and
 * in the round crop of portraits.
 */
public class HttpImageView extends AppCompatImageView {

    public HttpImageView(Context context) {
        super(context);
    }

    public HttpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    private void load(String url, int placeholder, boolean round) {
        // Glide.with(this) ties the request to the lifecycle of whatever hosts this view.
        RequestBuilder<Drawable> request = Glide.with(this).load(url).placeholder(placeholder).error(placeholder);
        if (round) {
            // circleCrop returns a builder, so the result must be reassigned for the crop to
            // apply.
            request = request.circleCrop();
        }
        // Loading into this view makes Glide clear any earlier request on the same view, so a
        // recycled view does not show a stale image.
        request.into(this);
    }

    public void loadImage(String url) {
        load(url, 0, false);
    }

    public void loadImage(String url, int placeholder) {
        load(url, placeholder, false);
    }

    public void loadImageWithPlaceholder(String url, int placeholder) {
        load(url, placeholder, false);
    }

    public void loadWithPlaceholder(String url, int placeholder) {
        load(url, placeholder, false);
    }

    public void loadUrlWithPlaceholder(String url, int placeholder) {
        load(url, placeholder, false);
    }

    public void setImageUrl(String url) {
        load(url, 0, false);
    }

    public void loadUrl(String url) {
        load(url, 0, false);
    }

    public void loadBanner(String url) {
        load(url, 0, false);
    }

    public void loadAdvert(String url) {
        load(url, 0, false);
    }

    public void loadIcon(String url) {
        load(url, 0, false);
    }

    public void loadCover(String url) {
        load(url, 0, false);
    }

    public void loadVideoCover(String url) {
        load(url, 0, false);
    }

    public void loadResizedImage(String url) {
        load(url, 0, false);
    }

    /**
     * The three portrait loaders are identical: round crop, no placeholder.
     */
    public void loadAvatar(String url) {
        load(url, 0, true);
    }

    public void loadHeadPortrait(String url) {
        load(url, 0, true);
    }

    public void loadPortrait(String url) {
        load(url, 0, true);
    }

    public void loadResource(Context context, int resId) {
        Glide.with(context).load(resId).into(this);
    }
}
