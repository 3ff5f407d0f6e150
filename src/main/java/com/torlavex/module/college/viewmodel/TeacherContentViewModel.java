/*
 * Loads one tab's rows for a teacher into a single LiveData of UIState lists, whichever source the
 * tab number selects.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import java.util.List;

import app.base.AdapterItem;

/**
 * 老师详情一页的内容：1 课程，2 套餐（各取第一页），3 直播，4 看点
 */
public class TeacherContentViewModel extends CollegeViewModel {
    private final MutableLiveData<UIState<List<AdapterItem>>> items = new MutableLiveData<>();

    public TeacherContentViewModel(@NonNull Application application) {
        super(application);
    }

    public void load(int page, String teacherId) {
        // Courses and bundles arrive as pages and are reduced to their rows; lives and watch
        // points already come as lists. Any number other than 1 to 3, including 0, loads watch
        // points.
        if (page == 1) {
            addDisposable(dataRepository.getCoursesByTeacher(teacherId, 1, 50).subscribe(state -> items.setValue(rows(state))));
        } else if (page == 2) {
            addDisposable(dataRepository.getBundlesByTeacher(1, teacherId).subscribe(state -> items.setValue(rows(state))));
        } else if (page == 3) {
            addDisposable(dataRepository.getLivesByTeacher(teacherId).subscribe(items::setValue));
        } else {
            addDisposable(dataRepository.getWatchPointsByTeacher(teacherId).subscribe(items::setValue));
        }
    }

    private static UIState<List<AdapterItem>> rows(UIState<PageBean<AdapterItem>> state) {
        // The state is rebuilt by clone around the page's rows, or around null when it carries no
        // page.
        return state.clone(state.getData() == null ? null : state.getData().getRows());
    }

    public LiveData<UIState<List<AdapterItem>>> getItems() {
        return items;
    }
}
