/*
 * Entry points other modules use to reach the coupon and activity screens: fragments to embed,
 * refresh calls, and screens and dialogs opened from a context or fragment manager. Detail and
 * summary requests each come in an activity form and a fragment form. Each takes a useType and
 * answers through a ResultCallback with a string on success or a message on failure.
 */
package app.platform.common.service.navigator;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.platform.common.service.callback.ResultCallback;

/**
 * The activities module's service for other modules (implemented by CouponNavigatorImpl).
 */
public interface CouponNavigator {
    Fragment createActHomeFragment();

    void requestSummaryInActivity(FragmentActivity activity, int useType, ResultCallback callback);

    void refreshActHome(Fragment fragment);

    Fragment createCouponTipsFragment(String json);

    void openInvitedUserDetails(Context context, String activityId, String joinedId);

    void showCouponDialog(FragmentManager fragmentManager, String json);

    void requestDetailInActivity(FragmentActivity activity, int useType, ResultCallback callback);

    void requestDetailInFragment(Fragment fragment, int useType, ResultCallback callback);

    void requestSummaryInFragment(Fragment fragment, int useType, ResultCallback callback);
}
