/*
 * Fetches the user's learning info once, when the ViewModel is created, and keeps the latest
 * UIState in LiveData. Every observer sharing this instance reads that one result instead of
 * sending its own request.
 */
package com.torlavex.module.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.me.data.MeRepository;

/**
 * 用户的学习信息（已学课程数），按页面共享：同一页面的海报只请求一次
 */
public class LearningInfoViewModel extends BaseViewModel {
    private final MutableLiveData<UIState<UserBean>> learningInfo = new MutableLiveData<>();

    public LearningInfoViewModel(@NonNull Application application) {
        super(application);
        // The request starts in the constructor and no method repeats it, so fresh data needs a
        // new ViewModel instance.
        addDisposable(new MeRepository().getLearningInfo().subscribe(learningInfo::setValue));
    }

    public LiveData<UIState<UserBean>> getLearningInfo() {
        return learningInfo;
    }
}
