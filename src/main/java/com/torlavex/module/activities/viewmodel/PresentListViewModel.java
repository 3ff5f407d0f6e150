/*
 * Pages through one of three gift lists, chosen by listType: 0 for shared items, 1 for received
 * courses and 2 for received subjects, at 15 rows per page. refresh resets pageIndex to 1 when
 * asked and calls the matching loader. Each loader captures the page number, converts the rows
 * into adapter items inside a cloned PageBean, sets the first and last flags and advances
 * pageIndex. It emits loading, then the result or an error state, into presentState on the main
 * thread. setListType must come before refresh, since the default 0 selects the shared list.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.activities.data.entity.PresentReceivedBean;
import com.torlavex.module.activities.data.entity.PresentSharedBean;

import app.base.network.mapper.ErrorStateFunction;
import app.base.AdapterItem;
import app.activities.item.PresentReceivedCourseItem;
import app.activities.item.PresentReceivedSubjectItem;
import app.activities.item.PresentSharedItem;
import coupon.flags.SortOrder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class PresentListViewModel extends ActViewModel {


    /**
     * One LiveData shared by all three list types, so it always reflects whichever loader ran
     * last.
     */
    private final MutableLiveData<UIState<PageBean<AdapterItem>>> presentState = new MutableLiveData<>();
    /**
     * Values other than 0, 1 or 2 make refresh load nothing and getTitle return an empty string.
     */
    @SortOrder
    private int listType;
    /**
     * Volatile because the map steps write it on whatever thread the repository emits on, while
     * refresh reads and resets it elsewhere. It stays 0 until refresh(true) sets it to 1.
     */
    private volatile int pageIndex;

    public PresentListViewModel(@NonNull Application application) {
        super(application);
    }

    private void loadReceivedCourses() {
        // Captured once, so the request and the first and last flags refer to the same page even
        // if pageIndex changes while the request is running.
        final int requestedPage = pageIndex;
        addPageRequest(
                repository.getUserCoursePage(requestedPage, 15)
                        .map(new Function<UIState<PageBean<PresentReceivedBean>>, UIState<PageBean<AdapterItem>>>() {
                            @Override
                            public UIState<PageBean<AdapterItem>> apply(@NonNull UIState<PageBean<PresentReceivedBean>> state) throws Exception {

                                // The clone yields a PageBean typed for adapter items, so the
                                // converted rows can replace the bean rows while the page metadata
                                // carries over.
                                PageBean<AdapterItem> page = state.getData().clone();

                                List<PresentReceivedBean> beans = state.getData().getRows();
                                List<AdapterItem> items = new ArrayList<>();
                                if (!beans.isEmpty()) {
                                    for (PresentReceivedBean bean : beans) {
                                        items.add(new PresentReceivedCourseItem(bean));
                                    }
                                }
                                page.setRows(items);
                                // requestedPage holds the page just loaded here; pageIndex advances
                                // only after the first and last flags are set.
                                page.setFirstPage(requestedPage == 1);
                                // With 3 total pages, requesting page 3 gives 3 >= 3 and marks the
                                // last page; a total of 0 marks page 1 as last too.
                                page.setLastPage(requestedPage >= page.getTotalPage());
                                // Advances only when mapping succeeds; an error turned into a
                                // state by onErrorReturn leaves pageIndex unchanged, so the same
                                // page is retried.
                                pageIndex = requestedPage + 1;
                                return state.clone(page);
                            }
                        })
                        .startWith(UIState.loading(null))
                        .onErrorReturn(new ErrorStateFunction<PageBean<AdapterItem>>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<UIState<PageBean<AdapterItem>>>() {
                            @Override
                            public void accept(UIState<PageBean<AdapterItem>> state) throws Exception {
                                // Runs after observeOn(mainThread), so setValue is allowed here,
                                // for the loading state as well as the result.
                                presentState.setValue(state);
                            }
                        })
        );

    }

    /**
     * Same flow as loadReceivedCourses, but pages getUserExamPage into PresentReceivedSubjectItem
     * rows.
     */
    private void loadReceivedSubjects() {
        final int requestedPage = pageIndex;
        addPageRequest(
                repository.getUserExamPage(requestedPage, 15)
                        .map(new Function<UIState<PageBean<PresentReceivedBean>>, UIState<PageBean<AdapterItem>>>() {
                            @Override
                            public UIState<PageBean<AdapterItem>> apply(@NonNull UIState<PageBean<PresentReceivedBean>> state) throws Exception {

                                PageBean<AdapterItem> page = state.getData().clone();

                                List<PresentReceivedBean> beans = state.getData().getRows();
                                List<AdapterItem> items = new ArrayList<>();

                                if (!beans.isEmpty()) {
                                    for (PresentReceivedBean bean : beans) {
                                        items.add(new PresentReceivedSubjectItem(bean));
                                    }
                                }
                                page.setRows(items);
                                page.setFirstPage(requestedPage == 1);
                                page.setLastPage(requestedPage >= page.getTotalPage());
                                pageIndex = requestedPage + 1;
                                return state.clone(page);
                            }
                        })
                        .startWith(UIState.loading(null))
                        .onErrorReturn(new ErrorStateFunction<PageBean<AdapterItem>>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<UIState<PageBean<AdapterItem>>>() {
                            @Override
                            public void accept(UIState<PageBean<AdapterItem>> state) throws Exception {
                                presentState.setValue(state);
                            }
                        })
        );
    }


    /**
     * Same flow as loadReceivedCourses, but pages getUserGivePage into PresentSharedItem rows.
     */
    private void loadSharedPresents() {
        final int requestedPage = pageIndex;
        addPageRequest(repository.getUserGivePage(requestedPage, 15)
                .map(new Function<UIState<PageBean<PresentSharedBean>>, UIState<PageBean<AdapterItem>>>() {

                    @Override
                    public UIState<PageBean<AdapterItem>> apply(@NonNull UIState<PageBean<PresentSharedBean>> state) throws Exception {

                        PageBean<AdapterItem> page = state.getData().clone();

                        List<PresentSharedBean> beans = state.getData().getRows();
                        List<AdapterItem> items = new ArrayList<>();
                        if (!beans.isEmpty()) {
                            for (PresentSharedBean bean : beans) {
                                items.add(new PresentSharedItem(bean));
                            }
                        }
                        page.setRows(items);
                        page.setFirstPage(requestedPage == 1);
                        page.setLastPage(requestedPage >= page.getTotalPage());

                        pageIndex = requestedPage + 1;

                        return state.clone(page);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<PageBean<AdapterItem>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public void accept(UIState<PageBean<AdapterItem>> state) throws Exception {
                        presentState.setValue(state);
                    }
                })
        );
    }

    /**
     * A true argument restarts at page 1, and false continues from pageIndex. The request then
     * goes to the loader for the current listType.
     */
    public void refresh(boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        if (listType == 0) {
            loadSharedPresents();
        } else if (listType == 1) {
            loadReceivedCourses();
        } else if (listType == 2) {
            loadReceivedSubjects();
        }

    }

    public LiveData<UIState<PageBean<AdapterItem>>> getPresentLiveData() {
        return presentState;
    }

    /**
     * Must be called before refresh to choose the list; changing it does not reset pageIndex.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Title for the current listType, or an empty string for any other value.
     */
    public String getTitle() {

        if (listType == 0) {
            return "我分享的课程";
        } else if (listType == 1) {
            return "我领取的课程";
        } else if (listType == 2) {
            return "我领取的题库";
        }
        return "";
    }
}
