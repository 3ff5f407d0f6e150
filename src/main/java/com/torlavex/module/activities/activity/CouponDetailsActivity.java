/*
 * Shows one coupon's details, its scope of use and a scope dialog, and offers a single submit
 * action. The coupon id and type come from the launching intent. Type 1 makes the button receive
 * the coupon, and type 2 makes it use the coupon. The details view model's result fills the
 * adapter. Success of either action shows a toast, sets RESULT_OK and closes the screen, so the
 * caller can reload.
 */
package com.torlavex.module.activities.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.adapter.CouponDetailsAdapter;
import com.torlavex.module.activities.data.entity.CouponDetailsBean;
import com.torlavex.module.activities.viewmodel.CouponActionViewModel;
import com.torlavex.module.activities.viewmodel.CouponDetailsViewModel;

import app.ui.util.ToastUtil;
import coupon.dialog.CouponScopeDialog;

public class CouponDetailsActivity extends BaseActivity implements View.OnClickListener {
    private CouponDetailsViewModel detailsViewModel;
    private CouponActionViewModel actionViewModel;
    private CouponScopeDialog dialog;

    private Group scopeGroup;
    private TextView scopeText, showDialogView;
    private Button submitButton;
    private CouponDetailsAdapter adapter;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * couponType must be 1 or 2 for the submit button to get a label and an action; requestCode is
     * passed through unchanged so the caller's onActivityResult can match it.
     */
    public static void start(Activity activity, String couponId, int couponType, int requestCode) {
        Intent intent = new Intent(activity, CouponDetailsActivity.class);
        intent.putExtra("id", couponId);
        intent.putExtra("type", couponType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // Type 1: coupon can be received, type 2: owned coupon can be used
            if (detailsViewModel.getCouponType() == 1) {
                // The id and type are read back from the details view model, which initListener
                // filled from the intent.
                actionViewModel.applyCoupon(detailsViewModel.getCouponId());
            } else if (detailsViewModel.getCouponType() == 2) {
                actionViewModel.removeCoupon(detailsViewModel.getCouponId());
            }
        } else if (v == showDialogView) {
            // The dialog exists only after the first successful details load, so a tap before that
            // does nothing; the isShowing check stops a second show while it is open.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        String couponId = intent.getStringExtra("id");
        // Falls back to -1 when the extra is missing, which matches neither branch below nor
        // either case in onClick, so the button keeps its layout text and does nothing.
        int couponType = intent.getIntExtra("type", -1);

        if (couponType == 1) {
            submitButton.setText(R.string.act_text_receive_now);
        } else if (couponType == 2) {
            submitButton.setText(R.string.act_text_user_now);
        }

        // Id and type are stored before the load because the submit click later reads them back
        // from the view model.
        detailsViewModel.setCouponId(couponId);
        detailsViewModel.setCouponType(couponType);
        detailsViewModel.loadCouponDetails();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_activity_coupon_detials;
    }

    @Override
    public void initData() {
        ViewModelProvider provider = new BaseViewModelProvider(this);
        detailsViewModel = provider.get(CouponDetailsViewModel.class);
        actionViewModel = provider.get(CouponActionViewModel.class);

        detailsViewModel.getDetailLiveData().observe(this, new SimpleObserver<CouponDetailsBean>(this) {
            @Override
            public void onSuccess(CouponDetailsBean bean) {
                super.onSuccess(bean);
                adapter.setNewData(bean.getDetailsInfoList());

                // Only the first successful load builds the dialog and gives it data; later loads
                // keep the dialog with that first data.
                if (dialog == null) {
                    dialog = new CouponScopeDialog(CouponDetailsActivity.this);
                    dialog.setData(bean.getDialogInfoList());
                }

                // The scope row is shown only for non-empty scope text, and nothing here hides it
                // again.
                if (!bean.getScopeOfUse().isEmpty()) {
                    scopeGroup.setVisibility(View.VISIBLE);
                    scopeText.setText(bean.getScopeOfUse());
                }
            }
        });

        actionViewModel.getRemoveLiveData().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtil.show(getString(R.string.act_text_hint_use_success));
                // RESULT_OK before finish lets the opening screen reload; the apply observer below
                // ends the same way.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        actionViewModel.getApplyStateLiveData().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtil.show(getString(R.string.act_text_hint_receive_coupon_success));
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_head);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        scopeGroup = findViewById(R.id.group_scope_of_use);
        scopeText = findViewById(R.id.tv_scope_of_use);
        showDialogView = findViewById(R.id.tv_show_dialog);
        submitButton = findViewById(R.id.btn_submit);

        headerLayout.setTitle("优惠券详情");
        headerLayout.setOnBackClickListener(view -> onBackClicked(view));

        submitButton.setOnClickListener(this);
        showDialogView.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new CouponDetailsAdapter());
    }
}
