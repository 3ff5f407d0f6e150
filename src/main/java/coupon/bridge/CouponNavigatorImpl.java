/*
 * Carries out coupon navigation requests. It creates the activities home fragment and the coupon
 * tips fragment, opens the invited-user details screen, shows a coupon dialog and fetches coupon
 * info. JSON payloads are parsed into a coupon object with the shared Gson instance before a
 * fragment or dialog is built. The four fetch methods differ only in whether summary or detail
 * state is read and whether an activity or a fragment supplies the view model and lifecycle. All
 * four go through request, which passes results on to the callback.
 */
package coupon.bridge;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.activities.activity.InvitedUserDetailsActivity;
import com.torlavex.module.activities.dialog.CouponDialog;
import com.torlavex.module.activities.fragment.ActHomeFragment;
import com.torlavex.module.activities.fragment.CouponTipsBottomFragment;
import com.torlavex.module.activities.viewmodel.AvailableCouponInfoViewModel;

import app.ui.util.GsonProvider;
import app.platform.common.service.callback.ResultCallback;
import app.platform.common.service.navigator.CouponNavigator;

public class CouponNavigatorImpl implements CouponNavigator {

    @Override
    public Fragment createActHomeFragment() {
        return new ActHomeFragment();
    }

    @Override
    public void requestSummaryInActivity(FragmentActivity activity, int useType, ResultCallback callback) {
        // The view model is scoped to the activity, so repeated calls reuse one instance and
        // replace the previous observer of the same summary state each time.
        AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(activity).get(AvailableCouponInfoViewModel.class);
        request(viewModel, viewModel.getSummaryState(), activity, useType, callback);
    }

    @Override
    public void refreshActHome(Fragment fragment) {
        // Fragments of any other type are ignored.
        if (fragment instanceof ActHomeFragment) {
            ((ActHomeFragment) fragment).onRefresh();
        }
    }

    @Override
    public Fragment createCouponTipsFragment(String json) {
        // Malformed JSON makes Gson throw before any fragment is created.
        CouponBean couponBean = GsonProvider.getInstance().getGson().fromJson(json, CouponBean.class);
        return CouponTipsBottomFragment.newInstance(couponBean);
    }

    @Override
    public void openInvitedUserDetails(Context context, String activityId, String joinedId) {
        InvitedUserDetailsActivity.start(context, activityId, joinedId);
    }

    @Override
    public void showCouponDialog(FragmentManager fragmentManager, String json) {
        CouponBean couponBean = GsonProvider.getInstance().getGson().fromJson(json, CouponBean.class);
        // The dialog's simple class name is used as its fragment tag.
        CouponDialog.newInstance(couponBean)
                .show(fragmentManager, CouponDialog.class.getSimpleName());
    }

    @Override
    public void requestDetailInActivity(FragmentActivity activity, int useType, ResultCallback callback) {
        // The observer is attached before the load is started; a value the state already holds
        // is not passed to the callback.
        AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(activity).get(AvailableCouponInfoViewModel.class);
        request(viewModel, viewModel.getDetailState(), activity, useType, callback);
    }

    @Override
    public void requestDetailInFragment(Fragment fragment, int useType, ResultCallback callback) {
        // Here the fragment, not its activity, supplies the view model and the lifecycle, so the
        // observer ends with the fragment's lifecycle.
        AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(fragment).get(AvailableCouponInfoViewModel.class);
        request(viewModel, viewModel.getDetailState(), fragment, useType, callback);
    }

    @Override
    public void requestSummaryInFragment(Fragment fragment, int useType, ResultCallback callback) {
        AvailableCouponInfoViewModel viewModel = new BaseViewModelProvider(fragment).get(AvailableCouponInfoViewModel.class);
        request(viewModel, viewModel.getSummaryState(), fragment, useType, callback);
    }

    /**
     * Replaces the owner's observer of the state with one for this callback, then starts the load.
     * The observer is attached before the load, and a value the state already holds is not passed
     * to the callback.
     */
    private static void request(AvailableCouponInfoViewModel viewModel, LiveData<UIState<String>> state,
                                LifecycleOwner owner, int useType, ResultCallback callback) {
        // Without this removal, a callback from an earlier request would keep receiving values
        // alongside the new one.
        state.removeObservers(owner);
        // A one-element array lets the anonymous observer read a flag that changes after the
        // observer is created. LiveData hands a started owner its current value inside observe,
        // while the flag is still false, so that delivery is dropped.
        final boolean[] requested = {false};
        state.observe(owner, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (requested[0]) {
                    // The observer stays attached after the first result, so later values of this
                    // state also reach this callback until the next request on the same owner
                    // replaces it.
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (requested[0]) {
                    callback.onFailure(errMsg);
                }
            }
        });
        // Set only after observe returns, so only values posted from here on are passed to the
        // callback.
        requested[0] = true;
        viewModel.loadCouponInfo(useType);
    }
}
