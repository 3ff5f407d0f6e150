package com.torlavex.module.college.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;

import app.base.AdapterItem;
import app.adapter.SkeletonList2Binder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CourseBundleViewModel extends CollegeViewModel {

    /**
     * 0 loads courses and 1 loads packages. bundleTypes also lists 2, but searchBundles, reload
     * and changeSortType send nothing for it; it is still passed to getTypeChildren.
     */
    private int bundleType = 0;

    /**
     * setFilterTypes replaces this reference with the caller's list.
     */
    private List<TypeBean> filterTypes = new ArrayList<>();
    private List<TypeBean> sortTypes = new ArrayList<>();
    private List<TypeBean> bundleTypes = new ArrayList<>();

    //类目结构树
    private List<TypeBean> categories = new ArrayList<>();

    /**
     * Passed as the sort type to the repository; changeSortType replaces it and reloads from page
     * 1.
     */
    private int sortType = 1;
    /**
     * Shared by both loaders: reset to 1 on a first load and advanced after each successful page.
     */
    private int bundlePage = 1;
    /**
     * Empty until searchBundles(true, ...) stores one, and overwritten by selectMatchingCategory.
     */
    private String typeId = "";

    private MutableLiveData<UIState<List<TypeBean>>> categoryTreeData = new MutableLiveData<>();
    private MutableLiveData<CategorySelection> selectionData = new MutableLiveData<>();

    private MutableLiveData<UIState<PageBean<AdapterItem>>> bundlesData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<TypeBean>>> categoriesData = new MutableLiveData<>();
    /**
     * Title matched against category titles in selectMatchingCategory; the id in typeId is not
     * compared.
     */
    private String selectedTitle = "";


    public CourseBundleViewModel(@NonNull Application application) {
        super(application);
        // The ids "1" to "3" line up with the sortType values passed to changeSortType, and the
        // default of 1 is the first entry.
        sortTypes.add(new TypeBean("1", "推荐排序"));
        sortTypes.add(new TypeBean("2", "时间"));
        sortTypes.add(new TypeBean("3", "点击量"));
        bundleTypes.add(new TypeBean(String.valueOf(0), "课程"));
        bundleTypes.add(new TypeBean(String.valueOf(1), "套餐"));
        bundleTypes.add(new TypeBean(String.valueOf(2), "题库"));
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public void setFilterTypes(List<TypeBean> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public int getBundleType() {
        return bundleType;
    }

    public List<TypeBean> getBundleTypes() {
        return bundleTypes;
    }

    public List<TypeBean> getCategories() {
        return categories;
    }

    public List<TypeBean> getFilterTypes() {
        return filterTypes;
    }

    public List<AdapterItem> createPlaceholders() {
        List<AdapterItem> placeholders = new ArrayList<>();
        // Six skeleton rows are shown while the first page loads.
        for (int i = 0; i < 6; i++) {
            placeholders.add(new SkeletonList2Binder());
        }
        return placeholders;
    }

    public List<TypeBean> getSortTypes() {
        return sortTypes;
    }

    public void setBundleType(int bundleType) {
        this.bundleType = bundleType;
    }

    /**
     * 加载类目结构树
     */
    public void loadCategoryTree(final String selectKey) {
        // The first-page search is started with selectKey before the tree request, so the two
        // requests run at the same time and their results can arrive in either order.
        searchBundles(true, selectKey);
        addDisposable(dataRepository.getTypeChildren(bundleType)
                .subscribe(new Consumer<UIState<List<TypeBean>>>() {
                    @Override
                    public void accept(UIState<List<TypeBean>> state) throws Exception {
                        //填充分类数据
                        if (state.isSuccess()) {
                            // The list is replaced only on success; on failure the old entries
                            // stay and the failed state is still published.
                            categories.clear();
                            categories.addAll(state.getData());
                        }
                        // setValue is used, so this callback must run on the main thread, as
                        // LiveData requires.
                        categoryTreeData.setValue(state);
                    }
                }));
    }

    /**
     * Loads the next page with the stored category id and sort type, and does nothing for types
     * other than 0 and 1.
     */
    public void reload() {
        // false keeps bundlePage, so each call fetches the page after the last one loaded.
        if (bundleType == 0) {
            loadCourses(false, typeId, sortType);
        } else if (bundleType == 1) {
            loadPackages(false, typeId, sortType);
        }
    }

    //根据所选分类ID，选中对应的类目
    public void selectMatchingCategory() {
        // A match is made on title alone. typeId only decides whether child titles are searched:
        // when it is empty, only top-level titles are compared. A parent whose title matches wins
        // before its own children are checked.
        int moveToPosition = -1;
        String selectKey = this.typeId;
        String selectTitle = this.selectedTitle;
        int parentPosition = -1;
        int childPosition = -1;
        outside:
        for (int i = 0; i < categories.size(); i++) {
            TypeBean parentType = categories.get(i);
            if (TextUtils.isEmpty(selectKey)) {
                if (parentType.getTitle().equals(selectTitle)) {
                    parentPosition = i;
                    childPosition = -1;
                    break outside;
                }
            } else {
                if (parentType.getTitle().equals(selectTitle)) {
                    parentPosition = i;
                    childPosition = -1;
                    break outside;
                }
                //遍历子节点
                List<TypeBean> childList = parentType.getChildren();
                for (int j = 0; j < childList.size(); j++) {
                    TypeBean childType = childList.get(j);
                    if (childType.getTitle().equals(selectTitle)) {
                        parentPosition = i;
                        childPosition = j;
                        break outside;
                    }
                }
            }
        }
        //如果找出了对应的位置索引
        TypeBean targetType = null;
        if (childPosition != -1) {
            //选中的是子节点
            TypeBean parent = categories.get(parentPosition);
            TypeBean child = parent.getChildren().get(childPosition);
            // For a child match, the published category has the child's id and title plus the
            // parent's full child list, while the scroll position is the parent's index. For
            // example, a match at categories[2].children[1] gives position 2 and that child's id.
            targetType = new TypeBean(child.getId(), child.getTitle(), parent.getChildren());
            moveToPosition = parentPosition;
        } else {
            //选中父节点 --或-- 无选中节点
            parentPosition = parentPosition == -1 ? 0 : parentPosition;
            moveToPosition = parentPosition;
            targetType = categories.get(parentPosition);
        }
        // The chosen category id replaces the stored one, so later searches and reloads filter by
        // that category.
        typeId = targetType.getId();
        selectionData.setValue(new CategorySelection(moveToPosition, targetType));
    }

    public LiveData<UIState<List<TypeBean>>> getCategoryTreeData() {
        return categoryTreeData;
    }

    public LiveData<CategorySelection> getSelectionData() {
        return selectionData;
    }

    /**
     * 搜索课程、套餐
     */

    public void searchBundles(boolean first, String typeId) {
        // When first is false, the typeId argument is ignored and the stored id is used.
        if (first) {
            this.typeId = typeId;
        }
        if (bundleType == 0) {
            loadCourses(first, this.typeId, sortType);
        } else if (bundleType == 1) {
            loadPackages(first, this.typeId, sortType);
        }
    }

    /**
     * 内部加载课程包
     */
    private void loadPackages(final boolean first, String typeId, int sortType) {
        if (first) {
            bundlePage = 1;
        }
        addPageRequest(dataRepository.getBundlesByType(bundlePage, typeId, sortType)
                .subscribe(new Consumer<UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public void accept(UIState<PageBean<AdapterItem>> state) throws Exception {
                        if (state.getStatus() == UIState.SUCCESS) {
                            PageBean<AdapterItem> pageBean = state.getData();
                            bundlePage++;
                            pageBean.setFirstPage(first);
                            // After loading page 2 with totalPage 2, bundlePage is 3, 3 > 2, so
                            // the page is marked last.
                            pageBean.setLastPage(bundlePage > pageBean.getTotalPage());
                        }
                        // Package pages are posted with setValue and course pages with postValue;
                        // both go to the same bundlesData, so observers cannot tell which loader a
                        // page came from.
                        bundlesData.setValue(state);
                    }
                }));

    }

    /**
     * 内部加载课程
     */
    private void loadCourses(final boolean first, String typeId, int sortType) {
        if (first) {
            bundlePage = 1;
        }
        addPageRequest(dataRepository.getCoursePageByType(typeId, sortType, bundlePage)
                .subscribe(new Consumer<UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public void accept(UIState<PageBean<AdapterItem>> state) throws Exception {
                        if (state.getStatus() == UIState.SUCCESS) {
                            PageBean<AdapterItem> pageBean = state.getData();
                            bundlePage++;
                            pageBean.setFirstPage(first);
                            pageBean.setLastPage(bundlePage > pageBean.getTotalPage());
                        }
                        bundlesData.postValue(state);

                    }
                }));
    }

    public LiveData<UIState<PageBean<AdapterItem>>> getBundlesData() {
        return bundlesData;
    }

    /**
     * 加载分类
     */
    public void loadCategoryList() {
        // Refreshes the same categories list as loadCategoryTree, but starts no search and
        // publishes to categoriesData.
        addDisposable(dataRepository.getTypeChildren(bundleType)
                .subscribe(new Consumer<UIState<List<TypeBean>>>() {
                    @Override
                    public void accept(UIState<List<TypeBean>> state) throws Exception {
                        if (state.isSuccess()) {
                            categories.clear();
                            categories.addAll(state.getData());
                        }
                        categoriesData.setValue(state);
                    }
                }));
    }

    public LiveData<UIState<List<TypeBean>>> getCategoriesData() {
        return categoriesData;
    }

    /**
     * 修改排序方式
     */
    public void changeSortType(int sortType) {
        // The new sort is stored before loading, so later reload and searchBundles calls keep it;
        // the list restarts at page 1 with the current typeId.
        this.sortType = sortType;
        if (this.bundleType == 0) {
            loadCourses(true, typeId, sortType);
        } else if (this.bundleType == 1) {
            loadPackages(true, typeId, sortType);
        }
    }

    /**
     * position is an index into the top-level categories, and category is the entry selected
     * there.
     */
    public static class CategorySelection {

        private int position;
        private TypeBean category;

        public CategorySelection(int position, TypeBean category) {
            this.position = position;
            this.category = category;
        }

        public TypeBean getCategory() {
            return category;
        }

        public int getPosition() {
            return position;
        }
    }
}
