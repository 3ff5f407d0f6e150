/*
 * Shows one invitation activity and runs the actions on it. initView binds the views and the two
 * adapters, initData gets the view model and observes its streams, and initListener reads the
 * extras and makes the first load. Every successful join, cancel or exchange reloads the details.
 * showDetails then overwrites joinedId from the response, so later loads and exchanges use the
 * current participation. The button label depends on the ended state, the act status and the join
 * expiry, but onClick branches only on the act status.
 */
package com.torlavex.module.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.adapter.ActPrizeAdapter;
import com.torlavex.module.activities.adapter.InvitedUserAdapter;
import com.torlavex.module.activities.data.entity.ActPrizeBean;
import com.torlavex.module.activities.data.entity.ActivityDetailsBean;
import com.torlavex.module.activities.view.InvitedUserProgressView;
import com.torlavex.module.activities.viewmodel.InvitedUserViewModel;

import app.base.AppServices;
import app.ui.util.ToastUtil;

/**
 * 邀请活动详情：倒计时、邀请进度、已邀请的好友和奖品；参加、邀请好友（分享）、取消参与、兑换奖品。
 */
public class InvitedUserDetailsActivity extends BaseActivity implements View.OnClickListener {

    private InvitedUserViewModel viewModel;
    private InvitedUserAdapter userAdapter;
    private ActPrizeAdapter prizeAdapter;

    private TextView titleText, summaryText, countdownText;
    private InvitedUserProgressView progressView;
    private Button submitButton;

    private String activityId;
    /**
     * Starts as the intent extra and is replaced by every showDetails call, so it may change from
     * null to an id after joining.
     */
    private String joinedId;

