/*
 * Fills the title, duration and text views from the chapter details held by the activity-scoped
 * view model. It issues no request of its own and only renders what the shared view model
 * publishes.
 */
package com.torlavex.module.college.fragment;

import android.view.View;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;

import app.common.core.base.util.TimeUtil;

/**
 * 小节详情下方的信息：标题、时长、小节文字
 */
public class ChapterDetailsFragment extends BaseFragment {
    private TextView titleText;
    private TextView durationText;
    private TextView descText;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_chapter_details;
    }

    @Override
    public void initView(View root) {
        titleText = root.findViewById(R.id.tv_title);
        durationText = root.findViewById(R.id.tv_duration);
        descText = root.findViewById(R.id.tv_desc);
    }

    @Override
    public void initData() {
        // Using the activity as owner gives the same instance that AudioFragment observes, so both
        // react to one details result.
        ChapterDetailsViewModel viewModel = new BaseViewModelProvider(requireActivity()).get(ChapterDetailsViewModel.class);
        viewModel.getDetailLive().observe(getViewLifecycleOwner(), new SimpleObserver<ChapterDetailsBean>() {
            @Override
            public void onSuccess(ChapterDetailsBean bean) {
                titleText.setText(bean.getTitle());
                // The duration goes through the same formatter AudioFragment uses for its total
                // time, so both screens show the same text.
                durationText.setText(String.format("时长 %s", TimeUtil.format(bean.getVideoDuration())));
                descText.setText(bean.getDesc());
            }
        });
    }
}
