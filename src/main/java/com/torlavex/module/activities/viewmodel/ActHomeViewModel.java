/*
 * Exposes two observable UI states, the current user's activity info and the sign-in outcome, each
 * filled by subscribing to a repository stream inherited from ActViewModel. Each subscription is
 * registered through addDisposable.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.http.bean.UIState;

public class ActHomeViewModel extends ActViewModel {

    private MutableLiveData<UIState<Object>> signInState = new MutableLiveData<>();
    private MutableLiveData<UIState<UserBean>> userState = new MutableLiveData<>();

    public ActHomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Every UIState the repository emits is pushed straight into userState, so observers of
     * getUserStateLiveData see each emission in order.
     */
    public void loadUser() {
        addDisposable(
                repository
                        .getUserActivityInfo()
                        .subscribe(userState::setValue)
        );
    }

    public LiveData<UIState<UserBean>> getUserStateLiveData() {
        return userState;
    }


    public LiveData<UIState<Object>> getSignInLiveData() {
        return signInState;
    }

    /**
     * Its outcome lands in the sign-in state.
     */
    public void signIn() {
        addDisposable(
                repository
                        .signIn()
                        .subscribe(signInState::setValue)
        );
    }
}
