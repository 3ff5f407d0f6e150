/*
 * Binds one answer row: the avatar, expandable content, author, time, thumb count and icon, an
 * optional image grid and the adoption label. The item keeps the AnswerBean it was built with.
 * Both bindViewHolder and the image click handler read that bean at call time, so a rebind after
 * toggleThumb or toggleAdoption shows the new state. Taps on the thumb container and on the
 * adoption label are registered on the holder and handled outside this class.
 */
package community.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.ExpandableTextView;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.ninegridimageview.NineGridImageView;
import com.torlavex.module.community.R;
import com.torlavex.module.community.activity.PreviewActivity;
import com.torlavex.module.community.core.data.entity.AnswerBean;

import app.base.AdapterItem;
import app.ui.dialog.ninegrid.NineGridAdapter;

import java.util.List;

public class AnswerItem implements AdapterItem {

    private AnswerBean answer;

    /**
     * Set by the caller for each list; true makes the adoption label visible and clickable for
     * every answer.
     */
    private boolean showAdoption;

    public AnswerItem(AnswerBean answer,boolean showAdoption){
        this.answer = answer;
        this.showAdoption = showAdoption;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {

        ((HttpImageView) holder.get(R.id.item_img_header_portrait)).loadAvatar(answer.getHeadPortrait());
        ((ExpandableTextView) holder.get(R.id.item_tv_answer_content)).setContent(answer.getContent(), position);

        // Adoption status 1 marks the label as selected, and thumb status 1 picks the filled thumb
        // icon; any other value counts as not adopted or not thumbed.
        holder.setText(R.id.item_tv_user_desc, answer.getCreateTime())
                .setText(R.id.item_tv_user_name, answer.getUserNameInDetail())
                .setText(R.id.item_tv_amount_of_thumb, String.valueOf(answer.getAmountOfThumb()))
                .setSelected(R.id.item_tv_adoption, answer.getAdoptionStatus() == 1)
                .addOnClickListener(R.id.item_container_thumb)
                .addOnClickListener(R.id.item_tv_adoption)
                .setImageResource(R.id.item_img_thumb, answer.getThumbStatus() == 1
                        ? R.drawable.community_ic_answer_thumb
                        : R.drawable.community_ic_answer_un_thumb);

        // An empty image path list hides the grid; getImagePath must not be null.
        if (!answer.getImagePath().isEmpty()) {
            // The grid gets this item's own adapter on each bind, so image taps open the preview
            // for this answer's images.
            NineGridImageView<String> container = (NineGridImageView<String>) holder.get(R.id.item_container_nine_grid);
            container.setVisibility(View.VISIBLE);
            container.setAdapter(imageAdapter);
            container.setImagesData(answer.getImagePath(), 0);
        } else {
            holder.setVisibility(R.id.item_container_nine_grid, View.GONE);
        }
        // 不可采纳时：未采纳则隐藏，已采纳则只展示且不可点击
        if (!showAdoption) {
            if (answer.getAdoptionStatus() == 0){
                holder.setVisibility(R.id.item_tv_adoption,View.GONE);
                holder.setEnabled(R.id.item_tv_adoption,true);
                holder.setClickable(R.id.item_tv_adoption,true);
            }else {
                holder.setVisibility(R.id.item_tv_adoption,View.VISIBLE);
                holder.setEnabled(R.id.item_tv_adoption,false);
                holder.setClickable(R.id.item_tv_adoption,false);
            }
        }else {
            // Every branch sets visibility, enabled and clickable together, so the label's state
            // never depends on what was bound to the holder before.
            holder.setVisibility(R.id.item_tv_adoption,View.VISIBLE);
            holder.setEnabled(R.id.item_tv_adoption,true);
            holder.setClickable(R.id.item_tv_adoption,true);
        }
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_question_details_answer;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    /**
     * Flips 0 to 1 and any other value to 0; only the bean changes, so the row must be bound again
     * to show it.
     */
    public void toggleAdoption() {
        answer.setAdoptionStatus(answer.getAdoptionStatus() == 0 ? 1 : 0);
    }

    /**
     * Keeps the count in step with the status: status 0 with 12 thumbs becomes status 1 with 13,
     * and a second call goes back to 0 with 12.
     */
    public void toggleThumb() {
        if (answer.getThumbStatus() == 0) {
            answer.setThumbStatus(1);
            answer.setAmountOfThumb(answer.getAmountOfThumb() + 1);
        } else {
            answer.setThumbStatus(0);
            answer.setAmountOfThumb(answer.getAmountOfThumb() - 1);
        }
    }

    // 图片的点击处理
    private NineGridAdapter<String> imageAdapter = new NineGridAdapter<String>(){
        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // Opens the preview at the tapped index on the answer's full image list, read from the
            // field at click time rather than from the list argument.
            PreviewActivity.start(context,answer.getImagePath(),index);
        }

        @Override
        public boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
            return false;
        }

        // Each grid cell is cast to HttpImageView, so the views the grid creates must be of that
        // type.
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            ((HttpImageView)imageView).loadImage(url);
        }
    };
}
