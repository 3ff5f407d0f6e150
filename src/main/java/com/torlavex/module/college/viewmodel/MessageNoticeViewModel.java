/*
 * Loads system messages a page at a time and a single message's details, pushing each UIState into
 * LiveData, and turns message beans into list items. The page number is kept here between calls.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;

import java.util.ArrayList;
import java.util.List;

import app.base.AdapterItem;
import app.core.college.ui.adapter.MessageNoticeItem;

/**
 * 系统消息分页与详情
 */
public class MessageNoticeViewModel extends CollegeViewModel {
    private final MutableLiveData<UIState<PageBean<MessageNoticeBean>>> noticeList = new MutableLiveData<>();
    private final MutableLiveData<UIState<MessageNoticeBean>> notice = new MutableLiveData<>();
    /**
     * 0 until the first load; it is advanced before each request and not rolled back when one
     * fails, so the next call asks for the page after.
     */
    private int page;

    public MessageNoticeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * first loads page 1, otherwise the next page.
     */
    public void loadNotices(boolean first) {
        // Called with false before any first load, it still asks for page 1 (0 + 1).
        page = first ? 1 : page + 1;
        addDisposable(dataRepository.getMessagePage(page).subscribe(noticeList::setValue));
    }

    /**
     * One notice; the server marks it read.
     */
    public void loadNotice(String id) {
        addDisposable(dataRepository.getMessageInfo(id).subscribe(notice::setValue));
    }

    public List<AdapterItem> toItems(List<MessageNoticeBean> notices) {
        // A new list on each call; an empty input gives an empty list.
        List<AdapterItem> items = new ArrayList<>();
        for (MessageNoticeBean notice : notices) {
            items.add(new MessageNoticeItem(notice));
        }
        return items;
    }

    public LiveData<UIState<PageBean<MessageNoticeBean>>> getNoticeList() {
        return noticeList;
    }

    public LiveData<UIState<MessageNoticeBean>> getNotice() {
        return notice;
    }
}
