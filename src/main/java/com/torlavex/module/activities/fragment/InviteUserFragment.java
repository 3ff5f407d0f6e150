/*
 * Lists invite-newcomer activities in a paged list wrapped in a loading-state layout. onCreateView
 * wraps the inflated layout, so stateLayout exists before initView and lazyLoad use it. lazyLoad
 * shows the loading state and asks for the first page, and reaching the list end asks for the next
 * one through onLoadMore. Every result arrives through the view model's LiveData observer, which
 * picks between empty, replace and append. A refresh event shared at activity scope reloads from
 * the first page.
 */
package com.torlavex.module.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.activity.InvitedUserDetailsActivity;
import com.torlavex.module.activities.adapter.ActivitiesAdapter;
import com.torlavex.module.activities.data.entity.ActivitiesBean;
import com.torlavex.module.activities.viewmodel.ActRefreshViewModel;
import com.torlavex.module.activities.viewmodel.InvitedUserViewModel;

import app.loading.core.impl.LoadingManager;

import java.util.List;

/**
 * 邀请新人活动页面展示
 */
public class InviteUserFragment extends BaseFragment implements MyRefreshLayout.OnMyLoadMoreListener {
    
    private RecyclerView recyclerView;
    
    private MyRefreshLayout refreshLayout;
    
    /**
     * Switches the page between the loading, empty, failed and content states. It is created in
     * onCreateView.
     */
    private LoadingManager.LoadingHelper stateLayout;
    
    private ActivitiesAdapter adapter;
    
    private InvitedUserViewModel viewModel;
    
    /**
     * Obtained from the activity, so it is shared with any other fragment of that activity that
     * gets ActRefreshViewModel the same way.
     */
    private ActRefreshViewModel refreshViewModel;
    
    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_invite_user;
    }
    
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
        refreshLayout = view.findViewById(R.id.container_refresh);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the wrapper, not the inflated layout, is returned as the
        // fragment's view.
        View inflate = inflater.inflate(getLayoutId(), container, false);
        stateLayout = LoadingManager.getDefault().wrap(inflate);
        // The wrapper is what the fragment shows, so each state switch covers the whole page.
        return stateLayout.getWrapper();
    }
    
    @Override
    public void initView(View contentView) {
        bindViews(contentView);
        
        adapter = new ActivitiesAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        
        refreshLayout.setOnMyLoadMoreListener(this);
        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int i) {
                // Reads the clicked row from the field adapter, which holds ActivitiesBean items,
                // at position i.
                ActivitiesBean activitiesBean = InviteUserFragment.this.adapter.getItem(i);
                // The details screen needs both the activity id and the joined record id.
                InvitedUserDetailsActivity.start(view.getContext(),
                        activitiesBean.getId(),
                        activitiesBean.getJoinedId()
                );
            }
        });
    }
    
    @Override
    public void initData() {
        // The list model is scoped to this fragment, while the refresh model on the next line is
        // scoped to the activity.
        viewModel = new BaseViewModelProvider(this).get(InvitedUserViewModel.class);
        refreshViewModel = new BaseViewModelProvider(getActivity()).get(ActRefreshViewModel.class);
        
        viewModel.getActivitiesLiveData().observe(this, new SimpleObserver<PageBean<ActivitiesBean>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Any failed load, first page or later, switches the whole page to the failed
                // state and ends the load-more spinner without marking the end.
                InviteUserFragment.this.stateLayout.showLoadFailed();
                InviteUserFragment.this.refreshLayout.finishLoading(false);
            }
            
            @Override
            public void onSuccess(PageBean<ActivitiesBean> data) {
                super.onSuccess(data);
                List<ActivitiesBean> rows = data.getRows();
                // Passing isLastPage lets load-more stop once the last page has arrived.
                InviteUserFragment.this.refreshLayout.finishLoading(data.isLastPage());
                
                // A first page replaces the list, or shows the empty state when it has no rows.
                // Later pages append, so page 2 adds its rows below page 1.
                if (data.isFirstPage()) {
                    if (rows.isEmpty()) {
                        // The empty state is used only for an empty first page. An empty later
                        // page appends nothing.
                        stateLayout.showEmpty();
                    } else {
                        InviteUserFragment.this.adapter.setNewData(rows);
                        stateLayout.showLoadSuccess();
                    }
                } else {
                    InviteUserFragment.this.adapter.addData(rows);
                }
            }
        });
        refreshViewModel.getRefreshLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String uniqueId) {
                // The event's id is unused. Any refresh reloads from the first page, and it does
                // not show the loading state first.
                viewModel.loadActivities(true);
            }
        });
    }
    
    @Override
    public void lazyLoad() {
        // Loading is shown before the request so that the first result or error replaces it.
        stateLayout.showLoading();
        viewModel.loadActivities(true);
    }
    
    @Override
    public void onLoadMore() {
        // false asks for the following page instead of restarting from the first.
        viewModel.loadActivities(false);
    }
}
