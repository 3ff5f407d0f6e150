/*
 * Shows one system message. The header title comes straight from the "title" extra, while the time
 * and content arrive through the notice observer after initListener loads the notice by the "id"
 * extra. loadNotice uses viewModel, so it relies on initData having run first.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;
import com.torlavex.module.college.viewmodel.MessageNoticeViewModel;

/**
 * 系统消息详情
 */
public class MessageNoticeDetailsActivity extends BaseActivity {
    private TextView timeText;
    private TextView contentText;
    private MessageNoticeViewModel viewModel;

    /**
     * Both extras are read back: title in initView, id in initListener.
     */
    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, MessageNoticeDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_message_notice_details;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle(getIntent().getStringExtra("title"));
        headerLayout.setOnBackClickListener(v -> finish());
        timeText = findViewById(R.id.tv_time);
        contentText = findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(MessageNoticeViewModel.class);
        viewModel.getNotice().observe(this, new SimpleObserver<MessageNoticeBean>(this) {
            @Override
            public void onSuccess(MessageNoticeBean notice) {
                timeText.setText(notice.getCreateTime());
                contentText.setText(notice.getContent());
            }
        });
    }

    @Override
    public void initListener() {
        viewModel.loadNotice(getIntent().getStringExtra("id"));
    }
}
