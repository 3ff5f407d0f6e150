/*
 * Renders course comments with avatar, name, text, time, and like and reply counts, and can add a
 * nested list of replies under each comment. Taps on the like and reply icons and counts are
 * registered as child clicks for the owning screen to handle. The like controls are enabled only
 * when the comment's ableClickLike flag is set. When replies are shown, each row builds its own
 * ReplyCommentAdapter with a footer whose tag holds the row position, so the reply click listener
 * can tell which comment was tapped.
 */
package com.torlavex.module.college.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.CommentBean;

import java.util.List;

public class CommentAdapter extends HLQuickAdapter<CommentBean> {
    /**
     * Fixed at construction; when false, the reply list is always hidden.
     */
    private boolean showReplies;
    private View.OnClickListener replyClickListener;

    public CommentAdapter(boolean showReplies) {
        this.showReplies = showReplies;
    }

    /**
     * This listener is attached to each reply footer. With the one-argument constructor it stays
     * null, and footers get no listener.
     */
    public CommentAdapter(boolean showReplies, View.OnClickListener replyClickListener) {
        this.showReplies = showReplies;
        this.replyClickListener = replyClickListener;
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_course_comment;
    }

    @Override
    public void convert(HLViewHolder holder, CommentBean bean, int position) {
        ((HttpImageView) holder.getView(R.id.comment_item_img_head_portrait))
                .loadAvatar(bean.getUserHeadPortrait());

        // The unliked icon is set on every bind before the check below, so a recycled row that
        // showed a like is reset.
        holder.setText(R.id.comment_item_tv_user_name, bean.getUserName())
                .setText(R.id.comment_item_tv_content, bean.getContent())
                .setText(R.id.comment_item_tv_create_time, bean.getCreateTime())
                .setText(R.id.comment_item_tv_total_like, String.valueOf(bean.getLikeTotal()))
                .setText(R.id.comment_item_tv_total_reply, String.valueOf(bean.getReplyTotal()))
                .setImageResource(R.id.comment_item_img_like, R.drawable.college_ic_un_like)
                .addOnClickListener(R.id.comment_item_img_like)
                .addOnClickListener(R.id.comment_item_tv_total_like)
                .addOnClickListener(R.id.comment_item_img_reply)
                .addOnClickListener(R.id.comment_item_tv_total_reply)
                .setEnabled(R.id.comment_item_tv_total_like, bean.ableClickLike)
                .setClickable(R.id.comment_item_tv_total_like, bean.ableClickLike)
                .setEnabled(R.id.comment_item_img_like, bean.ableClickLike)
                .setClickable(R.id.comment_item_img_like, bean.ableClickLike);
        // Only the value 1010 switches to the liked icon; any other value keeps the unliked one.
        if (bean.getIsLike() == 1010)
            holder.setImageResource(R.id.comment_item_img_like, R.drawable.college_ic_like);

        RecyclerView replyView = holder.getView(R.id.comment_item_rv_reply);
        if (showReplies) {
            List<CommentBean.ReplyBean> datas = bean.getReplyBeanPageBean();
            // getReplyBeanPageBean must return a non-null list here. An empty list hides the reply
            // view.
            if (!datas.isEmpty()) {
                replyView.setVisibility(View.VISIBLE);
                replyView.setLayoutManager(new LinearLayoutManager(holder.getContext()));
                replyView.setNestedScrollingEnabled(false);

                // A new adapter, footer and layout manager are created on every bind of a row that
                // has replies.
                HLQuickAdapter<CommentBean.ReplyBean> adapter = new ReplyCommentAdapter();
                View footer = LayoutInflater.from(holder.getContext())
                        .inflate(R.layout.college_item_reply_footer_layout, null);
                // The row position lets the shared reply listener find which comment's footer was
                // tapped.
                footer.setTag(position);
                footer.setOnClickListener(
                        replyClickListener
                );
                adapter.addFooterView(footer);
                replyView.setAdapter(adapter);
                adapter.setNewData(datas);
            } else {
                replyView.setVisibility(View.GONE);
            }
        } else {
            replyView.setVisibility(View.GONE);
        }
    }

    public static class ReplyCommentAdapter extends HLQuickAdapter<CommentBean.ReplyBean> {
        /**
         * Reply text is capped at three lines unless the no-limit constructor was used.
         */
        private int maxLines = 3;

        public ReplyCommentAdapter() {
        }

        /**
         * Any argument value sets maxLines to 0, which convert treats as no cap.
         */
        public ReplyCommentAdapter(int noLimit) {
            maxLines = 0;
        }

        @Override
        public int onLoadLayout() {
            return R.layout.college_item_course_reply_comment;
        }

        @Override
        public void convert(HLViewHolder holder, CommentBean.ReplyBean item, int position) {
            // When maxLines is 0, setMaxLines is skipped, so the view keeps whatever limit its
            // layout gives it.
            if (maxLines != 0)
                ((AppCompatTextView) holder.getView(R.id.comment_item_tv_reply_content)).setMaxLines(maxLines);

            holder.setText(R.id.comment_item_tv_reply_content, item.getContent())
                    .setText(R.id.comment_item_tv_user_name, String.format("%s：", item.getNickName()));
        }
    }
}
