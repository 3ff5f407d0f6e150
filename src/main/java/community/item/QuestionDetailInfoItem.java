/*
 * Binds the header of the question details list: asker avatar and name, time with answer count,
 * title, full content, an optional image grid and the submit-answer button. The button tap is
 * registered on the holder and handled outside this class. The image adapter reads the question
 * only when an image is tapped, so the preview uses the bean this item holds.
 */
package community.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.ninegridimageview.NineGridImageView;
import com.torlavex.module.community.R;
import com.torlavex.module.community.activity.PreviewActivity;
import com.torlavex.module.community.core.data.entity.QuestionBean;

import app.base.AdapterItem;
import app.ui.dialog.ninegrid.NineGridAdapter;

import java.util.List;

/**
 * 提问详情栏目
 *
 */
public class QuestionDetailInfoItem implements AdapterItem {

    /**
     * Supplied once by the constructor and only read afterwards.
     */
    private QuestionBean question;

    public QuestionDetailInfoItem(QuestionBean questionBean){
        this.question = questionBean;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {

        ((HttpImageView) holder.get(R.id.item_img_header_portrait)).loadAvatar(question.getAskUserHeaderPortrait());
        // Time and answer count are joined by a tab here, not by the " | " used in the list rows.
        holder.setText(R.id.item_tv_user_name, question.getUserNameInDetail())
                .setText(R.id.item_tv_user_desc, String.format("%s\t%s人回答",question.getCreateTime(),question.getAmountOfAnswer()))
                .setText(R.id.item_tv_question_title,question.getTitle())
                .setText(R.id.item_tv_question_content,question.getContent())
                .addOnClickListener(R.id.item_btn_submit_answer);

        // An empty image path list hides the grid; getImagePath must not be null.
        if (!question.getImagePath().isEmpty()) {
            NineGridImageView<String> container = (NineGridImageView<String>) holder.get(R.id.item_container_nine_grid);
            container.setVisibility(View.VISIBLE);
            container.setAdapter(imageAdapter);
            container.setImagesData(question.getImagePath(), 0);
        } else {
            holder.setVisibility(R.id.item_container_nine_grid, View.GONE);
        }

    }

    @Override
    public int getViewType() {
        return R.layout.community_item_question_detail_info;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    // 图片的点击处理
    private NineGridAdapter<String> imageAdapter = new NineGridAdapter<String>(){
        @Override
        public ImageView createImageView(Context context) {
            return super.createImageView(context);
        }

        @Override
        public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            // The preview receives the question's full image list and the tapped index.
            PreviewActivity.start(context,question.getImagePath(),index);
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
