/*
 * Holds one teacher's details and a follow toggle for a details page. loadTeacher stores the id
 * and the server's follow flag, and toggleFollow later reads both to choose between following and
 * unfollowing. Both requests come from dataRepository and are tracked with addDisposable, and
 * their UIState results are published on two separate LiveData streams. loadTeacher has to run
 * first, because toggleFollow uses the stored teacherId.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.bean.UIState;

/**
 * 老师详情与关注
 */
public class TeacherDetailsViewModel extends CollegeViewModel {
    private final MutableLiveData<UIState<TeacherBean>> teacher = new MutableLiveData<>();
    private final MutableLiveData<UIState<Boolean>> followState = new MutableLiveData<>();
    private String teacherId;
    /**
     * Local copy of the server's follow flag. Only a successful detail load or a successful toggle
     * writes it, so a failed toggle leaves it unchanged.
     */
    private boolean followed;

    public TeacherDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadTeacher(String id) {
        teacherId = id;
        addDisposable(dataRepository.getTeacherDetail(id).subscribe(state -> {
            if (state.isSuccess()) {
                followed = state.getData().isFollow();
            }
            teacher.setValue(state);
        }));
    }

    /**
     * Follows or unfollows by the current state; the new state is reported once the server agrees.
     */
    public void toggleFollow() {
        boolean follow = !followed;
        addDisposable((follow ? dataRepository.followTeacher(teacherId) : dataRepository.unfollowTeacher(teacherId))
                .subscribe(state -> {
                    if (state.isSuccess()) {
                        followed = follow;
                    }
                    // A failed request is still reported, but it carries the unchanged followed
                    // value, so observers get the previous state back.
                    followState.setValue(state.clone(followed));
                }));
    }

    public LiveData<UIState<TeacherBean>> getTeacher() {
        return teacher;
    }

    public LiveData<UIState<Boolean>> getFollowState() {
        return followState;
    }
}
