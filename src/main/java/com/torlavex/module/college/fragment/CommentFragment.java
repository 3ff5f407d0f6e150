/*
 * Lists comments for the course and section ids handed to CommentViewModel, and handles liking and
 * a replies dialog. The largePage flag turns on pull-to-refresh and load-more; one observer
 * replaces the rows on a first page and appends later pages. Like and cancel-like answers share
 * one observer that updates the row saved in likePosition. Opening replies builds a dialog whose
 * adapter and comment id are kept in fields, so reply loads and new replies always go to the
 * dialog opened last.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.CommentAdapter;
import com.torlavex.module.college.core.data.entity.CommentBean;
import com.torlavex.module.college.viewmodel.CommentViewModel;

/**
 * 评论列表：largePage 为评论列表页（下拉刷新、上拉分页、显示回复），否则为课程详情中的前三条。
 * 点赞/取消点赞；点回复打开该评论的全部回复，可回复
 */
public class CommentFragment extends BaseFragment {
    private CommentViewModel viewModel;
    private CommentAdapter adapter;
    private MyRefreshLayout refreshLayout;
    /**
     * Position of the comment whose like request is pending; each toggle overwrites it, and the
     * like observer reads it when the answer arrives.
     */
    private int likePosition;
    /**
     * Both belong to the replies dialog opened last; showReplies replaces them.
     */
    private CommentAdapter.ReplyCommentAdapter replyAdapter;
    private String replyCommentId;

    public static CommentFragment newInstance(String courseId, String sectionId, boolean largePage) {
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("sectionId", sectionId);
        args.putBoolean("largePage", largePage);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes an empty section id.
     */
    public static CommentFragment newInstance(String courseId, boolean largePage) {
        return newInstance(courseId, "", largePage);
    }

    /**
     * Reloads from the first page; viewModel exists only once initData has run.
     */
    public void refresh() {
        viewModel.loadComments(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_comment;
    }

    @Override
    public void initView(View root) {
        boolean largePage = getArguments().getBoolean("largePage");
        refreshLayout = root.findViewById(R.id.container_refresh);
        refreshLayout.setEnableRefresh(largePage);
        refreshLayout.setEnableLoadMore(largePage);
        refreshLayout.setOnMyRefreshListener(this::refresh);
        refreshLayout.setOnMyLoadMoreListener(() -> viewModel.loadComments(false));

        // The clicked view's tag must hold the row position as an Integer, since it is unboxed to
        // pick the comment.
        adapter = new CommentAdapter(largePage, v -> showReplies(adapter.getItem((int) v.getTag())));
        adapter.setOnChildClickListener((quickAdapter, view, position) -> {
            // Only the like icon and the like count toggle the like; any other child view opens
            // the replies.
            if (view.getId() == R.id.comment_item_img_like || view.getId() == R.id.comment_item_tv_total_like) {
                toggleLike(position);
            } else {
                showReplies(adapter.getItem(position));
            }
        });
        RecyclerView list = root.findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(CommentViewModel.class);
        viewModel.setResource(getArguments().getString("courseId"), getArguments().getString("sectionId"),
                getArguments().getBoolean("largePage"));
        viewModel.getCommentPageData().observe(getViewLifecycleOwner(), new SimpleObserver<PageBean<CommentBean>>(getContext()) {
            @Override
            public void onSuccess(PageBean<CommentBean> page) {
                // Every freshly loaded comment starts likeable, whatever state its row held
                // before.
                for (CommentBean comment : page.getRows()) {
                    comment.ableClickLike = true;
                }
                if (page.isFirstPage()) {
                    adapter.setNewData(page.getRows());
                } else {
                    adapter.addData(page.getRows());
                }
                refreshLayout.finishLoading(page.isLastPage());
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // An error still stops the refresh or load-more spinner, passing false as for a
                // page that is not the last.
                refreshLayout.finishLoading(false);
            }
        });
        SimpleObserver<Integer> likeObserver = new SimpleObserver<Integer>(getContext()) {
            @Override
            public void onSuccess(Integer isLike) {
                CommentBean comment = adapter.getItem(likePosition);
                // A returned 1010 adds one and anything else subtracts one: a comment with 5 likes
                // shows 6 after a like answered with 1010, and 5 again after a cancel.
                comment.setLikeTotal(comment.getLikeTotal() + (isLike == 1010 ? 1 : -1));
                comment.setIsLike(isLike);
                comment.ableClickLike = true;
                adapter.notifyItemChanged(likePosition);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // On failure the count and like state stay as they were; the row only becomes
                // clickable again.
                adapter.getItem(likePosition).ableClickLike = true;
                adapter.notifyItemChanged(likePosition);
            }
        };
        viewModel.getLikeStateData().observe(getViewLifecycleOwner(), likeObserver);
        viewModel.getCancelLikeStateData().observe(getViewLifecycleOwner(), likeObserver);
        viewModel.getReplyPageData().observe(getViewLifecycleOwner(), new SimpleObserver<PageBean<CommentBean.ReplyBean>>(getContext()) {
            @Override
            public void onSuccess(PageBean<CommentBean.ReplyBean> page) {
                // Only the first page of replies is ever requested, and it replaces the dialog's
                // list.
                replyAdapter.setNewData(page.getRows());
            }
        });
        viewModel.getAddReplyData().observe(getViewLifecycleOwner(), new SimpleObserver<CommentViewModel.ReplyDraft>(getContext()) {
            @Override
            public void onSuccess(CommentViewModel.ReplyDraft draft) {
                // A posted reply reloads the open dialog's replies from page one.
                viewModel.loadReplies(true, replyCommentId);
            }
        });
        viewModel.loadComments(true);
    }

    /**
     * 点赞中的评论不能再点；已赞（1010）的取消点赞
     */
    private void toggleLike(int position) {
        CommentBean comment = adapter.getItem(position);
        // Disabled and redrawn before the request; the like observer re-enables the row on success
        // and on error.
        comment.ableClickLike = false;
        adapter.notifyItemChanged(position);
        likePosition = position;
        // Cancelling sends 0 and liking sends 1010; both answers reach the same observer.
        if (comment.getIsLike() == 1010) {
            viewModel.cancelLike(comment.getId(), 0);
        } else {
            viewModel.updateLikeState(comment.getId(), 1010);
        }
    }

    private void showReplies(CommentBean comment) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.college_dialog_comment_replies, null);
        RecyclerView replies = content.findViewById(R.id.rv_content);
        EditText replyEdit = content.findViewById(R.id.et_reply_content);
        // A new reply adapter per dialog, so an earlier dialog's adapter no longer receives rows.
        replyAdapter = new CommentAdapter.ReplyCommentAdapter(0);
        replies.setLayoutManager(new LinearLayoutManager(getContext()));
        replies.setAdapter(replyAdapter);
        content.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            viewModel.addReply(replyEdit.getText().toString());
            // The box is cleared as soon as the reply is sent, before the server answers.
            replyEdit.setText("");
        });
        new AlertDialog.Builder(requireContext()).setTitle(comment.getUserName()).setView(content).show();
        // Set before loading so the reload after a new reply targets this comment.
        replyCommentId = comment.getId();
        viewModel.loadReplies(true, replyCommentId);
    }
}
