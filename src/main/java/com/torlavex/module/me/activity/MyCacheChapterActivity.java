/*
 * Shows the cached sections of one course and lets the user play or delete them. The course
 * arrives as the "bean" extra put by start. initListener reads it and asks CacheFileViewModel to
 * load its sections, which the observer registered in initData pushes into MyCacheAdapter. Tapping
 * a row opens a video or audio player on the section's local file. The header's right text toggles
 * edit mode, which shows the footer with select-all and delete. Selection lives in each
 * SectionBean's selected flag, which the adapter, the select-all box and the delete path all read.
 */
package com.torlavex.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.me.R;
import com.torlavex.module.me.adapter.MyCacheAdapter;
import com.torlavex.module.me.viewmodel.CacheFileViewModel;

import app.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表
 */
public class MyCacheChapterActivity extends BaseActivity implements View.OnClickListener {

    private TextView rightText;
    private HeaderLayout headerLayout;
    private RecyclerView recyclerView;
    private CheckBox selectAllBox;
    private TextView descText;
    private Button deleteButton;
    private LinearLayout footerLayout;


    private CacheFileViewModel cacheFileViewModel;
    private MyCacheAdapter adapter;
    /**
     * Starts false in initView; onClick flips it and hands it to the adapter so rows can switch
     * their edit state.
     */
    private boolean editMode;
    private DBCourseBean course;

    /**
     * Filters the adapter's current rows by their selected flag and keeps list order. It returns
     * an empty list when nothing is selected, which onClick treats as nothing to delete.
     */
    private List<ChapterBean.SectionBean> getSelectedSections() {
        List<ChapterBean.SectionBean> sectionBeanList = new ArrayList<>();
        for (ChapterBean.SectionBean sectionBean : adapter.getData()) {
            if (sectionBean.isSelected()) {
                sectionBeanList.add(sectionBean);
            }
        }
        return sectionBeanList;
    }

