/*
 * Shows one teacher's profile (portrait, name, summary and follow state) above five tabs whose
 * pages come from TeacherDetailsPagerAdapter. initListener reads the teacher id from the intent,
 * asks the view model to load the teacher, and builds the tab bar bound to the ViewPager. The
 * teacher observer then fills the header views and gives the pager its adapter. The follow button
 * calls toggleFollow, and the follow-state observer shows a toast and updates the label for the
 * result.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.tab.HLCommonNavigation;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.TeacherDetailsPagerAdapter;
import com.torlavex.module.college.viewmodel.TeacherDetailsViewModel;

import app.ui.util.ToastUtil;
import app.core.college.ui.adapter.TabItemAdapter;

import java.util.List;

import theme.support.content.res.ColorUtil;

public class TeacherDetailsActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout header;
    private TextView nameView;
    private TextView summaryView;
    private HttpImageView headPortrait;
    private HLCommonNavigation navigation;
    private ViewPager viewPager;
    private TextView followView;
    private LinearLayout followButton;

    private TeacherDetailsViewModel viewModel;

    /**
     * The teacher id travels under the key "id", which initListener reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, TeacherDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_teacher_details;
    }

    @Override
    public void initView() {
        header = findViewById(R.id.container_header);
        header.setTitle("老师详情");
        // Back clicks go to onClick, which finishes the page when the clicked view's id is
        // img_back.
        header.setOnBackClickListener(this);
        headPortrait = findViewById(R.id.img_header_portrait);
        nameView = findViewById(R.id.tv_teacher_name);
        summaryView = findViewById(R.id.tv_teacher_summary);
        followView = findViewById(R.id.tv_follow);
        followButton = findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this::onClick);
        navigation = findViewById(R.id.container_nav);
        viewPager = findViewById(R.id.vp_content);
        // A limit of 4 keeps four pages on each side of the current one alive, so with five tabs
        // every page stays loaded once created.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(TeacherDetailsViewModel.class);
        viewModel.getTeacher().observe(this, new SimpleObserver<TeacherBean>(this) {
            @Override
            public void onSuccess(TeacherBean data) {
                super.onSuccess(data);
                headPortrait.loadImage(data.getHeadPortrait());
                nameView.setText(data.getName());
                summaryView.setText(data.getSummary());
                // The pager adapter needs the loaded teacher, so it is attached only here; until
                // the first success the pager has no adapter.
                TeacherDetailsPagerAdapter pagerAdapter = new TeacherDetailsPagerAdapter(
                        getSupportFragmentManager(), data);
                viewPager.setAdapter(pagerAdapter);
                // Shows the follow state the teacher was loaded with; later changes come from the
                // follow-state observer.
                if (data.isFollow()) {
                    followView.setText("已关注");
                } else {
                    followView.setText("关注");
                }
            }
        });
        viewModel.getFollowState().observe(this, new SimpleObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean followed) {
                super.onSuccess(followed);
                // The new state picks both the toast and the label: true means the teacher is now
                // followed, false means following was cancelled.
                if (followed) {
                    ToastUtil.show("关注成功");
                    followView.setText("已关注");
                } else {
                    ToastUtil.show("取消成功");
                    followView.setText("关注");
                }
            }
        });
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String id = intent.getStringExtra("id");
        // The result arrives through the teacher observer, which then fills the header and the
        // pages.
        viewModel.loadTeacher(id);
        final int tabMainColor = ColorUtil.getColor(this, R.color.color_title);
        final int tabTitleColor = ColorUtil.getColor(this, R.color.colorPrimary);
        // The three arrays run in parallel, one entry per tab, so the five entries must stay
        // aligned by index and a new tab needs an entry in each.
        List<HLCommonNavigation.TabItem> items = new HLCommonNavigation.TabItem
                .TabItemBuilder()
                .setIconRes(new int[]{
                        tabMainColor, tabMainColor,
                        tabMainColor, tabMainColor,
                        tabMainColor,
                })
                .setTextColor(new int[]{
                        tabTitleColor, tabTitleColor,
                        tabTitleColor, tabTitleColor,
                        tabTitleColor,
                })
                .setTitles(new String[]{
                        "介绍", "课程", "套餐", "直播", "看点",
                })
                .build();
        TabItemAdapter adapter = new TabItemAdapter(items);
        navigation.setAdapter(adapter);
        // Binding happens here, before the teacher, and with it the pager adapter, has arrived.
        navigation.bindViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == followButton) {
            // Only asks the view model to switch; the label changes when getFollowState delivers
            // the new value.
            viewModel.toggleFollow();
        }
    }
}
