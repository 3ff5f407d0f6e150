/*
 * Binds a teacher's watch point post: expandable text, then either a video cover or a grid of up
 * to three images with a "+N" badge for the rest, then avatar, name, view count and date. The
 * constructor reads the screen width once, copies at most the first three cover URLs into
 * coverUrls and counts the rest in hiddenCount. bindViewHolder then sizes and toggles views from
 * that state. The image adapter previews the full cover list, so an index tapped among the first
 * three matches it.
 */
package community.item;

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
import com.torlavex.module.community.R;
import com.torlavex.module.community.activity.PreviewActivity;

import app.base.AdapterItem;
import app.ui.dialog.adapter.NineGridAdapter;
import app.ui.util.DateUtil;
import app.ui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class WatchPointItem implements AdapterItem {

    private WatchPointBean watchPoint;

    /**
     * Number of covers beyond the first three; it stays 0 when there are three or fewer covers or
     * no list at all.
     */
    private int hiddenCount = 0;

    private int screenWidth;

    private List<String> coverUrls;

    public WatchPointItem(WatchPointBean watchPoint) {
        this.watchPoint = watchPoint;
        // Read once from the application context, so a later width change is not seen by this
        // item.
        screenWidth = DisplayUtil.getScreenWidth(BaseApp.getAppContext());

        coverUrls = new ArrayList<>();
        if (watchPoint.getCoverUrlList()!=null){
            int i = watchPoint.getCoverUrlList().size();
            // With 5 covers, the first three go into coverUrls and hiddenCount becomes 2, shown
            // later as "+2".
            if (i > 3) {
                hiddenCount = i - 3;
                coverUrls.add(watchPoint.getCoverUrlList().get(0));
                coverUrls.add(watchPoint.getCoverUrlList().get(1));
                coverUrls.add(watchPoint.getCoverUrlList().get(2));
            }else {
                coverUrls.addAll(watchPoint.getCoverUrlList());
            }
        }
    }

    public WatchPointBean getWatchPoint() {
        return watchPoint;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {

        ((ExpandableTextView) holder.get(R.id.item_tv_content)).setContent(watchPoint.getContent(), position);

        int itemVideoCoverId = R.id.item_container_video_cover;
        View videoCover = holder.get(itemVideoCoverId);
        // Taps on the video cover are registered here and handled outside this class.
        holder.addOnClickListener(itemVideoCoverId);

        ViewGroup.LayoutParams videoLp = videoCover.getLayoutParams();
        // Integer division happens first: a 1080-wide screen gives 360 * 2 = 720, and a 1081-wide
        // screen also gives 720.
        videoLp.width = screenWidth / 3 * 2;
        videoCover.setLayoutParams(videoLp);

        NineGridImageView<String> picContainer = (NineGridImageView<String>) holder.get(R.id.item_container_nine_grid);
        // An empty video URL means an image post. Otherwise the grid is hidden and the cover image
        // is loaded from the video URL plus a fixed query suffix.
        if (TextUtils.isEmpty(watchPoint.getVideoUrl())) {
            videoCover.setVisibility(View.GONE);
            picContainer.setVisibility(View.VISIBLE);
            showCovers(picContainer, watchPoint);
        } else {
            picContainer.setVisibility(View.GONE);
            ((HttpImageView) holder.get(R.id.item_img_cover))
                    .loadCover(String.format("%s%s",watchPoint.getVideoUrl(),"?x-oss-process=video/snapshot,t_10000,m_fast"));
            videoCover.setVisibility(View.VISIBLE);
        }

        // The badge depends only on hiddenCount from the constructor, not on which branch above
        // ran.
        if (hiddenCount == 0) {
            holder.setVisibility(R.id.item_img_count, View.GONE);
        } else {
            holder.setVisibility(R.id.item_img_count, View.VISIBLE)
                    .setText(R.id.item_img_count, String.format("+%s", hiddenCount));
        }

        ((HttpImageView) holder.get(R.id.item_img_header_portrait))
                .loadAvatar(watchPoint.getTeacherHeadPortrait());

        holder.addOnClickListener(R.id.item_img_share)
                .setText(R.id.item_tv_user_name, watchPoint.getTeacherName())
                .setText(R.id.item_tv_views, String.valueOf(watchPoint.getAmountViews()))
                .setText(R.id.item_tv_date, DateUtil.formatDate(watchPoint.getCreateTime()));
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_watch_point;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    private void showCovers(NineGridImageView<String> container, WatchPointBean watchPoint) {
        // Tests the original list rather than coverUrls; the two are empty together, because
        // coverUrls is filled from it.
        if (watchPoint.getCoverUrlList() == null || watchPoint.getCoverUrlList().isEmpty()) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            container.setAdapter(imageAdapter);
            container.setImagesData(coverUrls, 0);
        }
    }

    private NineGridAdapter<String> imageAdapter = new NineGridAdapter<String>() {
        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        public void onImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // Uses the full cover list, not just the three shown, so the preview can page through
            // all of them from the tapped index.
            PreviewActivity.start(context, watchPoint.getCoverUrlList(),index);
        }

        @Override
        public boolean onImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
            return false;
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url) {
            ((HttpImageView) imageView).loadImage(url);
        }
    };

}
