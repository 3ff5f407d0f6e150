/*
 * Shows a course's chapters as an expandable list and launches a section's player when that
 * section may be played. The course id and the isBuy and issueStatus flags stay in the fragment
 * arguments and are read again at every check. When chapters arrive, every group is expanded and
 * the first playable section becomes the current one. The measured height of all visible rows is
 * then pushed to the activity-scoped CourseShareDataViewModel, and expanding or collapsing a
 * chapter pushes it again.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.viewmodel.ChapterViewModel;
import com.torlavex.module.college.viewmodel.CourseShareDataViewModel;

import java.util.List;

import app.ui.util.ToastUtil;
import college.adapter.ChapterExpandableAdapter;

/**
 * 课程目录：章节展开显示小节，点小节进入播放（已购买或可试看）。目录在课程详情的滚动页中，
 * 所以内容高度交给 CourseShareDataViewModel，由课程详情设置容器高度
 */
public class ChapterFragment extends BaseFragment {
    /**
     * Starts as a new empty SectionBean, so getCurrentSection returns an object, not null, before
     * chapters load and when no section qualifies.
     */
    private ChapterBean.SectionBean currentSection = new ChapterBean.SectionBean();
    private final ChapterExpandableAdapter adapter = new ChapterExpandableAdapter();
    private ExpandableListView listView;
    private CourseShareDataViewModel shareDataViewModel;

    /**
     * The keys written here ("id", "isBuy", "issueStatus") are the ones read back in initView,
     * initData, openSection and mayPlay.
     */
    public static ChapterFragment newInstance(String courseId, boolean isBuy, int issueStatus) {
        Bundle args = new Bundle();
        args.putString("id", courseId);
        args.putBoolean("isBuy", isBuy);
        args.putInt("issueStatus", issueStatus);
        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 当前小节：最后打开的一节，未打开过时为第一个可播放的小节（已购买或可试看，非直播预告）
     */
    public ChapterBean.SectionBean getCurrentSection() {
        return currentSection;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_chapter;
    }

    @Override
    public void initView(View root) {
        listView = root.findViewById(R.id.lv_chapter);
        adapter.setAuditionEnabled(getArguments().getBoolean("isBuy"));
        listView.setAdapter(adapter);
        listView.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
            openSection(adapter.getChild(groupPosition, childPosition));
            return true;
        });
        // Expanding or collapsing changes which rows are visible, so the height is measured again.
        listView.setOnGroupExpandListener(groupPosition -> postContentHeight());
        listView.setOnGroupCollapseListener(groupPosition -> postContentHeight());
    }

    @Override
    public void initData() {
        // Scoped to the activity so the course details screen reads the same instance; the chapter
        // view model below belongs to this fragment alone.
        shareDataViewModel = new BaseViewModelProvider(requireActivity()).get(CourseShareDataViewModel.class);
        ChapterViewModel viewModel = new BaseViewModelProvider(this).get(ChapterViewModel.class);
        viewModel.getChaptersLiveData().observe(getViewLifecycleOwner(), new SimpleObserver<List<ChapterBean>>(getContext()) {
            @Override
            public void onSuccess(List<ChapterBean> chapters) {
                adapter.setChapters(chapters);
                for (int i = 0; i < chapters.size(); i++) {
                    // Each expandGroup also fires the expand listener, so the height is measured
                    // once per newly expanded chapter before the final call below.
                    listView.expandGroup(i);
                }
                // The label lets the inner break leave both loops, so the first playable section
                // across all chapters wins: if chapter one holds only a type 3 section and chapter
                // two an audition section, chapter two's section is chosen.
                first:
                for (ChapterBean chapter : chapters) {
                    for (ChapterBean.SectionBean section : chapter.getSectionBeans()) {
                        if (section.getType() != 3 && mayPlay(section)) {
                            currentSection = section;
                            break first;
                        }
                    }
                }
                // Also covers an empty list, where no group expands and 0 is posted.
                postContentHeight();
            }
        });
        viewModel.loadChapters(getArguments().getString("id"));
    }

    /**
     * 直播预告（类型 3）没有播放入口；未购买时只能看试看小节
     */
    private void openSection(ChapterBean.SectionBean section) {
        if (section.getType() == 3) {
            return;
        }
        // Checks run in order: type 3 is ignored silently, a course whose issueStatus is not 1
        // refuses every section even when bought, and only then are purchase and audition checked.
        if (getArguments().getInt("issueStatus") != 1) {
            ToastUtil.show(getString(R.string.college_hint_not_course_premit));
        } else if (!mayPlay(section)) {
            ToastUtil.show(getString(R.string.college_hint_not_buy));
        } else {
            // Recorded only when the player is actually launched.
            currentSection = section;
            ChapterDetailsActivity.launchWithParams(getContext(), getArguments().getString("id"),
                    section.getId(), section.getType(), getArguments().getBoolean("isBuy"));
        }
    }

    private boolean mayPlay(ChapterBean.SectionBean section) {
        // A bought course makes every section playable; otherwise only sections whose audition
        // equals 1 are.
        return getArguments().getBoolean("isBuy") || section.getAudition() == 1;
    }

    /**
     * 展开的章节与小节逐行量出的总高度
     */
    private void postContentHeight() {
        // Rows are measured at the full screen width with no height limit, so each reports its
        // natural height; this assumes the list spans the screen.
        int width = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Fresh views are built only for measuring. Collapsed groups add just their header:
            // two 48-pixel headers with the first group's three 60-pixel children give 48 + 180 +
            // 48 = 276.
            View group = adapter.getGroupView(i, listView.isGroupExpanded(i), null, listView);
            group.measure(width, unspecified);
            height += group.getMeasuredHeight();
            for (int j = 0; listView.isGroupExpanded(i) && j < adapter.getChildrenCount(i); j++) {
                View child = adapter.getChildView(i, j, false, null, listView);
                child.measure(width, unspecified);
                height += child.getMeasuredHeight();
            }
        }
        shareDataViewModel.setContentHeight(height);
    }
}
