package com.torlavex.module.college.activity;

import android.app.Activity;
import android.content.Intent;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;

/**
 * 直播间
 */
public class LiveActivity extends BaseActivity {

    public static void startLive(Activity activity, String id) {
        Intent intent = new Intent(activity, LiveActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_plain;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle("直播");
        headerLayout.setOnBackClickListener(v -> finish());
    }
}
