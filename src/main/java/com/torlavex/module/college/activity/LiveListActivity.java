package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;

/**
 * 直播列表
 */
public class LiveListActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_plain;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle("直播列表");
        headerLayout.setOnBackClickListener(v -> finish());
    }
}
