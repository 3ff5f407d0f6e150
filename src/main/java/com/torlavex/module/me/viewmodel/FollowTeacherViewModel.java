/*
 * Loads the followed teachers page by page and publishes each result as a UIState of a PageBean.
 * The page counter moves only when a request succeeds, so a failed load-more can be retried and
 * asks for the same page again.
 */
package com.torlavex.module.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.me.data.MeRepository;

/**
 * 关注的讲师，分页加载
 */
public class FollowTeacherViewModel extends BaseViewModel {
    private final MeRepository repository = new MeRepository();
    private final MutableLiveData<UIState<PageBean<TeacherBean>>> teachers = new MutableLiveData<>();
    /** The last page loaded. */
    private int page;

    public FollowTeacherViewModel(@NonNull Application application) {
        super(application);
    }

    /** @param refresh true loads the first page, false the page after the last one loaded */
    public void loadTeachers(boolean refresh) {
        // With page at 2, a refresh asks for page 1 and a load-more for page 3. Page starts at 0,
        // so a first load-more with no refresh also asks for page 1.
        int next = refresh ? 1 : page + 1;
        addDisposable(repository.getFollowedTeachers(next).subscribe(state -> {
            if (state.isSuccess()) {
                page = next;
            }
            teachers.setValue(state);
        }));
    }

    public LiveData<UIState<PageBean<TeacherBean>>> getTeachers() {
        return teachers;
    }
}
