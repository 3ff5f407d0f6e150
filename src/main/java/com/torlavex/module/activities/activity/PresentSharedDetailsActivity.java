/*
 * Loads one shared record by id, lists its detail rows and the users who received it, and prepares
 * a share dialog with poster content, user info, tenant logo and name, and a QR code link.
 * initView creates the views, adapters, dialog and weChatTool; initData subscribes to the details
 * state and to the tenant config and info LiveData, each of which writes into shareDialog;
 * initListener passes the intent's id to the view model and starts loading. The submit button
 * opens the dialog once the view model has a content amount, and the dialog's share callbacks pass
 * its bitmap to weChatTool.
 */
package com.torlavex.module.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.wechat.WeChatTool;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.adapter.PresentDetailsAdapter;
import com.torlavex.module.activities.adapter.ReceivedUserAdapter;
import com.torlavex.module.activities.data.entity.PresentSharedDetailsBean;
import com.torlavex.module.activities.viewmodel.PresentSharedDetailsViewModel;

import app.ui.util.ToastUtil;
import app.ui.dialog.PresentCourseDialog;

import java.util.List;

public class PresentSharedDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView userListStatusView;
    private Button submitButton;

    private PresentSharedDetailsViewModel viewModel;
    private PresentDetailsAdapter detailsAdapter;
    private ReceivedUserAdapter receivedUserAdapter;
    private PresentCourseDialog shareDialog;

    private WeChatTool weChatTool;
    /**
     * Both callbacks read weChatTool only when invoked, so it just has to be assigned in initView
     * before the dialog can be shown; the first argument, 1 or 0, is what separates the two share
     * targets.
     */
    private final PresentCourseDialog.ShareListener shareCallback = new PresentCourseDialog.ShareListener() {
        @Override
        public void onShareSquare(Bitmap bitmap) {
            weChatTool.shareImage(1, bitmap);
        }

        @Override
        public void onShareFriend(Bitmap bitmap) {
            weChatTool.shareImage(0, bitmap);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.act_activity_present_shared_details;
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(PresentSharedDetailsViewModel.class);
        viewModel.getUiState().observe(this, new SimpleObserver<PresentSharedDetailsBean>(this) {
            @Override
            public void onSuccess(PresentSharedDetailsBean bean) {
                super.onSuccess(bean);
                // Content type 2 (course) fills the dialog with course details and type 3 (question
                // bank) with question details; any other type leaves the content part unchanged.
                if (bean.getContentType() == 2) {
                    String info = String.format(getString(R.string.act_format_course_info),
                            bean.getAmountOfSection(), bean.getAmountOfPeople());
                    shareDialog.setCourseInfo(bean.getContentPoster(),
                            bean.getContentTitle(),
                            bean.getCourseSummary(),
                            info);
                } else if (bean.getContentType() == 3) {
                    String info = String.format(getString(R.string.act_format_question_info),
                            bean.getAmountOfQuestion(), bean.getAmountOfPeople());
                    shareDialog.setPosterTitleAndInfo(
                            bean.getContentTitle(),
                            info
                    );
                }

                // Detail rows are always replaced; the received-user adapter is filled only when
                // the list has entries, and otherwise the status view shows the empty hint
                // instead.
                detailsAdapter.setNewData(bean.getDetailsList());
                List<PresentSharedDetailsBean.ReceivedUserInfo> userInfoList = bean.getUserInfoList();


                titleView.setText(R.string.act_text_received_user_list);
                if (userInfoList.isEmpty()) {
                    userListStatusView.setText(R.string.act_text_received_user_list_empty_hint);
                } else {
                    receivedUserAdapter.setNewData(bean.getUserInfoList());
                }
                UserBean userBean = UserCache.getInstance(getApplicationContext())
                        .getUserCache();

                // The five %s slots are filled in order with the tenant website, the current
                // user's invitation code, the shared id set in initListener, and the content id
                // and type, so for content type 3 the link ends with content_type=3.
                String baseUrl = "%s/h5/pages/activity/share_course"
                        + "?invitation_code=%s&give_id=%s&content_id=%s&content_type=%s";
                String url = String.format(
                        baseUrl,
                        TenantInfoBean.getCacheData().getWebSite(),
                        userBean.getInvitationCode(),
                        viewModel.getSharedId(),
                        bean.getContentId(),
                        bean.getContentType()
                );

                // The dialog's user block and QR code are rebuilt on every successful load from
                // the cached user.
                shareDialog.setUserInfo(
                        userBean.getName(),
                        userBean.getHeadPortrait()
                );
                shareDialog.setQrCode(url);
            }
        });

        // Tenant logo and name reach the dialog apart from the details load, whenever these
        // LiveData deliver a value; both observers need shareDialog, which initView creates.
        TenantConfigBean.onGetTenantConfigResult().observe(this, new Observer<TenantConfigBean>() {
            @Override
            public void onChanged(TenantConfigBean bean) {
                shareDialog.setLogoUrl(bean.getSystem_tenant_logo());
            }
        });

        TenantInfoBean.onGetTenantInfoResult().observe(this, new Observer<TenantInfoBean>() {
            @Override
            public void onChanged(TenantInfoBean bean) {
                shareDialog.setHint(bean.getTenant_name());
            }
        });
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_head);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        titleView = findViewById(R.id.tv_text_received_user_list);
        RecyclerView userRecyclerView = findViewById(R.id.rv_user_list);
        submitButton = findViewById(R.id.btn_submit);
        userListStatusView = findViewById(R.id.tv_user_list_status);

        headerLayout.setTitle("分享课程");
        // Back clicks come to onClick, which finishes the activity when the clicked view's id is
        // img_back.
        headerLayout.setOnBackClickListener(this);
        submitButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        detailsAdapter = new PresentDetailsAdapter();
        receivedUserAdapter = new ReceivedUserAdapter();

        recyclerView.setAdapter(detailsAdapter);
        userRecyclerView.setAdapter(receivedUserAdapter);

        // The dialog, its listener and weChatTool are set up here because the observers from
        // initData and the share callbacks all write to or read from them.
        shareDialog = new PresentCourseDialog(this);
        shareDialog.setListener(shareCallback);
        weChatTool = new WeChatTool();
        // Registering weChatTool as a lifecycle observer ties it to this activity's lifecycle
        // events.
        getLifecycle().addObserver(weChatTool);
    }

    @Override
    public void initListener() {
        String id = getIntent().getStringExtra("id");

        // The id must be set before loadDetails, and it is read again to build the share link when
        // the details arrive.
        viewModel.setSharedId(id);
        viewModel.loadDetails();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == submitButton) {
            // A second tap while the dialog is already open does nothing.
            if (shareDialog.isShowing()) {
                return;
            }

            int contentAmount = viewModel.getContentAmount();
            // -1 marks a content amount that is not yet available: the user gets a toast and a
            // fetch starts, and the dialog opens only on a later tap once the amount is known;
            // otherwise the amount is set as the people count before showing.
            if (contentAmount == -1) {
                ToastUtil.show("正在获取数据,请稍后");
                viewModel.fetchContentAmount();
            } else {
                shareDialog.setPeopleCount(contentAmount);
                shareDialog.show();
            }
        }
    }

    /**
     * Opens the details for one shared record; the id becomes the "id" extra read in initListener.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, PresentSharedDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
