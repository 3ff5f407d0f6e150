/*
 * Form page for adding a bank card. The submit button passes the three text fields to
 * BankViewModel.bindBank, and a success on the bind-result LiveData closes the page with
 * RESULT_OK. The click listener set in initView reads viewModel, which is assigned only in
 * initData, so initData must have run before the first click arrives.
 */
package com.torlavex.module.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.me.R;
import com.torlavex.module.me.viewmodel.BankViewModel;

import app.ui.util.ToastUtil;

/**
 * 添加银行卡：绑定成功后以 RESULT_OK 返回
 */
public class AddBankActivity extends BaseActivity {
    private EditText bankNameInput, cardNumberInput, holderNameInput;
    private BankViewModel viewModel;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddBankActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_activity_add_bank;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle("添加银行卡");
        headerLayout.setOnBackClickListener(view -> finish());
        bankNameInput = findViewById(R.id.et_bank_name);
        cardNumberInput = findViewById(R.id.et_card_number);
        holderNameInput = findViewById(R.id.et_holder_name);
        // The inputs go out as raw strings, with no trimming or empty check in this class.
        findViewById(R.id.btn_submit).setOnClickListener(view -> viewModel.bindBank(bankNameInput.getText().toString(),
                cardNumberInput.getText().toString(), holderNameInput.getText().toString()));
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(BankViewModel.class);
        // Only onSuccess is overridden, so loading and error feedback are whatever SimpleObserver
        // does with the context it is given.
        viewModel.getBindResult().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show("添加成功");
                // RESULT_OK tells the caller of startForResult that a card was added.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
