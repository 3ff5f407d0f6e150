/*
 * Covers the invite tab of the activities home and the invite-activity details. Paging is checked
 * through both the list's item count and the isLastPage flag of the view model's latest state. The
 * details tests walk joining, exchanging a prize and cancelling against backend data. Requests for
 * unknown ids are sent through ActivityRepository directly, and their answers must carry the
 * refusal messages.
 */
package com.torlavex.module.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.activities.activity.InvitedUserDetailsActivity;
import com.torlavex.module.activities.data.entity.ActivitiesBean;
import com.torlavex.module.activities.fragment.InviteUserFragment;
import com.torlavex.module.activities.viewmodel.InvitedUserViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activities.remote.ActivityRepository;
import app.base.AppServices;
import backend.BackendServer;
import host.Views;

/** The invite tab of the activities home and the details of an invite activity. */
@RunWith(RobolectricTestRunner.class)
public class InviteUserTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** 17 activities come 15 a page: after the first page more can load, the second is the last. */
    @Test
    public void pagesUpToTheLastPage() {
        Fragment home = AppServices.getInstance().getCouponService().createActHomeFragment();
        Screens.show(home);
        InviteUserFragment page = Screens.page(home, InviteUserFragment.class);
        // Through this provider the test reads the list state the page posts.
        InvitedUserViewModel viewModel = new BaseViewModelProvider(page).get(InvitedUserViewModel.class);
        RecyclerView list = page.getView().findViewById(R.id.rv_content);
        // The first page holds 15 of the 17 activities.
        Views.await(() -> list.getAdapter().getItemCount() == 15);
        // Read after the wait, so the state value is not null here.
        assertFalse(lastState(viewModel).getData().isLastPage());

        // Calls the page's load-more directly, in place of scrolling to the end.
        page.onLoadMore();
        // 15 + 2 = 17 shows the second page was appended, not replacing the first.
        Views.await(() -> list.getAdapter().getItemCount() == 17);
        assertTrue(lastState(viewModel).getData().isLastPage());
    }

    private static UIState<PageBean<ActivitiesBean>> lastState(InvitedUserViewModel viewModel) {
        return viewModel.getActivitiesLiveData().getValue();
    }

    /** A tapped activity opens its details; there the user joins it and is asked to invite friends. */
    @Test
    public void opensAnActivityAndJoinsIt() {
        Fragment home = AppServices.getInstance().getCouponService().createActHomeFragment();
        Activity host = Screens.show(home);
        // The activity with this title is expected to carry id a2.
        Views.tap(home.getView(), "邀新领题库");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InvitedUserDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a2", intent.getStringExtra("id"));

        // Built from the captured intent, so the details get the same id the tab sent.
        Activity details = Robolectric.buildActivity(InvitedUserDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        Views.awaitText(root, "邀新领题库");
        Views.tap(root, "立即参加");
        // Joining changes the action to inviting friends.
        Views.awaitText(root, "邀请好友");
    }

    /** Once the invitations are complete a prize is exchanged and becomes owned; cancelling leaves the activity. */
    @Test
    public void exchangesAPrizeAndCancels() {
        // joinedId p-a3 names a participation that already has the invitations complete.
        Intent intent = new Intent().putExtra("id", "a3").putExtra("joinedId", "p-a3");
        Activity details = Robolectric.buildActivity(InvitedUserDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        Views.awaitText(root, "全栈开发套餐");
        Views.tap(root, "兑换");
        // After the exchange the prize is owned and offers study.
        Views.awaitText(root, "学习");
        Views.tap(root, "取消参与");
        // Cancelling returns the activity to its not-joined state.
        Views.awaitText(root, "立即参加");
    }

    /** Joining or cancelling an activity the data does not hold is refused as its details are, exchanging for a participation it does not hold too. */
    @Test
    public void anUnknownActivityIsRefused() {
        // Views.answer runs the request and returns its answer, whose message is compared.
        assertEquals("活动不存在", Views.answer(new ActivityRepository().joinParticipation("a99")).getMessage());
        assertEquals("活动不存在", Views.answer(new ActivityRepository().cancelInvite("a99")).getMessage());
        // The exchange is refused because the data holds no participation p-a4.
        assertEquals("参与记录不存在", Views.answer(new ActivityRepository().exchangePackage("p-a4", "b1")).getMessage());
    }
}
