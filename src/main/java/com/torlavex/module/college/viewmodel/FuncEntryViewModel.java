/*
 * Supplies function-entry tabs from two sources: a network list, turned into adapter items with a
 * trailing "more" entry, and two tab sets read from a FuncTabCache in the app database on a
 * TaskExecutor thread. Cached tab sets pass through removeRestrictedTab before being posted, and
 * saveTabs writes a list back to the same cache. Each read or write is skipped silently when the
 * database returns no cache.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.FuncTabBean;

import app.base.AdapterItem;
import app.base.data.session.AccountManager;
import app.base.thread.TaskExecutor;
import app.adapter.FuncTabBinder;
import app.lib.storage.room.AppDatabase;
import app.course.db.FuncTabCache;
import college.adapter.FuncTabItem;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FuncEntryViewModel extends CollegeViewModel {

    private MutableLiveData<List<FuncTabBean>> firstTabData;
    private MutableLiveData<List<FuncTabBean>> secondTabData;

    /**
     * Database handle used only to obtain the FuncTabCache for loading and saving tabs.
     */
    private AppDatabase repository;
    private MutableLiveData<UIState<List<AdapterItem>>> entriesData;

    public FuncEntryViewModel(@NonNull Application application) {
        super(application);
        repository = AppDatabase.getInstance(application);
        secondTabData = new MutableLiveData<>();
        firstTabData = new MutableLiveData<>();
        entriesData = new MutableLiveData<>();
    }

    /**
     * 去除直播间入口
     */
    private List<FuncTabBean> removeRestrictedTab(List<FuncTabBean> tabs) {
        // newTabs is the same list as tabs, so the removal changes the caller's list in place.
        // Only the first tab with target type 5 is removed, and only while the live switch is on.
        List<FuncTabBean> newTabs = tabs;
        if (AccountManager.getInstance().isLiveSwitchOn()) {
            //如果开关是开启的，则去掉直播间的入口
            int index = -1;
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getTargetType() == 5) {
                    index = i;
                    break;
                }
            }
            //移除这个直播间的入口
            if (index != -1) {
                tabs.remove(index);
            }
        }
        return newTabs;
    }

    /**
     * Appends the "more" bean to the passed list itself, so that list grows by one on every call.
     * For example, 7 tabs become 8 items with "more" last, and a null list yields an empty one.
     */
    public List<AdapterItem> buildEntries(List<FuncTabBean> tabs) {
        List<AdapterItem> items = new ArrayList<>();
        if (tabs != null) {
            tabs.add(FuncTabBean.getMoreBean());
            for (FuncTabBean tab : tabs) {
                items.add(new FuncTabItem(tab));
            }
        }
        return items;
    }

    public void loadEntries() {
        addDisposable(dataRepository.getFuncTabs()
                .subscribe(new Consumer<UIState<List<FuncTabBean>>>() {
                    @Override
                    public void accept(UIState<List<FuncTabBean>> state) throws Exception {
                        // The state is cloned with adapter items in place of the raw tabs; when it
                        // carries no data, the clone holds an empty list.
                        entriesData.setValue(state.clone(buildEntries(state.getData())));
                    }
                }));
    }

    /**
     * 获取第一个标签缓存
     */
    public void loadFirstTab() {
        // The cache is read on a TaskExecutor thread, hence postValue. Nothing is posted when the
        // cache is absent, so observers keep their previous value.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FuncTabCache funcTabCache = repository.getFuncTabCache();
                if (funcTabCache != null) {
                    firstTabData.postValue(removeRestrictedTab(funcTabCache.getTabs(0)));
                }
            }
        });
    }

    /**
     * 获取第二个标签缓存
     */
    public void loadSecondTab() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FuncTabCache funcTabCache;
                funcTabCache = repository.getFuncTabCache();
                if (funcTabCache != null) {
                    // Same as loadFirstTab but reads tab set 1 and posts to secondTabData.
                    secondTabData.postValue(removeRestrictedTab(funcTabCache.getTabs(1)));
                }
            }
        });

    }

    /**
     * Ten skeleton entries are shown while tabs load.
     */
    public List<AdapterItem> createPlaceholders() {
        List<AdapterItem> adapterItemList = new ArrayList<>();
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        adapterItemList.add(new FuncTabBinder());
        return adapterItemList;
    }

    public LiveData<List<FuncTabBean>> getSecondTabData() {
        return secondTabData;
    }

    public LiveData<List<FuncTabBean>> getFirstTabData() {
        return firstTabData;
    }

    public LiveData<UIState<List<AdapterItem>>> getEntriesData() {
        return entriesData;
    }

    /**
     * The write runs on a TaskExecutor thread, so it may finish after this method returns; without
     * a cache the tabs are not saved and no error is reported.
     */
    public void saveTabs(List<FuncTabBean> tabs) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FuncTabCache funcTabCache;
                funcTabCache = repository.getFuncTabCache();
                if (funcTabCache != null) {
                    funcTabCache.saveTabs(tabs);
                }
            }
        });
    }
}
