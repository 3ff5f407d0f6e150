/*
 * Shows the current user's avatar, name and a formatted participation count with a sign-in button,
 * above a tabbed ViewPager. initView binds the views, and initData obtains a fragment-scoped
 * ActHomeViewModel and an activity-scoped ActRefreshViewModel and observes the sign-in and user
 * results. lazyLoad loads the user and attaches the pager adapter. A pull-to-refresh reloads the
 * user, notifies the shared refresh view model so that other pages observing it can reload, and
 * registers this fragment with the app registry, which onDestroy undoes. Either a successful
 * sign-in or a user whose sign-in status is 1 switches the button to its disabled state.
 */
package com.torlavex.module.activities.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.adapter.ActivitiesPagerAdapter;
import com.torlavex.module.activities.viewmodel.ActHomeViewModel;
import com.torlavex.module.activities.viewmodel.ActRefreshViewModel;

import app.ui.util.ToastUtil;
import app.base.AppServices;

/**
 * 活动主页
 */
public class ActHomeFragment extends BaseFragment implements View.OnClickListener, MyRefreshLayout.OnMyRefreshListener {
    private ActHomeViewModel homeViewModel;

    private ViewPager contentPager;
    private TabLayout tabs;
    private MyRefreshLayout refreshLayout;
    private HeaderLayout headerLayout;

    private HttpImageView avatarImage;
    private TextView titleText;
    private TextView descText;
    private Button signInButton;

    /**
     * Obtained with the activity as owner, so the coupon home page in the same activity observes
     * the same refresh signal.
     */
    private ActRefreshViewModel refreshViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_home;
    }

    @Override
    public void initData() {
        FragmentActivity activity = getActivity();

        homeViewModel = new BaseViewModelProvider(this).get(ActHomeViewModel.class);
        refreshViewModel = new BaseViewModelProvider(activity).get(ActRefreshViewModel.class);

        homeViewModel.getSignInLiveData().observe(this, new SimpleObserver<Object>(activity) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                ToastUtil.show("\u7b7e\u5230\u6210\u529f");
                // The static helper lets the anonymous observer reach the private showSignedIn
                // method.
                ActHomeFragment.markSignedIn(ActHomeFragment.this);
            }
        });
        homeViewModel.getUserStateLiveData().observe(this, new SimpleObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                super.onSuccess(user);
                // Ends the pull-to-refresh started in onRefresh with a success flag before the
                // header views are filled in.
                getRefreshLayout(ActHomeFragment.this).finishRefresh(true);
                getAvatarImage(ActHomeFragment.this).setImageUrl(user.getHeadPortrait());
                getTitleText(ActHomeFragment.this).setText(user.getName());
                String prefix = getString(R.string.act_format_amount_join_activity);
                getDescText(ActHomeFragment.this).setText(String.format(prefix, user.getAmountJoinActivity()));
                // Status 1 disables the button in the same way as a successful sign-in; other
                // values leave it alone, so a refresh never enables it again.
                if (user.getSignInStatus() == 1) {
                    markSignedIn(ActHomeFragment.this);
                }
            }
        });
    }

    @Override
    public void initView(View root) {
        headerLayout = root.findViewById(R.id.container_header);
        refreshLayout = root.findViewById(R.id.container_refresh);
        headerLayout.hideBackButton();
        headerLayout.setTitle("\u6d3b\u52a8");

        avatarImage = root.findViewById(R.id.img_head_portrait);
        titleText = root.findViewById(R.id.tv_title);
        descText = root.findViewById(R.id.tv_desc);
        signInButton = root.findViewById(R.id.btn_sign_in);
        tabs = root.findViewById(R.id.tab_layout);
        contentPager = root.findViewById(R.id.vp_content);

        signInButton.setOnClickListener(this);
        refreshLayout.setOnMyRefreshListener(this);

        // Keeps up to two pages on each side of the current one attached, so switching between
        // nearby tabs does not rebuild them.
        contentPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onRefresh() {
        homeViewModel.loadUser();

        // The coupon home page observes this signal and reloads its list.
        refreshViewModel.notifyRefresh();

        // Registration happens on each refresh rather than at creation, so the fragment joins the
        // registry only after the first pull; onDestroy removes it.
        AppServices.getInstance().getRegistry().register(this);
    }

    @Override
    public void onDestroy() {
        AppServices.getInstance().getRegistry().unregister(this);
        super.onDestroy();
    }

    @Override
    public void lazyLoad() {
        homeViewModel.loadUser();

        // The pager adapter is built on the first lazy load and not in initView, so the child
        // pages are created only when this page is first shown; setupWithViewPager then builds the
        // tabs from the adapter.
        ActivitiesPagerAdapter adapter = new ActivitiesPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(adapter);
        tabs.setupWithViewPager(contentPager);
    }

    @Override
    public void onClick(View v) {
        if (v == signInButton) {
            homeViewModel.signIn();
        }
    }

    /**
     * Only disables the button; nothing in this class enables it again.
     */
    private void showSignedIn() {
        signInButton.setText("\u5df2\u7b7e\u5230");
        signInButton.setClickable(false);
        signInButton.setEnabled(false);
    }

    /**
     * These static accessors let the anonymous observers in initData reach private members through
     * an explicit fragment reference.
     */
    public static void markSignedIn(ActHomeFragment fragment) {
        fragment.showSignedIn();
    }

    public static MyRefreshLayout getRefreshLayout(ActHomeFragment fragment) {
        return fragment.refreshLayout;
    }

    public static HttpImageView getAvatarImage(ActHomeFragment fragment) {
        return fragment.avatarImage;
    }

    public static TextView getTitleText(ActHomeFragment fragment) {
        return fragment.titleText;
    }

    public static TextView getDescText(ActHomeFragment fragment) {
        return fragment.descText;
    }

}
