/*
 * Keeps a resource's comment list and a chosen comment's reply list, and sends likes, comments and
 * replies through the inherited dataRepository. Each result is published to its own LiveData, and
 * failures are published too. setResource must run before loadComments, because the comment
 * request reads the stored resource id, type and page-size flag. loadReplies records which comment
 * addReply will answer, and setReplyTarget supplies the user named in the reply draft.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.CommentBean;

import app.ui.util.ToastUtil;

import io.reactivex.functions.Consumer;

public class CommentViewModel extends CollegeViewModel {

    /**
     * Starts at -1 and takes the status of each reply response, so once a response has reported 2,
     * addReply stops sending; nothing in this class resets it.
     */
    private int lastStatus = -1;

    /**
     * Next page to request: reset to 1 for a first page and advanced only after a successful
     * response, so a failed page is requested again on the next call.
     */
    private int commentPage;
    private int replyPage;
    private int replyUserId;
    //资源属性
    private String resourceId;
    private String resourceType;
    private String replyUserName;
    /**
     * Written by loadReplies and read by addReply, so a reply goes to whichever comment's replies
     * were loaded last.
     */
    private String replyCommentId;

    private boolean largePage;

    private MutableLiveData<UIState<PageBean<CommentBean.ReplyBean>>> replyPageData = new MutableLiveData<>();
    private MutableLiveData<UIState<PageBean<CommentBean>>> commentPageData = new MutableLiveData<>();

    private MutableLiveData<UIState<Integer>> likeStateData = new MutableLiveData<>();
    private MutableLiveData<UIState<Integer>> cancelLikeStateData = new MutableLiveData<>();

    private MutableLiveData<UIState<ReplyDraft>> addReplyData = new MutableLiveData<>();

    private MutableLiveData<UIState<Object>> addCommentData = new MutableLiveData<>();


    public LiveData<UIState<Integer>> getCancelLikeStateData() {
        return cancelLikeStateData;
    }

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadComments(final boolean firstPage) {
        if (firstPage) {
            commentPage = 1;
        }
        // largePage true asks for 15 comments per page; otherwise 3.
        final int size = largePage ? 15 : 3;
        addPageRequest(dataRepository.getComments(resourceId, resourceType, commentPage, size)
                .subscribe(new Consumer<UIState<PageBean<CommentBean>>>() {
                    @Override
                    public void accept(UIState<PageBean<CommentBean>> state) throws Exception {
                        if (state.isSuccess()) {
                            commentPage++;
                            PageBean<CommentBean> pageBean = state.getData();
                            pageBean.setFirstPage(firstPage);
                            // The page counter is advanced before the check. For example, after
                            // loading page 3 of 3, commentPage is 4, 4 > 3, and the page is marked
                            // last.
                            pageBean.setLastPage(commentPage > pageBean.getTotalPage());
                        }
                        commentPageData.postValue(state);
                    }
                }));
    }

    public void loadReplies(final boolean firstPage, String commentId) {
        if (firstPage) {
            replyPage = 1;
        }
        replyCommentId = commentId;
        // Reply requests send only the comment id and page, with no page size.
        addDisposable(dataRepository.getCommentReplies(commentId, replyPage)
                .subscribe(new Consumer<UIState<PageBean<CommentBean.ReplyBean>>>() {
                    @Override
                    public void accept(UIState<PageBean<CommentBean.ReplyBean>> state) throws Exception {
                        if (state.isSuccess()) {
                            replyPage++;
                            PageBean<CommentBean.ReplyBean> pageBean = state.getData();
                            pageBean.setFirstPage(firstPage);
                            // Same rule as comments: loading page 1 of 1 sets replyPage to 2 and
                            // marks the page last.
                            pageBean.setLastPage(replyPage > pageBean.getTotalPage());
                        }
                        replyPageData.postValue(state);
                    }
                }));
    }

    public LiveData<UIState<PageBean<CommentBean.ReplyBean>>> getReplyPageData() {
        return replyPageData;
    }

    public void updateLikeState(String commentId, final int likeState) {
        addDisposable(dataRepository.likeComment(commentId)
                .subscribe(new Consumer<UIState<Object>>() {
                    @Override
                    public void accept(UIState<Object> state) throws Exception {
                        // The response's data is dropped and replaced by the caller's likeState,
                        // so observers learn which state was requested along with the server's
                        // code, message and status.
                        likeStateData.postValue(new UIState<>(state.getCode(), state.getMessage(), likeState, state.getStatus()));
                    }
                }));
    }

    /**
     * As with likes, the caller's likeState is echoed back inside the response's code, message
     * and status.
     */
    public void cancelLike(String commentId, final int likeState) {
        addDisposable(dataRepository.cancelLikeComment(commentId)
                .subscribe(new Consumer<UIState<Object>>() {
                    @Override
                    public void accept(UIState<Object> state) throws Exception {
                        cancelLikeStateData.postValue(new UIState<>(state.getCode(), state.getMessage(), likeState, state.getStatus()));
                    }
                }));
    }

    /**
     * Uses the moduleId and resourceType passed in, not the fields stored by setResource.
     */
    public void addComment(String moduleId, String resourceType, String content) {
        if (TextUtils.isEmpty(content)) {
            // Empty or null content only shows a toast; no request is sent and nothing is posted
            // to addCommentData.
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        addDisposable(dataRepository.publishComment(moduleId, resourceType, content)
                .subscribe(new Consumer<UIState<Object>>() {
                    @Override
                    public void accept(UIState<Object> state) throws Exception {
                        addCommentData.postValue(state);
                    }
                }));
    }

    public void addReply(final String content) {
        // Returns silently, with no toast and no post, once the last reply response recorded
        // status 2.
        if (lastStatus == 2) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        addDisposable(dataRepository.publishReply(replyCommentId, content)
                .subscribe(new Consumer<UIState<Object>>() {
                    @Override
                    public void accept(UIState<Object> state) throws Exception {
                        lastStatus = state.getStatus();
                        // content is the value captured when addReply was called, but
                        // replyUserName and replyUserId are read when the response arrives, so a
                        // setReplyTarget call in between changes the draft.
                        addReplyData.postValue(state.clone(new ReplyDraft(replyUserName, replyUserId, content)));
                    }
                }));
    }

    /**
     * The posted reply, carrying the target user's name and id and the text sent, so the UI can
     * show it without reloading.
     */
    public static class ReplyDraft {

        public String userName;
        public int userId;
        public String content;

        public ReplyDraft(String userName, int userId, String content) {
            this.userName = userName;
            this.userId = userId;
            this.content = content;
        }
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * @param resourceId   资源Id
     * @param resourceType 资源类型
     * @param largePage    是否多分页
     */
    public void setResource(String resourceId, String resourceType, boolean largePage) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.largePage = largePage;
    }

    /**
     * @param userId   回复用户的Id
     * @param userName 回复用户的姓名
     */
    public void setReplyTarget(int userId, String userName) {
        this.replyUserId = userId;
        this.replyUserName = userName;
    }

    public boolean isLargePage() {
        return largePage;
    }

    public LiveData<UIState<Object>> getAddCommentData() {
        return addCommentData;
    }

    public LiveData<UIState<ReplyDraft>> getAddReplyData() {
        return addReplyData;
    }

    public LiveData<UIState<PageBean<CommentBean>>> getCommentPageData() {
        return commentPageData;
    }

    public LiveData<UIState<Integer>> getLikeStateData() {
        return likeStateData;
    }
}
