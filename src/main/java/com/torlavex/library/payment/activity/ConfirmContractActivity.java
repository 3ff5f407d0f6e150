/*
 * Shows the contract HTML held in the static contractContent and returns RESULT_OK only when the
 * submit button is tapped; leaving by the back button finishes without setting a result, which the
 * caller receives as RESULT_CANCELED.
 */
package com.torlavex.library.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.payment.R;

/**
 * 确认合同：显示填好姓名与签名的合同，确认后返回 RESULT_OK
 */
public class ConfirmContractActivity extends BaseActivity {
    /** 合同 HTML，启动前设置 */
    public static String contractContent;

    /**
     * Callers set contractContent first and check requestCode in onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ConfirmContractActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_confirm_contract;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        header.setTitle("确认合同");
        header.setOnBackClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_contract);
        webView.loadDataWithBaseURL(null, contractContent, "text/html", "utf-8", null);
        findViewById(R.id.footer_btn_submit).setOnClickListener(v -> {
            // The result must be set before finish for the caller to receive it.
            setResult(RESULT_OK);
            finish();
        });
    }
}
