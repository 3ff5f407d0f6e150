/*
 * Loads the college home screen's banners, content blocks and unread count from ContentRepository,
 * each into its own LiveData through postValue. It extends ViewModel directly, unlike the other
 * college view models, so it keeps its own CompositeDisposable, created on first use and disposed
 * in onCleared. getDefaultList builds a separate fixed list and touches no LiveData.
 */
package com.torlavex.module.college.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import app.base.AdapterItem;
import app.content.remote.ContentRepository;
import app.adapter.SkeletonList1Binder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CollegeHomeViewModel extends ViewModel {

    private CompositeDisposable mDisposables;

    private ContentRepository collegeRepository = new ContentRepository();

    private MutableLiveData<UIState<List<BannerBean>>> bannersLive = new MutableLiveData<>();

    private MutableLiveData<UIState<ArrayList<AdapterItem>>> listLive = new MutableLiveData<>();

    private MutableLiveData<UIState<Integer>> countLive = new MutableLiveData<>();

    /**
     * Creates the container lazily, so if no load was ever started, mDisposables stays null and
     * onCleared skips disposal.
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    /**
     * 读取广告图
     */
    public void loadBanners() {
        addDisposable(collegeRepository.getBanners()
                .subscribe(new Consumer<UIState<List<BannerBean>>>() {
                    @Override
                    public void accept(UIState<List<BannerBean>> state) throws Exception {
                        // postValue accepts emissions from a background thread; states that arrive
                        // in quick succession may collapse into the latest one.
                        bannersLive.postValue(state);
                    }
                }));
    }

    /**
     * 获取列表数据
     */
    public void loadList() {
        addDisposable(collegeRepository.getHomeBlocks()
                .subscribe(new Consumer<UIState<ArrayList<AdapterItem>>>() {
                    @Override
                    public void accept(UIState<ArrayList<AdapterItem>> state) throws Exception {
                        listLive.postValue(state);
                    }
                }));
    }

    public void loadCount() {
        addDisposable(collegeRepository.getUnreadCount()
                .subscribe(new Consumer<UIState<Integer>>() {
                    @Override
                    public void accept(UIState<Integer> state) throws Exception {
                        countLive.postValue(state);
                    }
                }));
    }

    /**
     * Returns a new list of four SkeletonList1Binder items on every call, independent of any
     * loaded data.
     */
    public List<AdapterItem> getDefaultList() {
        List<AdapterItem> items = new ArrayList<>();
        items.add(new SkeletonList1Binder());
        items.add(new SkeletonList1Binder());
        items.add(new SkeletonList1Binder());
        items.add(new SkeletonList1Binder());
        return items;
    }

    public LiveData<UIState<List<BannerBean>>> getBannersLiveData() {
        return bannersLive;
    }

    public LiveData<UIState<ArrayList<AdapterItem>>> getListLiveData() {
        return listLive;
    }

    public LiveData<UIState<Integer>> getCountLiveData() {
        return countLive;
    }

    @Override
    public void onCleared() {
        super.onCleared();

        if (mDisposables != null) {
            // Disposing cancels any of the three loads still running. Since mDisposables is no
            // longer null afterwards, a later addDisposable reuses this disposed
            // CompositeDisposable, which disposes anything added to it immediately.
            mDisposables.dispose();
        }
    }
}
