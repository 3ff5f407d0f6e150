/*
 * Lets the user arrange the home function entries: a grid of shown entries that can be reordered
 * by dragging, and a grid of hidden entries. In edit mode, tapping a child view moves an item
 * between the two grids and flips its shown or hidden state, with the shown grid capped at nine.
 * Outside edit mode, tapping an item opens its target by type and position. Saving writes both
 * lists through the view model and marks the screen as changed, and back then returns the shown
 * list as the activity result.
 */
package com.torlavex.module.college.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.FuncManagerAdapter;
import com.torlavex.module.college.view.ItemDragHelperCallback;
import com.torlavex.module.college.viewmodel.FuncEntryViewModel;

import app.base.AppServices;
import app.base.data.session.AccountManager;
import app.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FuncManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView editButton;
    public RecyclerView contentRecycler;
    public RecyclerView moreRecycler;
    public TextView emptyView;
    private FuncManagerAdapter manageAdapter;
    private FuncManagerAdapter moreAdapter;
    private HeaderLayout headerLayout;
    private ItemDragHelperCallback dragHelperCallback;
    private FuncEntryViewModel funcViewModel;
    /**
     * 有change 标志
     */
    private boolean changed;

    /**
     * 是否处于编辑模式
     */
    private boolean isEdit;

    private void initViews() {
        editButton = findViewById(R.id.header_et_action);
        headerLayout = findViewById(R.id.container_header);
        contentRecycler = findViewById(R.id.rv_content_manager);
        moreRecycler = findViewById(R.id.rv_more_content);
        emptyView = findViewById(R.id.tv_empty_more);
    }

    /**
     * Clicks are ignored while editing, so moving entries between grids never opens a target.
     */
    private void handleItemClick(FuncTabBean tabBean) {
        if (isEdit) {
            return;
        }
        navigateToTarget(tabBean);
    }

    private void navigateToTarget(FuncTabBean tabBean) {
        // Type 1 and type 6 use the same position rule: 0 opens the full list with empty id and
        // title, 1 opens the list filtered by positionId and title, and 2 opens the details of
        // positionId. Any other position does nothing.
        if (tabBean.getTargetType() == 1) {
            if (tabBean.getTargetPosition() == 0) {
                CourseBundleListActivity.startCourse(this, "", "");
            } else if (tabBean.getTargetPosition() == 1) {
                CourseBundleListActivity.startCourse(this, tabBean.getPositionId(), tabBean.getTitle());
            } else if (tabBean.getTargetPosition() == 2) {
                CourseDetailsActivity.launchCourseDetails(this, tabBean.getPositionId());
            }
        } else if (tabBean.getTargetType() == 2) {
            startTargetActivity(TeacherListActivity.class);
        } else if (tabBean.getTargetType() == 3) {
            AppServices.getInstance().getPageRouter().openOrders(this);
        } else if (tabBean.getTargetType() == 4) {
            AppServices.getInstance().getPageRouter().openStudy(this);
        } else if (tabBean.getTargetType() == 5) {
            LiveListActivity.start(this);
        } else if (tabBean.getTargetType() == 6) {
            if (tabBean.getTargetPosition() == 0) {
                CourseBundleListActivity.startBundle(this, "", "");
            } else if (tabBean.getTargetPosition() == 1) {
                CourseBundleListActivity.startBundle(this, tabBean.getPositionId(), tabBean.getTitle());
            } else if (tabBean.getTargetPosition() == 2) {
                BundleDetailsActivity.launch(this, tabBean.getPositionId());
            }
        } else if (tabBean.getTargetType() == 7) {
            // 需要登录后再跳转
            AccountManager.getInstance().requireLogin(this, () -> navigateToBundleTarget(tabBean));
        }
    }

    private void navigateToBundleTarget(FuncTabBean tabBean) {
        if (tabBean.getTargetPosition() == 0) {
            CourseBundleListActivity.startExam(this, "", "");
        } else if (tabBean.getTargetPosition() == 1) {
            CourseBundleListActivity.startExam(this, tabBean.getPositionId(), tabBean.getTitle());
        } else if (tabBean.getTargetPosition() == 2) {
            ExaminationActivity.startSubjectDetails(this, tabBean.getPositionId());
        }
    }

    /**
     * Sets the button text and both adapters' modes from the new flag in one place, so the three
     * never disagree. Example: with isEdit true, a call sets it to false, shows "编辑" and turns
     * edit mode off in both adapters.
     */
    private void toggleEditMode() {
        if (isEdit) {
            isEdit = false;
            editButton.setText("编辑");
        } else {
            isEdit = true;
            editButton.setText("保存");
        }
        manageAdapter.setEditMode(isEdit);
        moreAdapter.setEditMode(isEdit);
    }


    private void updateEmptyView() {
        if (moreAdapter.getData().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // A result is returned only after a save in this visit; otherwise the caller gets the
        // default result. The shown items are copied into a new ArrayList at this moment and put
        // under "list".
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra("list", new ArrayList<>(manageAdapter.getData()));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the view with id img_back go through onBackPressed, so leaving that way
        // follows the same result rule.
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else if (v == editButton) {
            // A tap in view mode just enters edit mode; a tap in edit mode asks whether to save
            // first.
            if (!isEdit) {
                toggleEditMode();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("是否保存已编辑的内容？")
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The saved list is the shown items in their dragged order
                                // followed by the hidden items, so the order of the shown grid is
                                // part of what gets saved.
                                List<FuncTabBean> list = new ArrayList<>();
                                list.addAll(manageAdapter.getData());
                                list.addAll(moreAdapter.getData());
                                funcViewModel.saveTabs(list);
                                ToastUtil.show("保存成功");
                                toggleEditMode();
                                changed = true;
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel leaves edit mode without saving, and changed keeps its
                                // old value.
                                toggleEditMode();
                            }
                        })
                        .create().show();
            }
        }
    }

    @Override
    public void initListener() {
        // Each load reaches its grid through the matching observer in initData, so those observers
        // must be registered before this runs.
        funcViewModel.loadSecondTab();
        funcViewModel.loadFirstTab();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_home_func_manager;
    }

    @Override
    public void initData() {
        funcViewModel = new BaseViewModelProvider(this).get(FuncEntryViewModel.class);
        funcViewModel.getSecondTabData().observe(this, new Observer<List<FuncTabBean>>() {
            @Override
            public void onChanged(List<FuncTabBean> funcTabBeans) {
                // The second-tab data fills the shown grid.
                manageAdapter.setNewData(funcTabBeans);
            }
        });
        funcViewModel.getFirstTabData().observe(this, new Observer<List<FuncTabBean>>() {
            @Override
            public void onChanged(List<FuncTabBean> list) {
                // The first-tab data fills the hidden grid, and the empty hint is refreshed to
                // match it.
                moreAdapter.setNewData(list);
                updateEmptyView();
            }
        });
    }

    @Override
    public void initView() {
        initViews();
        isEdit = true;
        changed = false;
        headerLayout.setTitle("更多应用");
        editButton.setOnClickListener(this);
        headerLayout.setOnBackClickListener(this);
        GridLayoutManager manageGridLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager moreGridLayoutManager = new GridLayoutManager(this, 4);
        manageAdapter = new FuncManagerAdapter(true);
        contentRecycler.setLayoutManager(manageGridLayoutManager);
        contentRecycler.setAdapter(manageAdapter);
        dragHelperCallback = new ItemDragHelperCallback(manageAdapter);
        ItemTouchHelper dragHelper = new ItemTouchHelper(dragHelperCallback);
        // Dragging is attached to the shown grid only, so only shown entries can be reordered.
        dragHelper.attachToRecyclerView(contentRecycler);

        manageAdapter.setOnItemLongClickListener(new HLQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(HLQuickAdapter adapter, View view, int position) {
                // A long press turns on long-press dragging in the callback and returns true to
                // consume the event.
                dragHelperCallback.setLongPressDragEnabled(true);
                return true;
            }
        });

        manageAdapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(HLQuickAdapter adapter, View view, int position) {
                // The item is marked hidden before it moves, so its state matches the grid it
                // lands in.
                FuncTabBean item = manageAdapter.getItem(position);
                item.hide();
                manageAdapter.removeAt(position);
                moreAdapter.addData(item);
                updateEmptyView();
            }
        });

        moreAdapter = new FuncManagerAdapter(false);
        moreRecycler.setLayoutManager(moreGridLayoutManager);
        moreRecycler.setAdapter(moreAdapter);

        moreAdapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(HLQuickAdapter adapter, View view, int position) {
                int count = manageAdapter.getItemCount();
                // With nine shown items, the add is refused and a toast tells the user the home
                // page shows at most nine icons.
                if (count == 9) {
                    ToastUtil.show("首页最多展示九个图标请重新选择");
                } else {
                    FuncTabBean item = moreAdapter.getItem(position);
                    item.show();
                    moreAdapter.removeAt(position);
                    manageAdapter.addData(item);
                    updateEmptyView();
                }
            }
        });

        manageAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                handleItemClick(manageAdapter.getItem(position));
            }
        });

        moreAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                handleItemClick(moreAdapter.getItem(position));
            }
        });
        // Flips the edit flag set to true above, so the screen starts in view mode with the "编辑"
        // text.
        toggleEditMode();
    }

}
