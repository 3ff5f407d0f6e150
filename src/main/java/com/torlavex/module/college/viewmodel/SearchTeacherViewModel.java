/*
 * Loads teacher categories and pages of teachers, keeping the chosen category, sort and page
 * between calls so a later page repeats the same query.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.AdapterItem;

/**
 * 老师列表：分类、排序与分页
 */
public class SearchTeacherViewModel extends CollegeViewModel {
    private final MutableLiveData<UIState<List<TypeBean>>> typeData = new MutableLiveData<>();
    private final MutableLiveData<UIState<PageBean<AdapterItem>>> teacherPageData = new MutableLiveData<>();
    /**
     * A fixed list shared by every caller; Arrays.asList gives a list whose size cannot change.
     */
    private final List<TypeBean> sortLabels = Arrays.asList(
            new TypeBean("1", "推荐排序"), new TypeBean("2", "时间"), new TypeBean("3", "点击量"));
    private List<TypeBean> typeLabels = new ArrayList<>();
    /**
     * An empty type id queries all types; "全部" is turned into it.
     */
    private String typeId = "";
    private int sortType = 1;
    private int page;

    public SearchTeacherViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadTypes() {
        addDisposable(dataRepository.getTeacherTypes().subscribe(typeData::setValue));
    }

    /**
     * first starts again at page 1 with the type ("全部" for every type); otherwise the next page
     * of the current type.
     */
    public void loadTeachers(boolean first, String typeId) {
        if (first) {
            this.typeId = "全部".equals(typeId) ? "" : typeId;
            page = 1;
        } else {
            // A later page keeps the stored type; the typeId argument is ignored.
            page++;
        }
        addDisposable(dataRepository.getTeacherPage(this.typeId, sortType, page).subscribe(teacherPageData::setValue));
    }

    public void loadTeachersBySort(boolean first, int sortType) {
        this.sortType = sortType;
        // Passes the stored, already normalised type: a first load restarts at page 1 with the new
        // sort, a later one asks for the next page with it.
        loadTeachers(first, typeId);
    }

    public List<TypeBean> getSortLabels() {
        return sortLabels;
    }

    public List<TypeBean> getTypeLabels() {
        return typeLabels;
    }

    public void setChildTypes(List<TypeBean> children) {
        // The given list is kept as it is, not copied.
        typeLabels = children;
    }

    public LiveData<UIState<List<TypeBean>>> getTypeData() {
        return typeData;
    }

    public LiveData<UIState<PageBean<AdapterItem>>> getTeacherPageData() {
        return teacherPageData;
    }
}