    private void bindViews() {
        rightText = findViewById(R.id.tv_header_right);
        headerLayout = findViewById(R.id.container_header);
        recyclerView = findViewById(R.id.rv_content);
        selectAllBox = findViewById(R.id.cb_selected_all);
        descText = findViewById(R.id.tv_desc);
        deleteButton = findViewById(R.id.btn_delete);
        footerLayout = findViewById(R.id.container_footer);
        rightText.setOnClickListener(this);
        headerLayout.setOnBackClickListener(this);
        selectAllBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * After flipping one row, rescans the rows so the select-all box is checked only when every
     * row is selected; the first unselected row stops the scan and unchecks it.
     */
    private void toggleSection(ChapterBean.SectionBean sectionBean) {
        sectionBean.setSelected(!sectionBean.isSelected());
        boolean isSelectAll = true;
        for (ChapterBean.SectionBean bean : adapter.getData()) {
            if (!bean.isSelected()) {
                isSelectAll = false;
                break;
            }
        }
        selectAllBox.setChecked(isSelectAll);
    }

    private void toggleAllSections() {
        // A CheckBox has already toggled itself when its click listener fires, so this reads the
        // new state and copies it to every row.
        boolean isSelected = selectAllBox.isChecked();
        for (ChapterBean.SectionBean bean : adapter.getData()) {
            bean.setSelected(isSelected);
        }
        // The row flags change without the adapter being told, so a full redraw is needed for the
        // checkboxes to show the new state.
        adapter.notifyDataSetChanged();
    }

    /**
     * The course travels as a Parcelable extra under "bean", the same key initListener reads back.
     */
    public static void start(Context context, DBCourseBean course) {
        Intent intent = new Intent(context, MyCacheChapterActivity.class);
        intent.putExtra("bean", course);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Back is matched by view id rather than by reference, so it depends on the header passing
        // this listener a view with the id img_back.
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == rightText) {

            // The label shows the action the next tap will take: "取消" while editing, "编辑"
            // otherwise.
            if (editMode) {
                footerLayout.setVisibility(View.GONE);
                rightText.setText("编辑");
            } else {
                footerLayout.setVisibility(View.VISIBLE);
                rightText.setText("取消");
            }

            editMode = !editMode;
            adapter.setEditMode(editMode);

        } else if (v == deleteButton) {

            List<ChapterBean.SectionBean> sectionBeans = getSelectedSections();
            if (sectionBeans.isEmpty()) {
                ToastUtil.show("请先选择要删除的缓存");
                return;
            }
            // Rows are removed from the adapter first so its remaining size can serve as the new
            // section count below.
            adapter.removeAll(sectionBeans);
            cacheFileViewModel.deleteSections(sectionBeans);
            ToastUtil.show("删除成功");
            // All remaining rows are unselected after the delete, so select-all is cleared to
            // match.
            selectAllBox.setChecked(false);
            // For example, with five cached sections and two deleted, count is 3 and the course's
            // section count becomes 3; deleting all five leaves 0, and the course record itself is
            // deleted.
            int count = adapter.getData().size();
            if (count == 0) {
                cacheFileViewModel.deleteCourse(course.getId());
            } else {
                cacheFileViewModel.updateSectionCount(course.getId(), count);
            }

        } else if (v == selectAllBox) {
            toggleAllSections();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_activity_my_cache;
    }

    @Override
    public void initView() {
        bindViews();
        editMode = false;
        headerLayout.setTitle("我的缓存");
        rightText.setText("编辑");
        descText.setText("全选");
        adapter = new MyCacheAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                ChapterBean.SectionBean sectionBean = MyCacheChapterActivity.getAdapter(MyCacheChapterActivity.this).getItem(position);
                // Type 1 opens the video player on the local file, and type 2 opens the audio
                // player with the title and course cover; any other type does nothing.
                if (sectionBean.getType() == 1) {
                    TxSimplePlayerActivity.startWithCache(view.getContext(), sectionBean.getLocalPath(view.getContext()));
                } else if (sectionBean.getType() == 2) {
                    CacheAudioPlayerActivity.start(view.getContext(), sectionBean.getTitle(), MyCacheChapterActivity.getCourse(MyCacheChapterActivity.this).getCoverUrl(), sectionBean.getLocalPath(view.getContext()));
                }
            }
        });
        adapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(HLQuickAdapter adapter, View view, int position) {
                ChapterBean.SectionBean sectionBean = MyCacheChapterActivity.getAdapter(MyCacheChapterActivity.this).getItem(position);
                // Only the row checkbox toggles selection; clicks on other child views of the row
                // are ignored here.
                if (view.getId() == R.id.item_cb_selected) {
                    toggleSection(sectionBean);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Needs cacheFileViewModel, which initData creates, so it must run after initData. With no
        // course extra nothing is loaded and the list stays empty.
        course = getIntent().getParcelableExtra("bean");
        if (course != null) {
            cacheFileViewModel.loadSections(course.getId());
        }
    }

    @Override
    public void initData() {
        cacheFileViewModel = new BaseViewModelProvider(this).get(CacheFileViewModel.class);
        cacheFileViewModel.getSectionsLiveData().observe(this, new Observer<List<ChapterBean.SectionBean>>() {
            @Override
            public void onChanged(List<ChapterBean.SectionBean> sectionBeans) {
                // Each emission replaces the whole adapter list with the loaded sections.
                MyCacheChapterActivity.getAdapter(MyCacheChapterActivity.this).setNewData(sectionBeans);
            }
        });
    }

    /**
     * These static accessors let the anonymous listeners above reach the adapter, course and
     * toggle logic of a given instance.
     */
    public static MyCacheAdapter getAdapter(MyCacheChapterActivity myCacheChapterActivity) {
        return myCacheChapterActivity.adapter;
    }

    public static DBCourseBean getCourse(MyCacheChapterActivity myCacheChapterActivity) {
        return myCacheChapterActivity.course;
    }

    public static void toggleSectionFromItem(MyCacheChapterActivity myCacheChapterActivity, ChapterBean.SectionBean sectionBean) {
        myCacheChapterActivity.toggleSection(sectionBean);
    }

}
