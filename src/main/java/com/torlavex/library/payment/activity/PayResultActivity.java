/*
 * Shows a fixed payment-success screen and sends the user onward from it. launch packs the content
 * id, pay type and order number into the intent. initListener reads back the id and type, and
 * onClick uses the type to choose where the details button leads. The my-study button switches the
 * main router to tab 3 and refreshes study data. The order number is only logged by launch and is
 * not read back here. Back returns to the main screen through the router instead of to the page
 * that opened this one.
 */
package com.torlavex.library.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.payment.R;

import app.base.AppServices;
import timber.log.Timber;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are shared by launch and initListener, so a change on one side must be made on
     * the other or the extras read back as defaults.
     */
    private static final String EXTRA_ID_KEY = "extra_id";
    private static final String EXTRA_TYPE_KEY = "extra_type";
    private static final String EXTRA_ORDER_NUMBER_KEY = "extra_orderNumber";

    private HeaderLayout headerLayout;
    private ImageView hintImage;
    private TextView messageText;
    private TextView detailsButton;
    private TextView myStudyButton;
    private RecyclerView hotRecommendList;

    /**
     * Set from the intent in initListener, or -1 if the extra is missing; onClick acts on 1, 3, 5
     * and 100 only, so any other value leaves the details button with no effect.
     */
    private int payType;
    private String contentId;

    /**
     * The type is stored as an int extra, so it must be read with getIntExtra; the order number
     * goes into the intent but only reaches the log.
     */
    public static void launch(Context context, String id, int type, String orderNumber) {
        Timber.d("id %s  type %s  orderNumber %s", id, type, orderNumber);
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(EXTRA_ID_KEY, id);
        intent.putExtra(EXTRA_TYPE_KEY, type);
        intent.putExtra(EXTRA_ORDER_NUMBER_KEY, orderNumber);
        context.startActivity(intent);
    }

    private void bindViews() {
        this.headerLayout = findViewById(R.id.container_header);
        this.hintImage = findViewById(R.id.img_hint);
        this.messageText = findViewById(R.id.tv_message);
        this.detailsButton = findViewById(R.id.btn_back_details);
        this.myStudyButton = findViewById(R.id.btn_back_my_study);
        this.hotRecommendList = findViewById(R.id.rv_hot_recommend);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish is replaced by the router's return to the
        // main screen.
        AppServices.getInstance().getMainRouter().backToMain(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // The header's back view reuses onBackPressed so both back paths behave the same.
            onBackPressed();
        } else if (v == this.detailsButton) {
            // contentId is null if the id extra was absent, and it is passed on unchanged to the
            // college service.
            if (this.payType == 1) {
                AppServices.getInstance().getCollegeService().openCourseDetails(PayResultActivity.this, contentId);
            } else if (this.payType == 3) {
                AppServices.getInstance().getCollegeService().openBundleDetails(PayResultActivity.this, contentId);
            } else if (this.payType == 2) {
                // Nothing to open for type 2.
            } else if (this.payType == 5) {
                AppServices.getInstance().getCollegeService().openExamList(PayResultActivity.this);
            } else if (this.payType == 100) {
                startTargetActivity(OrderListActivity.class);
            }
        } else if (v == this.myStudyButton) {
            // Tab index 3 is passed as a literal; the refresh is asked for right after the switch.
            AppServices.getInstance().getMainRouter().switchTab(this, 3);
            AppServices.getInstance().getStudyRouter().refreshMyStudy(this);
        }
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        // With no intent, payType keeps its field default of 0, which matches no branch in
        // onClick, and the details button keeps its layout label.
        if (intent != null) {
            this.payType = intent.getIntExtra(EXTRA_TYPE_KEY, -1);
            this.contentId = intent.getStringExtra(EXTRA_ID_KEY);
        }
        // Only types 5 and 100 relabel the details button; this uses detailsButton, so initView
        // must already have bound the views.
        if (this.payType == 5) {
            this.detailsButton.setText("返回题库");
        } else if (this.payType == 100) {
            this.detailsButton.setText("订单列表");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity_pay_result;
    }

    @Override
    public void initView() {
        // Binds every view field, so it must run before any of them is used.
        bindViews();
        this.headerLayout.setTitle("订单结果");
        this.headerLayout.setOnBackClickListener(this);

        // The message and icon are always the success ones and do not depend on the extras.
        this.messageText.setText("订单支付成功!");
        this.hintImage.setImageResource(R.drawable.pay_ic_success);
        this.detailsButton.setOnClickListener(this);
        this.myStudyButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

}
