/*
 * Fills one tab of a teacher's details: tab 0 shows the summary text, the others a list filled by
 * TeacherContentViewModel. The tab number and teacher id are read from the arguments in initView,
 * and initObservers and lazyLoad branch on them, so initView must run first. On tab 0 no adapter
 * or view model is created and both later methods return early. Clicking a course, bundle or live
 * row opens its screen.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.BundleDetailsActivity;
import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.activity.LiveListActivity;
import com.torlavex.module.college.viewmodel.TeacherContentViewModel;

import java.util.List;

import app.base.AdapterItem;
import app.college.template.BundleTemplate2Item;
import app.college.template.CourseTemplate2Item;
import college.adapter.LiveInfoItem;

/**
 * 老师详情的一页：0 介绍，1 课程，2 套餐，3 直播，4 看点
 */
public class TeacherContentFragment extends BaseFragment {
    private int page;
    private String teacherId;
    private HLAdapter adapter;
    private TeacherContentViewModel viewModel;

    /**
     * Keys "page", "id" and "summary" are read back in initView; summary is used only on tab 0.
     */
    public static TeacherContentFragment newInstance(int page, String teacherId, String summary) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("id", teacherId);
        args.putString("summary", summary);
        TeacherContentFragment fragment = new TeacherContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_teacher_content;
    }

    @Override
    public void initView(View root) {
        page = getArguments().getInt("page");
        teacherId = getArguments().getString("id");
        TextView introText = root.findViewById(R.id.tv_content);
        RecyclerView list = root.findViewById(R.id.rv_content);
        if (page == 0) {
            introText.setText(getArguments().getString("summary"));
            list.setVisibility(View.GONE);
            // Returning here leaves adapter null, which is why the later methods skip tab 0.
            return;
        }
        introText.setVisibility(View.GONE);
        adapter = new HLAdapter();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Rows of any other item type do nothing when clicked.
        adapter.setOnItemClickListener((a, view, position) -> {
            AdapterItem item = a.getItem(position);
            if (item instanceof CourseTemplate2Item) {
                CourseDetailsActivity.launchCourseDetails(getContext(), ((CourseTemplate2Item) item).getCourse().getId());
            } else if (item instanceof BundleTemplate2Item) {
                BundleDetailsActivity.launch(getContext(), ((BundleTemplate2Item) item).getBundle().getId());
            } else if (item instanceof LiveInfoItem) {
                LiveListActivity.open(getActivity(), ((LiveInfoItem) item).getLive());
            }
        });
    }

    @Override
    public void initObservers() {
        if (page == 0) {
            return;
        }
        // Scoped to this fragment, so each tab keeps its own view model and data.
        viewModel = new BaseViewModelProvider(this).get(TeacherContentViewModel.class);
        viewModel.getItems().observe(getViewLifecycleOwner(), new SimpleObserver<List<AdapterItem>>() {
            @Override
            public void onLoading() {
                adapter.showLoading();
            }

            @Override
            public void onError(int code, String message) {
                adapter.showError();
            }

            @Override
            public void onSuccess(List<AdapterItem> items) {
                // An empty result shows the adapter's empty state instead of an empty list.
                if (items.isEmpty()) {
                    adapter.showEmpty();
                } else {
                    adapter.setNewData(items);
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        if (page != 0) {
            // Tabs 1 to 3 pick courses, bundles or lives; any other non-zero number loads watch
            // points, as the view model's last branch does.
            viewModel.load(page, teacherId);
        }
    }
}
