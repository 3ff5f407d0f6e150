/*
 * Binds one watch-point record into a full-width row: expandable text, then either a video
 * snapshot or a grid of at most three covers with a '+N' badge for the rest, then author, views
 * and date. The constructor trims the cover list once, so each bind only reads coverUrls and
 * hiddenCount. Tapping a grid image previews the full cover list.
 */
package app.college.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.ExpandableTextView;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.ninegridimageview.NineGridImageView;
import com.torlavex.module.college.R;

import java.util.ArrayList;
import java.util.List;

import app.base.AdapterItem;
import app.ui.dialog.ninegrid.NineGridAdapter;
import app.ui.util.DateUtil;
import app.ui.util.DisplayUtil;
import app.base.AppServices;

public class WatchPointItem implements AdapterItem {

    private WatchPointBean watchPoint;
    private int screenWidth;
    /**
     * The number of cover images beyond the first three; it stays 0 when the list is null or holds
     * three or fewer.
     */
    private int hiddenCount = 0;
    private List<String> coverUrls;

    public WatchPointItem(WatchPointBean watchPoint) {
        this.watchPoint = watchPoint;
        screenWidth = DisplayUtil.getScreenWidth(BaseApp.getAppContext());
        coverUrls = new ArrayList<>();
        if (watchPoint.getCoverUrlList() != null) {
            int size = watchPoint.getCoverUrlList().size();
            // Only the first three covers are kept for display; for example, five URLs keep
            // indices 0 to 2 and set hiddenCount to 2.
            if (size > 3) {
                hiddenCount = size - 3;
                coverUrls.add(watchPoint.getCoverUrlList().get(0));
                coverUrls.add(watchPoint.getCoverUrlList().get(1));
                coverUrls.add(watchPoint.getCoverUrlList().get(2));
            } else {
                coverUrls.addAll(watchPoint.getCoverUrlList());
            }
        }
    }

    private void bindCoverImages(NineGridImageView<String> mImageView, WatchPointBean watchPoint) {
        // Tests the full list rather than coverUrls; the two are empty together, since coverUrls
        // takes the first entries whenever the list has any.
        if (watchPoint.getCoverUrlList() == null || watchPoint.getCoverUrlList().isEmpty()) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setAdapter(coverAdapter);
            mImageView.setImagesData(coverUrls, 0);
        }
    }

    public WatchPointBean getWatchPoint() {
        return watchPoint;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        //bind content
        ((ExpandableTextView) holder.getView(R.id.item_tv_content)).setContent(watchPoint.getContent(), position);
        //bind video
        View itemContainerVideo = holder.getView(R.id.item_container_video_cover);
        holder.addOnClickListener(R.id.item_container_video_cover);
        ViewGroup.LayoutParams layoutParams = itemContainerVideo.getLayoutParams();
        // The width is two thirds of the screen, computed in integer steps with the division
        // first: 1080 gives 360 × 2 = 720.
        layoutParams.width = screenWidth / 3 * 2;
        itemContainerVideo.setLayoutParams(layoutParams);
        NineGridImageView imgMulti = holder.getView(R.id.item_container_nine_grid);

        // A null or empty video URL shows the image grid; otherwise the grid is hidden and a
        // snapshot taken from the video URL plus a fixed query string is loaded as the cover.
        if (TextUtils.isEmpty(watchPoint.getVideoUrl())) {
            itemContainerVideo.setVisibility(View.GONE);
            imgMulti.setVisibility(View.VISIBLE);

            bindCoverImages(imgMulti, watchPoint);
        } else {
            imgMulti.setVisibility(View.GONE);

            String videoCoverSnapShotFromUrl = String.format("%s%s", watchPoint.getVideoUrl(), "?x-oss-process=video/snapshot,t_10000,m_fast");
            ((HttpImageView) holder.getView(R.id.item_img_cover)).loadVideoCover(videoCoverSnapShotFromUrl);
            itemContainerVideo.setVisibility(View.VISIBLE);
        }

        //bind cover count
        if (hiddenCount == 0) {
            holder.setVisibility(R.id.item_img_count, View.GONE);
        } else {
            holder.setVisibility(R.id.item_img_count, View.VISIBLE)
                    .setText(R.id.item_img_count, String.format("+%s", hiddenCount));
        }
        //bind user name, date, view_count
        ((HttpImageView) holder.getView(R.id.item_img_header_portrait))
                .loadAvatar(watchPoint.getTeacherHeadPortrait());
        holder.addOnClickListener(R.id.item_img_share)
                .setText(R.id.item_tv_user_name, watchPoint.getTeacherName())
                .setText(R.id.item_tv_views, String.valueOf(watchPoint.getAmountViews()))
                .setText(R.id.item_tv_date, DateUtil.formatDate(watchPoint.getCreateTime()));
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_watch_point_template;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    /**
     * Declared below the constructor, but as a field initializer it is set before any bind reaches
     * bindCoverImages.
     */
    private NineGridAdapter<String> coverAdapter = new NineGridAdapter<String>() {

        // Casts each grid view to HttpImageView to load the path, so createImageView must return
        // that type.
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String path) {
            ((HttpImageView) imageView).loadImage(path);
        }

        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        public boolean onItemImageLongClick(Context context, ImageView imageView, int position, List<String> list) {
            return false;
        }

        // The grid shows coverUrls while the preview opens the full list; the positions match
        // because coverUrls keeps the first three entries in order.
        @Override
        public void onItemImageClick(Context context, ImageView imageView, int position, List<String> list) {
            // preview the full cover list, not only the shown images
            AppServices.getInstance().getImagePreviewer().preview(context, watchPoint.getCoverUrlList(), position);
        }
    };
}
