/*
 * Lists lives through one HLAdapter. initListener triggers loadLives, initData's observer decides
 * what the adapter shows, and taps are routed through open. The adapter itself shows the loading,
 * error and empty states; only a non-empty list replaces its data. open is static, so another
 * screen can route a LiveBean the same way.
 */
package com.torlavex.module.college.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.viewmodel.LiveViewModel;

import java.util.List;

import app.base.AdapterItem;
import college.adapter.LiveInfoItem;

/**
 * 直播列表：正在直播、预告和回放
 */
public class LiveListActivity extends BaseActivity {
    private HLAdapter adapter;
    private LiveViewModel viewModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }

    /**
     * 直播和回放进直播间，预告（id 为课程 id）进课程详情
     */
    public static void open(Activity activity, LiveBean live) {
        // Only TYPE_ADVANCE goes to course details, with the id used as a course id; every other
        // type, live or replay, opens the live room.
        if (live.getLiveType() == LiveBean.TYPE_ADVANCE) {
            CourseDetailsActivity.launchCourseDetails(activity, live.getId());
        } else {
            LiveActivity.startLive(activity, live.getId());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_live_list;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle("直播列表");
        headerLayout.setOnBackClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        adapter = new HLAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The cast assumes every item is a LiveInfoItem; a tap on any other AdapterItem type would
        // throw ClassCastException.
        adapter.setOnItemClickListener((a, view, position) -> open(this, ((LiveInfoItem) a.getItem(position)).getLive()));
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(LiveViewModel.class);
        viewModel.getLives().observe(this, new SimpleObserver<List<AdapterItem>>(this) {
            @Override
            public void onLoading() {
                // Unlike onError, this does not call super, so only the adapter shows the loading
                // state.
                adapter.showLoading();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                adapter.showError();
            }

            @Override
            public void onSuccess(List<AdapterItem> items) {
                // An empty result goes to showEmpty instead of setNewData.
                if (items.isEmpty()) {
                    adapter.showEmpty();
                } else {
                    adapter.setNewData(items);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Loads once; the screen has no reload on its own.
        viewModel.loadLives();
    }
}
