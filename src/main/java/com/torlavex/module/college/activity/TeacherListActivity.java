/*
 * Shows a paged list of teachers that can be filtered by a two-level category picker or ordered by
 * a sort option, both chosen from one collapsible selector panel. Loading starts in initData,
 * which asks the view model for categories. When the categories arrive, the category column is
 * filled and page one is requested for the all-teachers filter. Each filter or sort choice puts
 * the list back into its loading state and requests page one again, while scrolling to the end
 * asks for the next page. Every page result comes through one observer, which replaces or appends
 * rows and tells the refresh layout whether more pages remain.
 */
package com.torlavex.module.college.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.CourseChildLabelAdapter;
import com.torlavex.module.college.adapter.CourseParentTypeAdapter;
import com.torlavex.module.college.viewmodel.SearchTeacherViewModel;

import app.base.AdapterItem;
import college.adapter.TeacherItem;

import java.util.List;

/**
 * Acts as its own load-more listener for the refresh layout. It is also the click handler for the
 * back button, the two selector buttons and the selector panel itself.
 */
public class TeacherListActivity extends BaseActivity
        implements MyRefreshLayout.OnMyLoadMoreListener, View.OnClickListener {
    /**
     * Values of currentTab. They are also passed to the label adapter so it knows whether it is
     * showing sort options or category children.
     */
    public static final int TAB_SORT = 0;
    public static final int TAB_TYPE = 1;

    private SearchTeacherViewModel viewModel;
    private HLAdapter teacherAdapter;
    private CourseParentTypeAdapter parentTypeAdapter;
    private CourseChildLabelAdapter childLabelAdapter;
    private HeaderLayout header;
    private RecyclerView tabLayout;
    private RecyclerView childLabelView;
    private RecyclerView contentView;
    private MyRefreshLayout refreshLayout;
    /**
     * Records which selector button was pressed last. The child label listener reads it to decide
     * whether a tapped label is a category filter or a sort order. It starts at 0, which is
     * TAB_SORT.
     */
    private int currentTab;
    private View sortButton, typeButton;
    private TextView sortText, typeText;
    private View selectorContainer;

    /**
     * Handles taps on the child label list. The tapped item becomes the selected label for the
     * current tab, its title is copied onto that tab's button, and page one is reloaded with the
     * new filter or sort.
     */
    private HLQuickAdapter.OnItemClickListener childLabelListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int position) {
            TypeBean item = childLabelAdapter.getItem(position);
            // Puts the teacher list into its loading state before the request, so old rows are not
            // shown under the new filter.
            clearAdapter();

            // 切换tab参数状态，筛选列表数据
            if (currentTab == TAB_TYPE) {
                childLabelAdapter.setSelectedTypePosition(position);
                typeText.setText(item.getTitle());
                viewModel.loadTeachers(true, item.getId());
            } else if (currentTab == TAB_SORT) {
                childLabelAdapter.setSelectedSortPosition(position);
                sortText.setText(item.getTitle());
                // Sort labels carry their sort key as numeric text in the id. A non-numeric id
                // makes parseInt throw NumberFormatException.
                viewModel.loadTeachersBySort(true, Integer.parseInt(item.getId()));
            }

            // The panel is open whenever a label can be tapped, so toggling here closes it after
            // the choice.
            toggleSelector();
        }
    };

    private void hideSelector() {
        if (selectorContainer.getVisibility() == View.VISIBLE)
            selectorContainer.setVisibility(View.GONE);
    }

    /**
     * Prepares the list for a fresh page one: it shows the loading state and turns load more back
     * on, since an earlier last page may have turned it off.
     */
    private void clearAdapter() {
        teacherAdapter.showLoading();
        refreshLayout.setNoMoreData(false);
    }

    private void toggleSelector() {
        selectorContainer.setVisibility(selectorContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Passing false marks the request as a later page rather than page one. The result arrives
        // in the teacher page observer and is appended.
        viewModel.loadTeachers(false, "");
    }

    @Override
    public void onClick(View v) {
        // Both selector buttons refill the shared child label list with their own options, then
        // fall through to toggleSelector. Pressing the same button twice therefore closes the
        // panel. The category column is shown only for the type tab.
        if (v == sortButton) {
            currentTab = TAB_SORT;
            childLabelAdapter.setLabelType(TAB_SORT);
            tabLayout.setVisibility(View.GONE);
            childLabelAdapter.setNewData(viewModel.getSortLabels());
        } else if (v == typeButton) {
            currentTab = TAB_TYPE;
            childLabelAdapter.setLabelType(TAB_TYPE);
            tabLayout.setVisibility(View.VISIBLE);
            childLabelAdapter.setNewData(viewModel.getTypeLabels());
        } else if (v.getId() == R.id.img_back) {
            finish();
            hideSelector();
            return;
        }

        // Reached for the selector buttons and for any other clicked view, including the panel
        // background registered in initView. A tap on the open panel's background therefore closes
        // it.
        toggleSelector();
    }

    @Override
    public void initData() {
        // Only categories are requested here. The first teacher page is requested by the category
        // observer once the categories arrive.
        viewModel.loadTypes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_teacher_list;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(SearchTeacherViewModel.class);
        viewModel.getTypeData().observe(this, new SimpleObserver<List<TypeBean>>(this) {
            @Override
            public void onSuccess(List<TypeBean> typeBeans) {
                super.onSuccess(typeBeans);
                parentTypeAdapter.setNewData(typeBeans);
                // Drops any rows, shows the loading state and requests page one with the
                // all-teachers filter. The list is therefore loaded only after the category column
                // is filled.
                teacherAdapter.removeAll();
                clearAdapter();
                viewModel.loadTeachers(true, "全部");
            }
        });
        // Receives every teacher page, whether it comes from the first load, a filter or sort
        // change, or load more.
        viewModel.getTeacherPageData().observe(this, new SimpleObserver<PageBean<AdapterItem>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                teacherAdapter.showError();
                // Load more is turned back on after a failure so the user can pull again to retry.
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onSuccess(PageBean<AdapterItem> pageBean) {
                super.onSuccess(pageBean);
                // Set before the rows are applied; the last page turns load more off.
                refreshLayout.setNoMoreData(pageBean.isLastPage());
                // Page one replaces the list, or shows the empty state when it has no rows. Later
                // pages are appended to what is already shown.
                if (pageBean.isFirstPage()) {
                    if (pageBean.getRows().isEmpty()) teacherAdapter.showEmpty();
                    else teacherAdapter.setNewData(pageBean.getRows());
                } else {
                    teacherAdapter.addData(pageBean.getRows());
                }
            }
        });
    }

    @Override
    public void initView() {
        header = findViewById(R.id.container_header);
        tabLayout = findViewById(R.id.tab_layout);
        childLabelView = findViewById(R.id.rv_child_label);
        contentView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.container_refresh);
        sortButton = findViewById(R.id.btn_select_sort);
        typeButton = findViewById(R.id.btn_select_type);
        sortText = findViewById(R.id.tv_select_sort);
        typeText = findViewById(R.id.tv_select_type);
        selectorContainer = findViewById(R.id.container_selector);

        header.setTitle("老师");
        header.setOnBackClickListener(this);
        typeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        // The panel also routes its clicks to onClick, where they fall through to toggleSelector.
        selectorContainer.setOnClickListener(this);

        parentTypeAdapter = new CourseParentTypeAdapter(this);
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(this);
        tabLayout.setLayoutManager(tabLayoutManager);
        tabLayout.setAdapter(parentTypeAdapter);
        // Tapping a parent category selects it and hands its children to the view model. Position
        // 0 is treated as the all-teachers entry: it clears the child labels, resets the button
        // text and loads page one at once. Any other position only shows its children, which need
        // a second tap in the child label list.
        parentTypeAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                TypeBean item = parentTypeAdapter.getItem(position);
                parentTypeAdapter.setSelectedPosition(position);
                viewModel.setChildTypes(item.getChildren());

                if (position == 0) {
                    typeText.setText("全部");
                    childLabelAdapter.removeAll();
                    clearAdapter();
                    viewModel.loadTeachers(true, item.getId());
                } else {
                    childLabelAdapter.setNewData(item.getChildren());
                }
            }
        });

        // 子分类标签列表
        childLabelAdapter = new CourseChildLabelAdapter();
        childLabelView.setLayoutManager(new LinearLayoutManager(this));
        childLabelView.setAdapter(childLabelAdapter = new CourseChildLabelAdapter());
        childLabelAdapter.setOnItemClickListener(childLabelListener);

        // 内容列表
        teacherAdapter = new HLAdapter();
        contentView.setLayoutManager(new LinearLayoutManager(this));
        contentView.setAdapter(teacherAdapter);
        contentView.addItemDecoration(new ListMarginDecoration(this));
        refreshLayout.setOnMyLoadMoreListener(this);

        teacherAdapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // Rows are cast to TeacherItem, so every row added to teacherAdapter must be a
                // TeacherItem. The teacher's id opens the detail screen.
                TeacherItem commonTeacherItem = (TeacherItem) teacherAdapter.getItem(position);
                TeacherDetailsActivity.start(view.getContext(), commonTeacherItem.getTeacher().getId());
            }
        });
    }
}
