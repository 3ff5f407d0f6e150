/*
 * Polls the member list of one chat room every ten seconds and publishes each result on
 * membersLive. setRoomId must come first because refreshMembers reads roomId. The first
 * refreshMembers call fetches immediately and then reschedules itself through the handler.
 * onCleared removes pending runs to stop the loop.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.ChatRoomMemberBean;

import app.lib.module.college.data.remote.ChatRoomRepository;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ChatRoomViewModel extends BaseViewModel {

    /**
     * Bound to the looper of the thread that constructs the view model, which is the thread where
     * refreshTask runs.
     */
    private final Handler handler = new Handler();

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshMembers();
        }
    };

    private final ChatRoomRepository repository = new ChatRoomRepository();

    private final MutableLiveData<UIState<List<ChatRoomMemberBean>>> membersLive =
            new MutableLiveData<>();

    private String roomId;

    public ChatRoomViewModel(@NonNull Application application) {
        super(application);
    }

    public void refreshMembers() {
        addDisposable(repository.getRoomMembers(roomId)
                .subscribe(new Consumer<UIState<List<ChatRoomMemberBean>>>() {
                    @Override
                    public void accept(UIState<List<ChatRoomMemberBean>> state) throws Exception {
                        membersLive.setValue(state);
                    }
                }));
        // Each call, including the one made by refreshTask, queues one more run 10000 ms later.
        handler.postDelayed(refreshTask, 10000);
    }

    public LiveData<UIState<List<ChatRoomMemberBean>>> getMembers() {
        return membersLive;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onCleared() {
        handler.removeCallbacks(refreshTask);
        super.onCleared();
    }
}
