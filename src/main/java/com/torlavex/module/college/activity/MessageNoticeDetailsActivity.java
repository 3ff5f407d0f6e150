package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;

/**
 * 系统消息详情
 */
public class MessageNoticeDetailsActivity extends BaseActivity {

    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, MessageNoticeDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_plain;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle(getIntent().getStringExtra("title"));
        headerLayout.setOnBackClickListener(v -> finish());
    }
}
