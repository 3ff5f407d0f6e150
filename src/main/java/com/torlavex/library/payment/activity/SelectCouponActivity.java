/*
 * Lists coupons for one target and returns the user's choice to the caller. start passes the
 * target id and type. initListener hands them to SelectCouponViewModel and calls loadCoupons, and
 * the result fills SelectCouponAdapter. The adapter holds the selection. On confirm, use type 0
 * returns RESULT_OK with an empty intent; any other use type returns the coupon id string under id
 * and the total deduction under params.
 */
package com.torlavex.library.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.MarginDecoration;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.payment.R;
import com.torlavex.library.payment.adapter.SelectCouponAdapter;
import com.torlavex.library.payment.viewmodel.SelectCouponViewModel;

import java.util.List;

import timber.log.Timber;

public class SelectCouponActivity extends BaseActivity implements View.OnClickListener {

    private SelectCouponViewModel viewModel;
    private SelectCouponAdapter couponAdapter;

    private Button confirmButton;
    private TextView titleText;

    public static void start(Activity activity, String id, int type, int requestCode) {
        Intent intent = new Intent(activity, SelectCouponActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == this.confirmButton) {
            // A use type of 0 still returns RESULT_OK, but with no extras, so the caller has to
            // read the id and params extras with defaults.
            if (couponAdapter.getUseType() == 0) {
                setResult(RESULT_OK, new Intent());
            } else {
                String id = couponAdapter.getCouponIds();
                double cash = couponAdapter.getTotalDeduction();
                Intent data = new Intent();
                data.putExtra("id", id);
                // cash is stored as a double, so it must be read with getDoubleExtra.
                data.putExtra("params", cash);
                setResult(RESULT_OK, data);
                Timber.e("ID：%s   钱：%s", id, cash);
            }
            finish();
        }
    }

    @Override
    public void initListener() {
        // viewModel is created in initData, which must have run before this; the type defaults to
        // -1 when the extra is absent.
        Intent intent = getIntent();
        this.viewModel.setTargetId(intent.getStringExtra("id"));
        this.viewModel.setTargetType(intent.getIntExtra("type", -1));
        this.viewModel.loadCoupons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_select_coupon;
    }

    @Override
    public void initData() {
        this.viewModel = new BaseViewModelProvider(this).get(SelectCouponViewModel.class);
        this.viewModel.getCoupons().observe(this, new SimpleObserver<List<CouponBean>>(this) {
            @Override
            public void onSuccess(List<CouponBean> beanList) {
                super.onSuccess(beanList);
                // For an empty list, the title shows the hint and confirm is disabled, so only
                // back can leave, and that sets no result.
                if (beanList.isEmpty()) {
                    titleText.setText(R.string.pay_text_my_coupon_hint_empty);
                    confirmButton.setClickable(false);
                    confirmButton.setEnabled(false);
                } else {
                    couponAdapter.setNewData(beanList);
                }
            }
        });
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        RecyclerView couponList = findViewById(R.id.rv_content);
        this.confirmButton = findViewById(R.id.btn_confirm);
        this.titleText = findViewById(R.id.tv_title);

        headerLayout.setOnBackClickListener(this);
        this.confirmButton.setOnClickListener(this);

        headerLayout.setTitle(getString(R.string.pay_text_select_coupon));
        this.couponAdapter = new SelectCouponAdapter();
        // The layout manager uses the application context rather than the activity.
        couponList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        couponList.setAdapter(this.couponAdapter);
        // The margin values are passed as they are to MarginDecoration.
        couponList.addItemDecoration(new MarginDecoration(this, 16, 0, 16, 10));
    }

}
