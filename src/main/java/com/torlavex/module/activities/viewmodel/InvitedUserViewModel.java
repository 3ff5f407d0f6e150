/*
 * Drives an invitation screen and its countdown. loadActivityDetail fetches the invite details,
 * stores them in actDetails and derives the ended and joinExpired flags. refreshActivity reads
 * those flags to choose between opening a share dialog and sending the invite-cancel request.
 * startCountdown runs a java.util.Timer that decrements the shared remainingSeconds array on its
 * own thread and posts tickRunnable, and at zero expireRunnable, through handler; both publish one
 * reused Countdown object on countdownState. refreshActivity and requestAction dereference
 * actDetails, so a successful loadActivityDetail must come first.
 */
package com.torlavex.module.activities.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.activities.data.entity.ActivitiesBean;
import com.torlavex.module.activities.data.entity.ActivityDetailsBean;

import app.base.widget.share.ShareDialog;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class InvitedUserViewModel extends ActViewModel {

    /**
     * Set only by a successful loadActivityDetail and null until then.
     */
    private ActivityDetailsBean actDetails;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this view model; the timer thread uses it to hand work back there.
     */
    private Handler handler = new Handler();
    /**
     * Posted 100 ms after the final tick has been queued. It switches the shared countdown to
     * finished and publishes it with postValue, which may be called from any thread.
     */
    private Runnable expireRunnable = new Runnable() {

        @Override
        public void run() {
            countdown.state = Countdown.STATE_FINISHED;
            countdownState.postValue(countdown);
        }
    };

    /**
     * One-element array so the anonymous TimerTask and tickRunnable share one mutable count; the
     * timer thread writes it and the handler thread reads it.
     */
    private final long[] remainingSeconds = new long[1];
    /**
     * One instance reused for every emission, so observers always receive the same object with its
     * fields overwritten in place.
     */
    private Countdown countdown = new Countdown();
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            // Splits the remaining seconds into parts; 90061 seconds gives 90061/60/60/24 = 1 day,
            // 1501/60 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second.
            long days = remainingSeconds[0] / 60 / 60 / 24;
            long hours = remainingSeconds[0] / 60 / 60 % 24;
            long minutes = remainingSeconds[0] / 60 % 60;
            long seconds = remainingSeconds[0] % 60;

            countdown.state = Countdown.STATE_RUNNING;
            countdown.days = days;
            countdown.hours = hours;
            countdown.minutes = minutes;
            countdown.seconds = seconds;
            // setValue must run on the main thread; this runnable gets there only through
            // handler.post, never by a direct call from the timer thread.
            countdownState.setValue(countdown);
            Timber.d("天 %s 小时 %s 分%s 秒%s", days, hours, minutes, seconds);
        }
    };

    /**
     * True when the activity end time was before the device time at the last successful detail
     * load; while true, refreshActivity does nothing.
     */
    private boolean ended;
    /**
     * True when the join expiry time had passed at the last successful load, unless status -1 left
     * the earlier value in place.
     */
    private boolean joinExpired;

    private MutableLiveData<UIState<PageBean<ActivitiesBean>>> activitiesState = new MutableLiveData<>();

    private MutableLiveData<UIState<ActivityDetailsBean>> detailState = new MutableLiveData<>();

    private MutableLiveData<UIState<Object>> remindState = new MutableLiveData<>();

    private MutableLiveData<UIState<Integer>> operationState = new MutableLiveData<>();
    private MutableLiveData<Countdown> countdownState = new MutableLiveData<>();
    private MutableLiveData<UIState<Object>> actionState = new MutableLiveData<>();
    private GregorianCalendar calendar = new GregorianCalendar();
    /**
     * The running countdown timer, if any; replaced by each startCountdown that gets past its
     * early return, and cancelled in onCleared.
     */
    private Timer timer;
    /**
     * Next page for loadActivities; it stays 0 until a refresh sets it to 1.
     */
    private int pageIndex;

    public InvitedUserViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<UIState<Object>> getActionState() {
        return actionState;
    }

    public LiveData<Countdown> getCountdownLiveData() {
        return countdownState;
    }

    public LiveData<UIState<Integer>> getOperationState() {
        return operationState;
    }

    public LiveData<UIState<ActivityDetailsBean>> getDetailLiveData() {
        return detailState;
    }

    public LiveData<UIState<Object>> getRemindLiveData() {
        return remindState;
    }

    public LiveData<UIState<PageBean<ActivitiesBean>>> getActivitiesLiveData() {
        return activitiesState;
    }

    /**
     * Requests page pageIndex, passing the fixed value 1010. A non-refresh call continues from
     * wherever the last successful load left pageIndex.
     */
    public void loadActivities(boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        addPageRequest(repository.getActivityPage(pageIndex, 1010)
                .subscribe(
                        state -> {
                            if (state.isSuccess()) {
                                // Advanced only on success, so after a failure the next call asks
                                // for the same page again.
                                pageIndex++;
                                PageBean<ActivitiesBean> page = state.getData();
                                page.setFirstPage(refresh);
                                // pageIndex was just incremented, so this asks whether the page
                                // after the loaded one is past the total; with 3 pages, loading
                                // page 3 gives 4 > 3.
                                page.setLastPage(pageIndex > page.getTotalPage());

                            }
                            // Failed states are published as received, with no page flags set.
                            activitiesState.setValue(state);
                        }
                ));
    }

    /**
     * Builds the share link from the cached tenant website and the current user's invitation code,
     * then loads the tenant logo as a bitmap. Only onResourceReady opens the dialog, so the dialog
     * appears only after the logo has loaded.
     */
    public void shareActivity(Activity activity) {

        TenantInfoBean infoBean = TenantInfoBean.getCacheData();
        TenantConfigBean configBean = TenantConfigBean.getCacheData();

        UserBean userBean = UserCache.getInstance(getApplication()).getUserCache();
        // Produces the website, then /h5?invitation_code=, then the user's code.
        String shareUrl = String.format("%s/h5?invitation_code=%s", infoBean.getWebSite(), userBean.getInvitationCode());

        HttpImageView.loadBitmap(activity, configBean.getSystem_tenant_logo(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                new ShareDialog.Builder()
                        .setUrl(shareUrl)
                        .setThumb(resource)
                        .setTitle(infoBean.getTenant_name())
                        .setDescription(String.format("【邀请你一起学习！】%s", configBean.getSystem_tenant_slogan()))
                        .create(activity, 0)
                        .show();
            }
        });

    }

    /**
     * Sends exchangePackage with the user id first and the item id second. It republishes the
     * outcome on operationState as state.clone(status), carrying the caller's status value;
     * postValue allows delivery from any thread.
     */
    public void submitPresentAction(String id, String userId, Integer status) {
        addDisposable(
                repository.exchangePackage(userId, id)
                        .subscribe(state -> {
                            operationState.postValue(state.clone(status));
                        })
        );
    }

    /**
     * Same flow as submitPresentAction, but through exchangeCourse.
     */
    public void submitSecondAction(String id, String userId, Integer status) {
        addDisposable(
                repository.exchangeCourse(userId, id)
                        .subscribe(state -> {
                            operationState.postValue(state.clone(status));
                        })
        );
    }

    /**
     * Same flow as submitPresentAction, but through exchangeSubject.
     */
    public void submitThirdAction(String id, String userId, Integer status) {
        addDisposable(
                repository.exchangeSubject(userId, id)
                        .subscribe(state -> {
                            operationState.postValue(state.clone(status));
                        })
        );
    }

    /**
     * Cancels the countdown timer so no new ticks are scheduled once the view model is cleared.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Does nothing once ended. Otherwise, status 1010 with joining still open opens the share
     * dialog, and every other case sends the cancelInvite request.
     */
    public void refreshActivity(Activity activity) {

        if (!ended) {
            if (actDetails.getActInfo().getActStatus() == 1010 && !isJoinExpired()) {
                shareActivity(activity);
            } else {
                loadRemindState();
            }
        }
    }

    public ActivityDetailsBean getActDetails() {
        return actDetails;
    }

    /**
     * Sends cancelInvite for the loaded activity id and publishes the result on remindState;
     * setValue needs the main thread, so the repository stream must deliver there.
     */
    private void loadRemindState() {
        addDisposable(repository.cancelInvite(actDetails.getActInfo().getId())
                .subscribe(new Consumer<UIState<Object>>() {
                    @Override
                    public void accept(UIState<Object> state) throws Exception {
                        remindState.setValue(state);
                    }
                }));
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isJoinExpired() {
        return joinExpired;
    }

    /**
     * Sends the join request for the loaded activity and publishes the result on actionState, with
     * the same main-thread requirement for setValue.
     */
    public void requestAction() {
        addDisposable(repository.joinParticipation(actDetails.getActInfo().getId()).subscribe(new Consumer<UIState<Object>>() {
            @Override
            public void accept(UIState<Object> state) throws Exception {
                actionState.setValue(state);
            }
        }));
    }

    /**
     * Counts whole seconds from the device clock to serverTime. Integer division truncates, so
     * 5500 ms ahead gives 5 and 999 ms gives 0. A zero or negative result returns early and leaves
     * any running timer untouched.
     */
    public void startCountdown(Date serverTime) {

        long localTime = new Date().getTime();
        calendar.setTime(serverTime);
        // 剩余时间： 秒。
        long second = (calendar.getTime().getTime() - localTime) / 1000;

        if (second <= 0) {
            return;
        }

        remainingSeconds[0] = second;

        if (timer != null) {
            timer.cancel();
        }

        // A period of 1000 ms with no initial delay, so the first tick fires at once and already
        // shows one second less than computed.
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Decrements before checking, so a start of 3 shows 2, 1 and then 0; the zero tick
                // cancels the timer, so the count never goes negative.
                remainingSeconds[0] -= 1;
                if (remainingSeconds[0] == 0) {
                    timer.cancel();
                    // The tick posted just below runs first and shows all zeros as running; 100 ms
                    // later expireRunnable switches the same object to finished.
                    handler.postDelayed(expireRunnable, 100);
                }
                handler.post(tickRunnable);
            }
        }, 0, 1000);
    }

    /**
     * Fetches invite info for the activity and sharing user. On success it stores the details and
     * recomputes both flags against the current device time before publishing.
     */
    public void loadActivityDetail(String activityId, String shareUserId) {

        addDisposable(
                repository.getInviteInfo(activityId, shareUserId)
                        .subscribe(new Consumer<UIState<ActivityDetailsBean>>() {
                            @Override
                            public void accept(UIState<ActivityDetailsBean> state) throws Exception {

                                // ended and joinExpired are only updated when the request succeeds;
                                // a failure keeps the earlier values.
                                if (state.isSuccess()) {
                                    actDetails = state.getData();
                                    Date now = new Date();

                                    Date date = actDetails.getActInfo().getActEndTime();
                                    // Uses a strict before, so an end time equal to now still
                                    // counts as not ended.
                                    ended = date.before(now);

                                    // Status -1 skips this, so joinExpired keeps its earlier value.
                                    if (actDetails.getActInfo().getActStatus() != -1) {
                                        joinExpired = actDetails.getActInfo()
                                                .getJoinedExpireTime()
                                                .before(now);
                                    }
                                }

                                // Published after the fields are updated, so observers reading
                                // isEnded, isJoinExpired or getActDetails see the new values;
                                // failures are published too.
                                detailState.setValue(state);
                            }
                        })
        );
    }

    /**
     * Mutable holder emitted by countdownState; a non-static inner class whose fields are
     * overwritten on every tick.
     */
    public class Countdown {
        public static final int STATE_RUNNING = 1;
        public static final int STATE_FINISHED = 0;
        public int state;
        public long days;
        public long hours;
        public long minutes;
        public long seconds;
    }
}
