/*
 * Lists courses or bundles for a category, or shows an exam page in place of the list, with three
 * drop-down selectors for sort order, category and content kind. The launching intent sets the
 * starting content kind and category, and applyContentType then asks the view model for either the
 * whole category list or one category tree. Results come back through four LiveData observers. A
 * category list leads to selectMatchingCategory, whose selection starts a bundle search or opens
 * the exam fragment, and paged results fill the content adapter. selectorType records which
 * selector panel is open, so a tapped child label is read correctly.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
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
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.fragment.ExamHomeFragment;
import com.torlavex.module.college.viewmodel.CourseBundleViewModel;

import app.base.data.session.AccountManager;
import app.base.AdapterItem;
import app.college.template.BundleTemplate2Item;
import app.college.template.CourseTemplate2Item;

import java.util.List;

/**
 * des:课程/套餐列表页面
 */
public class CourseBundleListActivity extends BaseActivity implements
        MyRefreshLayout.OnMyLoadMoreListener,
        View.OnClickListener {
    /**
     * These values serve two roles: the content kind (course, bundle, exam) carried by the intent
     * and stored in the view model, and the open panel in selectorType, where 0 means sort, 1
     * means category and 2 means content kind.
     */
    public static final  int    TYPE_COURSE = 0;
    public static final  int    TYPE_BUNDLE = 1;
    public static final  int    TYPE_EXAM   = 2;
    private static final String EXTRA_ID    = "extra_ID";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CONTENT_TYPE = "extra_content_type";

    /**
     * The same tag is used to look up and to add the exam fragment, so once it is attached, later
     * calls find it and only update its params.
     */
    private final String fragmentTag = ExamHomeFragment.class.getSimpleName();
    /**
     * 当前展开的筛选项：排序、分类、内容
     */
    private       int               selectorType;
    private       TextView          sortText;
    private       TextView          typeText;
    private       TextView          contentText;
    private       HeaderLayout      headerLayout;
    private       View              sortButton;
    private       View              typeButton;
    private       View              contentButton;
    private       View              selectorContainer;
    private       RecyclerView      tabRecyclerView;
    private       CourseBundleViewModel    viewModel;
    private       HLAdapter                contentAdapter;
    private       MyRefreshLayout          refreshLayout;
    private       RecyclerView             contentRecyclerView;
    private       RadioGroup               tabGroup;
    private       RadioButton              listRadio;
    private       RadioButton              bundleRadio;
    private       RecyclerView             childLabelRecyclerView;
    private       CourseChildLabelAdapter  childLabelAdapter;
    private       CourseParentTypeAdapter  parentTypeAdapter;
    /**
     * Holds the exam fragment; it is shown instead of refreshLayout when the content kind is exam.
     */
    private       ViewGroup                webContainer;
    /**
     * Handles a tap in the child label list; selectorType says which selector (sort, type or
     * content) is open and therefore what the tapped id means.
     */
    private       HLQuickAdapter.OnItemClickListener childLabelClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int position) {
            TypeBean typeBean = childLabelAdapter.getItem(position);
            String id = typeBean.getId();
            //重置列表
            clearList();
            // Category panel: a child titled 全部 shows its parent's title instead, so choosing 全部
            // under a parent titled X shows X. The chosen id then opens the exam page or starts a
            // bundle search, depending on the stored content kind.
            if (selectorType == TYPE_BUNDLE) {
                childLabelAdapter.setSelectedTypePosition(position);
                String title;
                if (typeBean.getTitle().equals("全部")) {
                    title = typeBean.getParentTitle();
                } else {
                    title = typeBean.getTitle();
                }
                typeText.setText(title);
                viewModel.setSelectedTitle(title);
                if (viewModel.getBundleType() == TYPE_EXAM) {
                    //处于考试状态
                    openExamFragment(id);
                } else {
                    viewModel.searchBundles(true, id);
                }
            } else if (selectorType == TYPE_COURSE) {
                childLabelAdapter.setSelectedSortPosition(position);
                sortText.setText(typeBean.getTitle());
                viewModel.changeSortType(Integer.parseInt(id));
            } else if (selectorType == TYPE_EXAM) {
                childLabelAdapter.setSelectedContentPosition(position);
                int bundleType = Integer.parseInt(id);
                //切换显示内容
                applyContentType(bundleType, "");
            }
            //最后要收起筛选框
            toggleSelector();
        }
    };

    /**
     * Only acts when the panel is open, unlike toggleSelector, which flips the panel either way.
     */
    private void hideSelector() {
        if (selectorContainer.getVisibility() == View.VISIBLE) {
            selectorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the screen to one content kind. Courses and bundles show the refreshable list and
     * hide the exam container, and exam does the reverse. An unknown kind leaves visibility as it
     * is and gets an empty title. An empty categoryId requests the whole category list; otherwise
     * the list is cleared and that category's tree is requested.
     */
    private void applyContentType(int bundleType, String categoryId) {
        String title;
        if (bundleType == TYPE_COURSE) {
            title = getResources().getString(R.string.college_text_course);
            if (refreshLayout.getVisibility() == View.GONE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (webContainer.getVisibility() == View.VISIBLE) {
                webContainer.setVisibility(View.GONE);
            }
        } else if (bundleType == TYPE_BUNDLE) {
            title = getResources().getString(R.string.college_text_bundle);
            if (refreshLayout.getVisibility() == View.GONE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (webContainer.getVisibility() == View.VISIBLE) {
                webContainer.setVisibility(View.GONE);
            }
        } else if (bundleType == TYPE_EXAM) {
            title = getResources().getString(R.string.college_text_exam);
            refreshLayout.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            // The exam page is opened from requireLogin's callback; showExam turns an empty
            // category id into "0".
            AccountManager.getInstance().requireLogin(this, () -> showExam(categoryId));
        } else {
            title = "";
        }

        // The kind is stored before loading so the category observers, which check getBundleType,
        // choose between the exam page and a search correctly.
        viewModel.setBundleType(bundleType);
        if (TextUtils.isEmpty(categoryId)) {
            viewModel.loadCategoryList();
        } else {
            clearList();
            viewModel.loadCategoryTree(categoryId);
        }
        contentText.setText(title);
        headerLayout.setTitle(title);
    }

    /**
     * Besides emptying the list, resetting no-more-data lets load-more fire again after an earlier
     * last page.
     */
    private void clearList() {
        contentAdapter.removeAll();
        refreshLayout.setNoMoreData(false);

    }

    /**
     * 初始化父级分类列表
     */
    private void initParentTypeList() {
        parentTypeAdapter = new CourseParentTypeAdapter(getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.setAdapter(parentTypeAdapter);
        // Every tap stores the parent's children as the current filter types. Position 0 is the 全部
        // entry: it clears the list and the child labels, closes the panel, and then searches or
        // opens the exam with that entry's id. Any other position only shows its children in the
        // child list and leaves the panel open for a second tap.
        parentTypeAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                TypeBean typeBean = parentTypeAdapter.getItem(position);
                viewModel.setFilterTypes(typeBean.getChildren());
                parentTypeAdapter.setSelectedPosition(position);
                //判断点击“全部”这个选项，这里的筛选需要清空
                if (position == 0) {
                    clearList();
                    typeText.setText(typeBean.getTitle());
                    childLabelAdapter.removeAll();
                    toggleSelector();
                    if (viewModel.getBundleType() == TYPE_EXAM) {
                        openExamFragment(typeBean.getId());
                    } else {
                        viewModel.searchBundles(true, typeBean.getId());
                    }
                } else {
                    childLabelAdapter.setNewData(typeBean.getChildren());
                }
            }
        });
    }

    private void showExam(String categoryId) {
        openExamFragment(TextUtils.isEmpty(categoryId) ? "0" : categoryId);
    }

    /**
     * 打开考试页面，已添加时只更新参数
     */
    private void openExamFragment(String params) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new ExamHomeFragment();
        }
        // A fragment not yet added gets params through its arguments; once added, setParams
        // updates it in place.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("params", params);
            fragment.setArguments(bundle);
            transaction.add(R.id.container_web_view, fragment, fragmentTag);
            // commit is asynchronous, so the fragment is attached on a later main-thread pass
            // rather than before this method returns.
            transaction.commit();
        } else {
            ((ExamHomeFragment) fragment).setParams(params);
        }
    }

    private void selectParentType(int selectedPosition) {
        parentTypeAdapter.setSelectedPosition(selectedPosition);
        tabRecyclerView.scrollToPosition(selectedPosition);
    }

    /**
     * 开启套餐列表
     *
     * @param context   上下文
     * @param categoryId 分类ID
     * @param title      套餐标题
     */
    public static void startBundle(Context context, String categoryId, String title) {
        Intent intent = new Intent(context, CourseBundleListActivity.class);
        intent.putExtra(EXTRA_ID, categoryId);
        intent.putExtra(EXTRA_TITLE, title);
        // The three start methods differ only in this content-kind extra, which initListener
        // passes to applyContentType.
        intent.putExtra(EXTRA_CONTENT_TYPE, TYPE_BUNDLE);
        context.startActivity(intent);
    }

    /**
     * 开启课程列表
     *
     * @param context   上下文
     * @param categoryId 课程父类ID
     * @param title      课程标题
     */
    public static void startCourse(Context context, String categoryId, String title) {
        Intent intent = new Intent(context, CourseBundleListActivity.class);
        intent.putExtra(EXTRA_ID, categoryId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT_TYPE, TYPE_COURSE);
        context.startActivity(intent);
    }

    /**
     * 开启考试列表
     *
     * @param context   上下文
     * @param categoryId 课程父类ID
     * @param title      课程标题
     */
    public static void startExam(Context context, String categoryId, String title) {
        Intent intent = new Intent(context, CourseBundleListActivity.class);
        intent.putExtra(EXTRA_ID, categoryId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT_TYPE, TYPE_EXAM);
        context.startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Next-page loading is left to the view model; the page arrives through the bundles
        // observer, which appends every page after the first.
        viewModel.reload();
    }

    @Override
    public void onClick(View view) {
        // Each button sets selectorType and the label type together and fills the child list from
        // the matching view-model list; only the category panel shows the parent list beside it.
        if (view == sortButton) {
            selectorType = 0;
            childLabelAdapter.setLabelType(0);
            tabRecyclerView.setVisibility(View.GONE);
            childLabelAdapter.setNewData(viewModel.getSortTypes());
        } else if (view == typeButton) {
            selectorType = 1;
            childLabelAdapter.setLabelType(1);
            childLabelAdapter.setNewData(viewModel.getFilterTypes());
            tabRecyclerView.setVisibility(View.VISIBLE);
        } else if (view == contentButton) {
            selectorType = 2;
            childLabelAdapter.setLabelType(2);
            tabRecyclerView.setVisibility(View.GONE);
            childLabelAdapter.setNewData(viewModel.getBundleTypes());
        } else if (view.getId() == R.id.img_back) {
            finish();
            hideSelector();
            return;
        }
        // Reached for the three selector buttons and for a tap on selectorContainer itself, which
        // matches no branch and so just closes the open panel.
        toggleSelector();
    }

    private void toggleSelector() {
        selectorContainer.setVisibility(selectorContainer.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(CourseBundleViewModel.class);
        /*
         * 分类列表
         */
        viewModel.getCategoriesData().observe(this, new SimpleObserver<List<TypeBean>>(this) {
            @Override
            public void onSuccess(List<TypeBean> typeBeans) {
                super.onSuccess(typeBeans);
                parentTypeAdapter.setNewData(typeBeans);
                //重置一下内容列表
                clearList();
                viewModel.selectMatchingCategory();
            }
        });
        /*
         * 课程和套餐的请求
         */
        viewModel.getBundlesData().observe(this, new SimpleObserver<PageBean<AdapterItem>>() {
            @Override
            public void onError(int code, String msg) {
                // On error, the list shows its error state and no-more-data is cleared so
                // load-more can retry.
                super.onError(code, msg);
                contentAdapter.showError();
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onSuccess(PageBean<AdapterItem> bean) {
                super.onSuccess(bean);
                // For example, a first page with no rows shows the empty state, a first page with
                // rows replaces the list, and any later page is appended; isLastPage stops further
                // load-more.
                refreshLayout.setNoMoreData(bean.isLastPage());
                List<AdapterItem> items = bean.getRows();
                if (bean.isFirstPage()) {
                    if (items.isEmpty()) {
                        contentAdapter.showEmpty();
                    } else {
                        contentAdapter.setNewData(items);
                    }
                } else {
                    contentAdapter.addData(items);
                }
            }
        });
        /*
         * 选择分类
         */
        viewModel.getSelectionData().observe(this, new Observer<CourseBundleViewModel.CategorySelection>() {
            @Override
            public void onChanged(CourseBundleViewModel.CategorySelection selection) {
                // Applies the chosen category the same way a tap does: type label, filter types
                // and highlighted parent tab, then the exam page or a bundle search for the
                // current content kind.
                TypeBean category = selection.getCategory();
                typeText.setText(category.getTitle());
                viewModel.setFilterTypes(category.getChildren());

                parentTypeAdapter.setSelectedPosition(selection.getPosition());
                if (viewModel.getBundleType() == TYPE_EXAM) {
                    openExamFragment(category.getId());
                } else {
                    viewModel.searchBundles(true, category.getId());
                }
            }
        });
        /*
         * 获取分类树
         */
        viewModel.getCategoryTreeData().observe(this, new SimpleObserver<List<TypeBean>>() {
            @Override
            public void onSuccess(List<TypeBean> typeBeans) {
                // A category tree only replaces the parent tabs; unlike the category list, it
                // neither clears the content nor picks a category.
                super.onSuccess(typeBeans);
                parentTypeAdapter.setNewData(typeBeans);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_course_bundle_list;
    }

    @Override
    public void initListener() {
        // Starts loading from the launch extras, and a missing content kind defaults to 0, the
        // course list. applyContentType uses the views and viewModel, so this must run after
        // initView and initData.
        Intent intent = getIntent();
        String id = intent.getStringExtra(EXTRA_ID);
        String title = intent.getStringExtra(EXTRA_TITLE);
        int bundleType = intent.getIntExtra(EXTRA_CONTENT_TYPE, 0);
        applyContentType(bundleType, id);

        // A non-empty title from the intent overrides the type label set so far.
        if (!TextUtils.isEmpty(title)) {
            typeText.setText(title);
        }
    }

    @Override
    public void initView() {
        headerLayout = findViewById(R.id.container_header);
        tabRecyclerView = findViewById(R.id.tab_layout);
        childLabelRecyclerView = findViewById(R.id.rv_child_label);
        listRadio = findViewById(R.id.radio_btn_list);
        bundleRadio = findViewById(R.id.radio_btn_bundle);
        tabGroup = findViewById(R.id.radio_tab);
        contentRecyclerView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.container_refresh);
        sortButton = findViewById(R.id.btn_select_sort);
        typeButton = findViewById(R.id.btn_select_type);
        contentButton = findViewById(R.id.btn_select_content);
        sortText = findViewById(R.id.tv_select_sort);
        typeText = findViewById(R.id.tv_select_type);
        contentText = findViewById(R.id.tv_select_content);
        selectorContainer = findViewById(R.id.container_selector);
        webContainer = findViewById(R.id.container_web_view);

        // A tap on the open panel's background reaches onClick and closes the panel.
        selectorContainer.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        contentButton.setOnClickListener(this);
        headerLayout.setOnBackClickListener(this);

        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentRecyclerView.addItemDecoration(new ListMarginDecoration(this));
        initParentTypeList();
        //设置加载更多
        refreshLayout.setOnMyLoadMoreListener(this);

        contentAdapter = new HLAdapter();
        // Items are told apart by layout id; each known layout is cast to its template item to get
        // the course or bundle id, and other view types do nothing.
        contentAdapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                AdapterItem adapterItem = contentAdapter.getItem(position);
                if (adapterItem.getViewType() == R.layout.college_item_course_template_2) {
                    CourseBean courseBean = ((CourseTemplate2Item) adapterItem).getCourse();
                    CourseDetailsActivity.launchCourseDetails(CourseBundleListActivity.this, courseBean.getId());
                } else if (adapterItem.getViewType() == R.layout.college_item_bundle_template_2) {
                    BundleBean bundleBean = ((BundleTemplate2Item) adapterItem).getBundle();
                    //套餐详情
                    BundleDetailsActivity.launch(CourseBundleListActivity.this, bundleBean.getId());
                }
            }
        });
        contentRecyclerView.setAdapter(contentAdapter);

        childLabelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        childLabelAdapter = new CourseChildLabelAdapter();
        childLabelRecyclerView.setAdapter(childLabelAdapter);
        // The shared listener reads selectorType, so a tapped child label is read according to
        // whichever selector button was pressed last.
        childLabelAdapter.setOnItemClickListener(childLabelClickListener);
    }

    @Override
    public void initConfig() {

    }
}
