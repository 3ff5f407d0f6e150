/*
 * Lists the courses that have cached files and opens MyCacheChapterActivity for the tapped course.
 * CacheFileViewModel reloads the courses on every onResume. The observer set in initData puts them
 * into MyCourseCacheAdapter and switches the loading wrapper between its empty and loaded states,
 * so returning from the chapter screen shows any deletions made there.
 */
package com.torlavex.module.me.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.me.R;
import com.torlavex.module.me.adapter.MyCourseCacheAdapter;
import com.torlavex.module.me.viewmodel.CacheFileViewModel;

import app.loading.core.impl.LoadingManager;

import java.util.List;

/**
 * 专题缓存
 */
public class MyCacheCourseActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private RecyclerView recyclerView;

    private CacheFileViewModel viewModel;
    private MyCourseCacheAdapter adapter;
    private LoadingManager.LoadingHelper loadingHelper;

    private void initViews() {
        headerLayout = findViewById(R.id.container_header);
        recyclerView = findViewById(R.id.rv_content);
        headerLayout.setOnBackClickListener(this::onBackClicked);
        headerLayout.setTitle("缓存");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new MyCourseCacheAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int i) {
                // Passes the tapped DBCourseBean itself, which MyCacheChapterActivity forwards as
                // its "bean" extra.
                MyCacheChapterActivity.start(view.getContext(), getAdapter(MyCacheCourseActivity.this).getItem(i));
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadCourses();
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_activity_my_cache_course;
    }

    @Override
    public void initView() {
        initViews();
        // Wrapping needs the bound recyclerView, so it comes after initViews; the observer later
        // uses this helper to swap between the empty and loaded views.
        loadingHelper = LoadingManager.getDefault().wrap(recyclerView);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(CacheFileViewModel.class);
        viewModel.getCoursesLiveData().observe(this, new Observer<List<DBCourseBean>>() {
            @Override
            public void onChanged(List<DBCourseBean> dbCourseBeans) {

                // The adapter gets the list even when it is empty, so old rows are cleared before
                // the empty view is shown.
                getAdapter(MyCacheCourseActivity.this).setNewData(dbCourseBeans);
                if (dbCourseBeans.isEmpty()) {
                    getLoadingHelper(MyCacheCourseActivity.this).showEmpty();
                } else {
                    getLoadingHelper(MyCacheCourseActivity.this).showLoadSuccess();
                }
            }
        });
    }

    /**
     * Static accessors let the anonymous observer and click listener reach this instance's fields.
     */
    public static LoadingManager.LoadingHelper getLoadingHelper(MyCacheCourseActivity myCacheChapterActivity) {
        return myCacheChapterActivity.loadingHelper;
    }

    public static MyCourseCacheAdapter getAdapter(MyCacheCourseActivity myCacheChapterActivity) {
        return myCacheChapterActivity.adapter;
    }
}
