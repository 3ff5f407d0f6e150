/*
 * Holds three LiveData, for the contract text, the filled-in preview and the sign result, and
 * fills them from PaymentRepository. Both naming sets write into these same holders, so a screen
 * observing one getter also sees results from calls made through the other set. Only the sign
 * calls differ in path: first signing uses CONTRACT_SIGN and re-signing uses CONTRACT_RESIGN.
 */
package com.torlavex.library.payment.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.payment.data.PaymentRepository;

/**
 * 合同签署：合同内容、签名预览、提交签署。SignatureActivity 与 ReSignActivity 各用一套名字，
 * 两套指向同样的请求与结果
 */
public class SignatureViewModel extends BaseViewModel {
    private final PaymentRepository repository = new PaymentRepository();
    private final MutableLiveData<UIState<Object>> signResult = new MutableLiveData<>();
    private final MutableLiveData<UIState<String>> contract = new MutableLiveData<>();
    private final MutableLiveData<UIState<String>> contractPreview = new MutableLiveData<>();

    public SignatureViewModel(@NonNull Application application) {
        super(application);
    }

    // ============ SignatureActivity ============

    public LiveData<UIState<Object>> getSignResultData() {
        return signResult;
    }

    public LiveData<UIState<String>> getContractData() {
        return contract;
    }

    public LiveData<UIState<String>> getContractPreviewData() {
        return contractPreview;
    }

    /**
     * Sends the order id to the CONTRACT_SIGN path.
     */
    public void sign(String orderId, String id, String name, String idCard, String signature) {
        addDisposable(repository.sign(PaymentRepository.CONTRACT_SIGN, orderId, id, name, idCard, signature)
                .subscribe(signResult::setValue));
    }

    public void loadContract(String id) {
        addDisposable(repository.getContract(id).subscribe(contract::setValue));
    }

    public void previewContract(String orderId, String signature, String name) {
        // The first-signing preview identifies the contract by order id and leaves id null.
        addDisposable(repository.previewContract(orderId, null, signature, name).subscribe(contractPreview::setValue));
    }

    // ============ ReSignActivity ============

    public LiveData<UIState<Object>> getSubmitResult() {
        return signResult;
    }

    public LiveData<UIState<String>> getServiceContract() {
        return contract;
    }

    public LiveData<UIState<String>> getConfirmContract() {
        return contractPreview;
    }

    public void submitSignature(String id, String name, String idCard, String signature) {
        // Signs with no order id, sending only the contract id to CONTRACT_SIGN; the result lands
        // in the shared signResult.
        sign(null, id, name, idCard, signature);
    }

    public void submitReSignature(String orderId, String id, String name, String idCard, String signature) {
        // The only call that posts to CONTRACT_RESIGN. It sends both the order id and the contract
        // id.
        addDisposable(repository.sign(PaymentRepository.CONTRACT_RESIGN, orderId, id, name, idCard, signature)
                .subscribe(signResult::setValue));
    }

    public void loadServiceContract(String id) {
        // An alias: the contract text lands in the same holder that getContractData returns.
        loadContract(id);
    }

    public void loadConfirmContract(String id, String signature, String name) {
        // The mirror of previewContract: here the contract id is sent and the order id is null.
        addDisposable(repository.previewContract(null, id, signature, name).subscribe(contractPreview::setValue));
    }
}