    /**
     * joinedId is the user's participation in the activity, empty when not joined.
     */
    public static void start(Context context, String activityId, String joinedId) {
        // The keys "id" and "joinedId" are read back in initListener.
        Intent intent = new Intent(context, InvitedUserDetailsActivity.class);
        intent.putExtra("id", activityId);
        intent.putExtra("joinedId", joinedId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_activity_invited_user_details;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_head);
        headerLayout.setTitle("邀请有礼");
        headerLayout.setOnBackClickListener(v -> finish());

        titleText = findViewById(R.id.tv_title);
        summaryText = findViewById(R.id.tv_summary);
        countdownText = findViewById(R.id.tv_countdown);
        progressView = findViewById(R.id.view_progress);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        RecyclerView userView = findViewById(R.id.rv_user);
        // Four cells per row; the empty entries that convertData pads in fill the grid up to the
        // number of friends to invite.
        userView.setLayoutManager(new GridLayoutManager(this, 4));
        userView.setAdapter(userAdapter = new InvitedUserAdapter());

        RecyclerView prizeView = findViewById(R.id.rv_prize);
        prizeView.setLayoutManager(new LinearLayoutManager(this));
        prizeView.setAdapter(prizeAdapter = new ActPrizeAdapter(this));
        // position indexes the adapter's current data, which each setNewData call replaces.
        prizeAdapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(HLQuickAdapter adapter, View view, int position) {
                onPrizeClick(prizeAdapter.getItem(position), position);
            }
        });
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(InvitedUserViewModel.class);
        // super.onSuccess runs before showDetails so the base observer's handling still happens.
        viewModel.getDetailLiveData().observe(this, new SimpleObserver<ActivityDetailsBean>(this) {
            @Override
            public void onSuccess(ActivityDetailsBean bean) {
                super.onSuccess(bean);
                showDetails(bean);
            }
        });
        // Only STATE_RUNNING shows days, hours, minutes and seconds; any other state shows the
        // ended text.
        viewModel.getCountdownLiveData().observe(this, countdown -> {
            if (countdown.state == InvitedUserViewModel.Countdown.STATE_RUNNING) {
                countdownText.setText(String.format(getString(R.string.act_format_countdown),
                        countdown.days, countdown.hours, countdown.minutes, countdown.seconds));
            } else {
                countdownText.setText(R.string.act_text_activity_ended);
            }
        });
        // 参加、取消参与与兑换成功后都重新加载详情
        viewModel.getActionState().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtil.show(getString(R.string.act_text_hint_join_success));
                loadDetails();
            }
        });
        // A success on this stream is reported with the cancel-success text and then triggers a
        // reload.
        viewModel.getRemindLiveData().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtil.show(getString(R.string.act_text_hint_cancel_success));
                loadDetails();
            }
        });
        // The prize position arrives here, but the screen reloads all the details instead of
        // updating that one row.
        viewModel.getOperationState().observe(this, new SimpleObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer position) {
                super.onSuccess(position);
                ToastUtil.show(getString(R.string.act_text_hint_exchange_success));
                loadDetails();
            }
        });
    }

    @Override
    public void initListener() {
        // loadDetails uses viewModel, so this must run after initData has created it.
        activityId = getIntent().getStringExtra("id");
        joinedId = getIntent().getStringExtra("joinedId");
        loadDetails();
    }

    private void loadDetails() {
        // A null joinedId is sent as an empty string, which means not joined.
        viewModel.loadActivityDetail(activityId, joinedId == null ? "" : joinedId);
    }

    private void showDetails(ActivityDetailsBean bean) {
        ActivityDetailsBean.ActInfo info = bean.getActInfo();
        joinedId = info.getJoinedId();
        titleText.setText(info.getTitle());
        summaryText.setText(info.getSummary());
        progressView.setProgress(bean.getProgress());
        userAdapter.setNewData(bean.getJoinedUserList());
        // The status is set before the new data so that the rows bound by setNewData see the
        // current status.
        prizeAdapter.setStatus(info.getActStatus());
        prizeAdapter.setNewData(bean.getPrizeList());

        // When the activity has ended, the countdown is not started and the button is disabled.
        // Otherwise the label is chosen like this: status -1 gives "join now"; status 1010 with
        // the join not expired gives "invite friend"; 1010 after expiry, 1020 or any other status
        // gives "cancel join".
        if (viewModel.isEnded()) {
            countdownText.setText(R.string.act_text_activity_ended);
            submitButton.setText(R.string.act_text_activity_ended);
            submitButton.setEnabled(false);
        } else {
            viewModel.startCountdown(info.getActEndTime());
            if (info.getActStatus() == -1) {
                submitButton.setText(R.string.act_text_join_now);
            } else if (info.getActStatus() == 1010 && !viewModel.isJoinExpired()) {
                submitButton.setText(R.string.act_text_invite_friend);
            } else {
                submitButton.setText(R.string.act_text_cancel_join);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Before the first load there are no details, so a tap on the button does nothing.
        ActivityDetailsBean details = viewModel.getActDetails();
        if (v != submitButton || details == null) {
            return;
        }
        // Only status -1 calls requestAction; every other status, 1020 included, goes to
        // refreshActivity.
        if (details.getActInfo().getActStatus() == -1) {
            viewModel.requestAction();
        } else {
            // 邀请中：分享邀请链接；否则取消参与
            viewModel.refreshActivity(this);
        }
    }

    /**
     * An owned prize opens the content; once the invitations are complete (1020) a tap exchanges it.
     */
    private void onPrizeClick(ActPrizeBean prize, int position) {
        // Prize types: type 1 opens a bundle by id, type 2 a course by id, and any other type a
        // question bank by questionBankId. An unowned prize does nothing unless the status is
        // 1020.
        if (prize.getIsOwn()) {
            if (prize.getType() == 1) {
                AppServices.getInstance().getCollegeService().openBundleDetails(this, prize.getId());
            } else if (prize.getType() == 2) {
                AppServices.getInstance().getCollegeService().openCourseDetails(this, prize.getId());
            } else {
                AppServices.getInstance().getCollegeService().openExamSubject(this, prize.getQuestionBankId());
            }
        } else if (viewModel.getActDetails().getActInfo().getActStatus() == 1020) {
            if (prize.getType() == 1) {
                viewModel.submitPresentAction(prize.getId(), joinedId, position);
            } else if (prize.getType() == 2) {
                viewModel.submitSecondAction(prize.getId(), joinedId, position);
            } else {
                viewModel.submitThirdAction(prize.getQuestionBankId(), joinedId, position);
            }
        }
    }
}
