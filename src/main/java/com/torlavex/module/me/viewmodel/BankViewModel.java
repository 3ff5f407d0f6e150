/*
 * Exposes three bank card operations to the card screens: the card list, unbind and bind. Each
 * operation subscribes to a MeRepository stream and registers the subscription with addDisposable,
 * so the base class owns its lifetime. Each emitted UIState is pushed into that operation's own
 * LiveData, so a screen observes the three results independently of one another.
 */
package com.torlavex.module.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.me.data.MeRepository;
import com.torlavex.module.me.data.entity.BankBean;

import java.util.List;

/**
 * 银行卡：列表、解绑（结果带回列表位置）、绑定
 */
public class BankViewModel extends BaseViewModel {
    private final MeRepository repository = new MeRepository();
    private final MutableLiveData<UIState<List<BankBean>>> bankList = new MutableLiveData<>();
    private final MutableLiveData<UIState<Integer>> unbindResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<Object>> bindResult = new MutableLiveData<>();

    public BankViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadBankList() {
        addDisposable(repository.getBanks().subscribe(bankList::setValue));
    }

    public void unbindBank(String id, int position) {
        // The repository's state is re-emitted through clone(position) as a UIState<Integer>. The
        // observer therefore gets back the row position the caller passed and can update that row
        // without searching for the card id again.
        addDisposable(repository.unbindBank(id).subscribe(state -> unbindResult.setValue(state.clone(position))));
    }

    public void bindBank(String bankName, String cardNumber, String holderName) {
        addDisposable(repository.bindBank(bankName, cardNumber, holderName).subscribe(bindResult::setValue));
    }

    public LiveData<UIState<List<BankBean>>> getBankList() {
        return bankList;
    }

    public LiveData<UIState<Integer>> getUnbindResult() {
        return unbindResult;
    }

    public LiveData<UIState<Object>> getBindResult() {
        return bindResult;
    }
}
