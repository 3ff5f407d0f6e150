/*
 * Keeps search history in private SharedPreferences as one newline-joined string, most recent
 * first, and runs the combined search and the paged search by type. A history change is written
 * and pushed to the history LiveData together; search results are pushed as UIState values.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.AdapterItem;
import app.core.college.ui.adapter.search.SearchHistoryItem;

/**
 * 搜索：历史记录（最近的在前）、综合搜索与按类型分页搜索
 */
public class SearchViewModel extends CollegeViewModel {
    private final MutableLiveData<List<String>> history = new MutableLiveData<>();
    private final MutableLiveData<UIState<List<AdapterItem>>> searchResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<PageBean<AdapterItem>>> typeSearchResult = new MutableLiveData<>();
    private String term;
    private int type;
    private int page;

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    private SharedPreferences preferences() {
        return getApplication().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    private List<String> readHistory() {
        // A term containing a newline comes back as several entries.
        String saved = preferences().getString("history", "");
        // An empty saved string means no history, since splitting it would give one empty entry;
        // the list is copied into an ArrayList so it can be changed.
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    private void saveHistory(List<String> list) {
        // apply writes in the background while the LiveData gets the new list at once.
        preferences().edit().putString("history", TextUtils.join("\n", list)).apply();
        history.setValue(list);
    }

    public void loadHistory() {
        history.setValue(readHistory());
    }

    public void addHistory(String condition) {
        List<String> list = readHistory();
        // Removing first keeps each term once and moves a repeat to the front: [b, a] with a added
        // becomes [a, b].
        list.remove(condition);
        list.add(0, condition);
        saveHistory(list);
    }

    public void clearHistory() {
        // An empty list saves an empty string, which readHistory reads back as no history.
        saveHistory(new ArrayList<>());
    }

    public List<AdapterItem> toHistoryItems(List<String> conditions) {
        List<AdapterItem> items = new ArrayList<>();
        for (String condition : conditions) {
            items.add(new SearchHistoryItem(condition));
        }
        return items;
    }

    public void search(String term) {
        addDisposable(dataRepository.searchAll(term).subscribe(searchResult::setValue));
    }

    /**
     * first starts the term and type at page 1; otherwise the next page of the last search.
     */
    public void searchByType(boolean first, String term, int type) {
        if (first) {
            // A later page ignores the term and type passed and reuses these; page 0 before any
            // first call means a later page asks for page 1.
            this.term = term;
            this.type = type;
            page = 1;
        } else {
            page++;
        }
        // A later page keeps the rows shown: its loading state is not passed on.
        addDisposable(dataRepository.searchByType(this.term, this.type, page)
                .filter(state -> first || state.getStatus() != UIState.LOADING)
                .subscribe(typeSearchResult::setValue));
    }

    public LiveData<List<String>> getHistory() {
        return history;
    }

    public LiveData<UIState<List<AdapterItem>>> getSearchResult() {
        return searchResult;
    }

    public LiveData<UIState<PageBean<AdapterItem>>> getTypeSearchResult() {
        return typeSearchResult;
    }
}
