/*
 * Shows a bundle's content list. The bundle id arrives as a fragment argument, the activity-scoped
 * view model loads the contents, and each successful result replaces the adapter's whole list.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.BundleContentAdapter;
import com.torlavex.module.college.core.data.entity.BundleContentBean;
import com.torlavex.module.college.viewmodel.BundleDetailsViewModel;

import java.util.List;

/**
 * 套餐包含的内容
 */
public class BundleContentFragment extends BaseFragment {
    private final BundleContentAdapter adapter = new BundleContentAdapter();

    public static BundleContentFragment newInstance(String bundleId, int amountContent) {
        Bundle args = new Bundle();
        args.putString("id", bundleId);
        args.putInt("amount", amountContent);
        BundleContentFragment fragment = new BundleContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_bundle_content;
    }

    @Override
    public void initView(View root) {
        RecyclerView list = root.findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so this list scrolls with its parent instead of on its own.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        BundleDetailsViewModel viewModel = new BaseViewModelProvider(requireActivity()).get(BundleDetailsViewModel.class);
        // The observer is tied to the view lifecycle, so it is dropped when the view is destroyed.
        viewModel.getContentsLive().observe(getViewLifecycleOwner(), new SimpleObserver<List<BundleContentBean>>(getContext()) {
            @Override
            public void onSuccess(List<BundleContentBean> contents) {
                adapter.setNewData(contents);
            }
        });
        // The load needs the arguments set by newInstance; without them getArguments returns null.
        viewModel.loadContents(getArguments().getString("id"));
    }
}
