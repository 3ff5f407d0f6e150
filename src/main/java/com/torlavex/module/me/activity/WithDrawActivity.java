/*
 * Withdrawal form. It loads the withdrawable commission to show at the top, lets the user pick a
 * card from BankListActivity through startActivityForResult, and submits the typed amount with the
 * chosen card's id. The chosen BankBean is kept only in the bank field, which starts as null and
 * is filled from the result extra "bean". initData creates the view model and its observers before
 * initListener calls loadAnalysis, and a successful withdrawal returns RESULT_OK to the caller.
 */
package com.torlavex.module.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.me.R;
import com.torlavex.module.me.data.entity.BankBean;
import com.torlavex.module.me.data.entity.CommissionRecordBean;
import com.torlavex.module.me.viewmodel.ScoreOrCommissionRecordViewModel;

import app.ui.util.ToastUtil;

/**
 * 申请提现：选一张银行卡（银行卡列表的选择模式），填金额提交；成功后以 RESULT_OK 返回
 */
public class WithDrawActivity extends BaseActivity {
    /**
     * Request code for the bank-list pick; onActivityResult checks it to tell that result apart
     * from any other.
     */
    private static final int REQUEST_CODE_BANK = 1;
    private TextView commissionText, bankText;
    private EditText amountInput;
    private BankBean bank;
    private ScoreOrCommissionRecordViewModel viewModel;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WithDrawActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_activity_with_draw;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle("申请提现");
        headerLayout.setOnBackClickListener(view -> finish());
        commissionText = findViewById(R.id.tv_able_draw_commission);
        bankText = findViewById(R.id.tv_select_bank);
        amountInput = findViewById(R.id.et_amount);
        bankText.setOnClickListener(view -> BankListActivity.startForResult(this, REQUEST_CODE_BANK));
        findViewById(R.id.btn_submit).setOnClickListener(view -> {
            // Blocks submission until a card has been chosen; the amount text is passed on as
            // typed.
            if (bank == null) {
                ToastUtil.show("请选择银行卡");
                return;
            }
            viewModel.withdraw(amountInput.getText().toString(), bank.getId());
        });
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(ScoreOrCommissionRecordViewModel.class);
        viewModel.getAnalysisLiveData().observe(this, new SimpleObserver<CommissionRecordBean.AnalysisInfo>() {
            @Override
            public void onSuccess(CommissionRecordBean.AnalysisInfo data) {
                // %.2f always shows two decimals, so 12.5 appears as ￥12.50.
                commissionText.setText(String.format("可提现佣金：￥%.2f", data.getCommission()));
            }
        });
        viewModel.getWithdrawResult().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show("提现申请已提交");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        // Depends on viewModel having been created in initData, since this call uses it directly.
        viewModel.loadAnalysis();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BANK && resultCode == RESULT_OK) {
            // The bank list returns the chosen card as a Serializable under "bean", which BankBean
            // supports.
            bank = (BankBean) data.getSerializableExtra("bean");
            bankText.setText(String.format("%s %s", bank.getBankName(), bank.getCardNumber()));
        }
    }
}
