/*
 * Callbacks a NineGridImageView uses for each cell: make the view, load the item into it and react
 * to taps. Only onDisplayImage must be written.
 */
package app.ui.dialog.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import com.torlavex.common.mySdk.widget.HttpImageView;

import java.util.List;

/**
 * Fills the cells of a NineGridImageView. Cells are HttpImageViews unless createImageView is
 * overridden.
 */
public abstract class NineGridAdapter<T> {

    public abstract void onDisplayImage(Context context, ImageView imageView, T item);

    public ImageView createImageView(Context context) {
        ImageView imageView = new HttpImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }

    /**
     * Returning false leaves the long press unconsumed, as Android's long-click contract expects
     * when nothing was done.
     */
    public boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<T> list) {
        return false;
    }
}
