/*
 * Shows gift-related items (shared gifts, received courses, received subjects and section headers)
 * in a two-column grid. The view model delivers a ready list of AdapterItem objects. Each item
 * supplies its own span size to the grid and its own view type, which the click listener uses to
 * choose the screen to open. lazyLoad shows loading and requests the data, the observer hands
 * success, empty or error to the adapter, and a refresh event from the activity-scoped
 * ActRefreshViewModel repeats lazyLoad.
 */
package com.torlavex.module.activities.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.activity.PresentListActivity;
import com.torlavex.module.activities.activity.PresentSharedDetailsActivity;
import com.torlavex.module.activities.decoration.PresentMarginDecoration;
import com.torlavex.module.activities.viewmodel.ActRefreshViewModel;
import com.torlavex.module.activities.viewmodel.PresentCourseViewModel;

import app.base.AdapterItem;
import app.base.AppServices;
import app.activities.item.MyCourseHeaderItem;
import app.activities.item.PresentReceivedCourseItem;
import app.activities.item.PresentReceivedSubjectItem;
import app.activities.item.PresentSharedItem;

import java.util.List;
import java.util.Objects;

public class PresentCourseFragment extends BaseFragment {
    
    /**
     * Lets each item choose its width in grid columns. With 2 spans, an item returning 2 fills a
     * whole row, while items returning 1 sit two per row.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Reads the adapter field each time it is called. initView assigns adapter before the
            // layout manager is attached, so the field is set by the first layout.
            return adapter.getItem(position).getSpanSize();
        }
    };
    
    private HLAdapter adapter;
    
    /**
     * Kept as a field so that onSuccess can hand it each new list.
     */
    private PresentMarginDecoration decoration;
    
    private PresentCourseViewModel viewModel;
    
    private ActRefreshViewModel refreshViewModel;
    
    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_present_course;
    }
    
    @Override
    public void initView(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_content);
        
        adapter = new HLAdapter();
        // requireNonNull fails at once if the fragment has no context at this point.
        decoration = new PresentMarginDecoration(Objects.requireNonNull(getContext()));
        
        // 2 is the column count that the items' span sizes are measured against.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int i) {
                // Uses the listener's own adapter parameter. Dispatch is by the item's layout id,
                // and each branch casts to the item class paired with that layout.
                AdapterItem adapterItem = adapter.getItem(i);
                if (adapterItem.getViewType() == R.layout.act_item_present_shared) {
                    PresentSharedItem presentSharedItem = (PresentSharedItem) adapterItem;
                    PresentSharedDetailsActivity.start(getActivity(), presentSharedItem.getBean().getId());
                } else if (adapterItem.getViewType() == R.layout.act_item_present_received_course) {
                    PresentReceivedCourseItem presentReceivedCourseItem = (PresentReceivedCourseItem) adapterItem;
                    // Received courses and received subjects open their screens through the
                    // college service from AppServices.
                    AppServices.getInstance().getCollegeService().openCourseDetails(getActivity(), presentReceivedCourseItem.getBean().getCourseId());
                } else if (adapterItem.getViewType() == R.layout.act_item_present_received_subject) {
                    PresentReceivedSubjectItem presentReceivedSubjectItem = (PresentReceivedSubjectItem) adapterItem;
                    AppServices.getInstance().getCollegeService().openExamSubject(getActivity(), presentReceivedSubjectItem.getBean().getSubjectId());
                } else if (adapterItem.getViewType() == R.layout.act_item_coupon_header) {
                    MyCourseHeaderItem myCourseHeaderItem = (MyCourseHeaderItem) adapterItem;
                    // Header items open the full list for their header type. Items of any other
                    // view type do nothing on click.
                    PresentListActivity.start(getActivity(), myCourseHeaderItem.getHeaderType());
                }
            }
        });
    }
    
    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(PresentCourseViewModel.class);
        // The refresh model needs the activity scope, and requireNonNull fails if the fragment is
        // detached here.
        refreshViewModel = new BaseViewModelProvider(Objects.requireNonNull(getActivity()))
                .get(ActRefreshViewModel.class);
        
        viewModel.getCourseLiveData().observe(this, new SimpleObserver<List<AdapterItem>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Error, empty and loading states are shown by the adapter itself rather than by a
                // wrapping state layout.
                adapter.showError();
            }
            
            @Override
            public void onSuccess(List<AdapterItem> data) {
                super.onSuccess(data);
                if (data.isEmpty()) {
                    // On an empty result the decoration keeps its previous list.
                    adapter.showEmpty();
                } else {
                    // The decoration receives the list before the adapter does, so it already
                    // holds the new items when the adapter redraws.
                    decoration.replaceItems(data);
                    adapter.setNewData(data);
                }
            }
        });
        refreshViewModel.getRefreshLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String uniqueId) {
                // Going through lazyLoad means a refresh shows the loading state again before
                // reloading.
                lazyLoad();
            }
        });
    }
    
    @Override
    public void lazyLoad() {
        adapter.showLoading();
        viewModel.loadPresentCourses();
    }
}
