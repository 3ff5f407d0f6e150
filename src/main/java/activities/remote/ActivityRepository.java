/*
 * Wraps activity, coupon, gift and sign-in network calls as RxJava Observables of UIState values
 * for the UI layer. Each method fills a parameter map, makes one ApiService call (getWithQuery,
 * get, postForm or postEmpty), mostly with a path from ApiEndpoints. Read calls decode through
 * JsonResponseMapper with the shared Gson, and write calls go through ActionResultMapper. Several
 * methods then reshape the payload in a map step: they add label/value lists, serialise it to a
 * string, or turn coupon beans into AdapterItem rows. The client and gson fields are the only
 * shared state, and no method reassigns them.
 */
package activities.remote;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.activities.data.entity.ActivitiesBean;
import com.torlavex.module.activities.data.entity.ActivityDetailsBean;
import com.torlavex.module.activities.data.entity.CouponDetailsBean;
import com.torlavex.module.activities.data.entity.CouponHomeBean;
import com.torlavex.module.activities.data.entity.KVEntity;
import com.torlavex.module.activities.data.entity.PresentReceivedBean;
import com.torlavex.module.activities.data.entity.PresentSharedBean;
import com.torlavex.module.activities.data.entity.PresentSharedDetailsBean;

import app.activities.item.AvailableCouponItem;
import app.activities.item.CouponHeaderItem;
import app.activities.item.ExpiredCouponItem;
import app.activities.item.OwnedCouponItem;
import app.base.AdapterItem;
import app.base.network.ApiService;
import app.base.network.RetrofitClient;
import app.base.network.mapper.ActionResultMapper;
import app.base.network.mapper.ErrorStateFunction;
import app.base.network.mapper.JsonResponseMapper;
import app.ui.util.GsonProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static io.reactivex.android.schedulers.AndroidSchedulers.mainThread;
import static io.reactivex.schedulers.Schedulers.io;

/**
 * Repository for activity, coupon, gift and sign-in requests. Every method builds a cold stream;
 * nothing is sent until a caller subscribes. The usual chain runs the request on the io()
 * scheduler, maps the response into a UIState, emits a loading state first, turns errors into an
 * error state, and delivers on the mainThread() scheduler.
 */
public class ActivityRepository {
    /**
     * Retrofit service obtained once per repository instance; every method below sends its request
     * through it.
     */
    private ApiService client = RetrofitClient.getApiService();
    /**
     * Shared Gson handed to each JsonResponseMapper, so all typed responses decode with the same
     * configuration.
     */
    private Gson gson = GsonProvider.getInstance().getGson();

    /**
     * Form-posts the activity id; the result carries no typed payload, only the action outcome
     * from ActionResultMapper.
     */
    public Observable<UIState<Object>> cancelInvite(String activityId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("activity_id", activityId);
        // The order matters here and in every chain built the same way. startWith comes after the
        // mapper, so the loading item never passes through it. onErrorReturn comes after
        // startWith, so a failure ends the stream with one error item after the loading item.
        // observeOn comes last, so both items reach the subscriber on the main thread.
        return client.postForm(ApiEndpoints.ACTIVITY_INVITE_CANCEL_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Queries invite details by activity id and participation id and post-processes the decoded
     * bean before delivery.
     */
    public Observable<UIState<ActivityDetailsBean>> getInviteInfo(String activityId, String participationId) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("activity_id", activityId);
        map.put("participation_id", participationId);
        return client.getWithQuery(ApiEndpoints.ACTIVITY_INVITE_INFO_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<ActivityDetailsBean>() {}))
                .map(new Function<UIState<ActivityDetailsBean>, UIState<ActivityDetailsBean>>() {
                    // Because startWith is placed after this map, the null-data loading item never
                    // reaches apply.
                    @Override
                    public UIState<ActivityDetailsBean> apply(@NonNull UIState<ActivityDetailsBean> activityDetailsBeanUIState) throws Exception {
                        // convertData mutates the decoded bean in place. If the mapper emitted a
                        // state with null data, this line throws, and onErrorReturn further down
                        // turns that into an error state.
                        activityDetailsBeanUIState.getData().convertData();
                        // The same UIState instance is passed on; only its payload was changed.
                        return activityDetailsBeanUIState;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Chooses the endpoint from useType: 0 info, 1 register, 2 invite, 3 study. It emits the
     * coupon as JSON text, or an empty string when the coupon has no id.
     */
    public Observable<UIState<String>> getAvailableCouponInfo(int useType) {
        // Any useType outside 0 to 3 leaves this initial value as the request path.
        String path = "";
        if (useType == 0) {
            path = ApiEndpoints.COUPON_AVAILABLE_INFO_PATH;
        } else if (useType == 1) {
            path = ApiEndpoints.COUPON_AVAILABLE_REGISTER_PATH;
        } else if (useType == 2) {
            path = ApiEndpoints.COUPON_AVAILABLE_INVITE_PATH;
        } else if (useType == 3) {
            path = ApiEndpoints.COUPON_AVAILABLE_STUDY_PATH;
        }
        return client.get(path)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<CouponBean>() {}))
                .map(new Function<UIState<CouponBean>, UIState<String>>() {
                    // Converts the typed coupon state into a string state by cloning the UIState
                    // with new data.
                    @Override
                    public UIState<String> apply(@NonNull UIState<CouponBean> couponBeanUIState) throws Exception {
                        // The loading item is added after this map, so data here always comes from
                        // a decoded response.
                        CouponBean data = couponBeanUIState.getData();
                        // TextUtils.isEmpty treats both null and "" as empty. A coupon with id
                        // "c1" becomes its Gson JSON text, while a missing or blank id yields "".
                        return couponBeanUIState.clone(!TextUtils.isEmpty(data.getId()) ? GsonProvider.getInstance().getGson().toJson(data) : "");
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Loads one coupon by id and type, then attaches two label/value lists that the screen
     * renders: a fixed details list and a dialog list that depends on which amounts are non-zero.
     */
    public Observable<UIState<CouponDetailsBean>> getCouponDetail(String couponId, int type) {
        // The type value is sent as an integer query parameter next to coupon_id.
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("coupon_id", couponId);
        map.put("type", type);
        return client.getWithQuery(ApiEndpoints.COUPON_DETAIL_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<CouponDetailsBean>() {}))
                .map(new Function<UIState<CouponDetailsBean>, UIState<CouponDetailsBean>>() {
                    @Override
                    public UIState<CouponDetailsBean> apply(@NonNull UIState<CouponDetailsBean> couponDetailsBeanUIState) throws Exception {
                        // The bean is mutated in place and returned in the same UIState, so
                        // callers read the lists from the original payload object.
                        CouponDetailsBean couponDetailsBean = couponDetailsBeanUIState.getData();
                        // Always five entries in a fixed order: title, obtain type, discount type,
                        // expiry and usage condition.
                        List<KVEntity> detailsInfoList = new ArrayList<>();
                        detailsInfoList.add(new KVEntity("活动标题:", couponDetailsBean.getCouponTitle()));
                        detailsInfoList.add(new KVEntity("获得方式:", couponDetailsBean.getObtainTypeText()));
                        detailsInfoList.add(new KVEntity("优惠方式:", couponDetailsBean.getDiscountTypeText()));
                        // The expiry time is substituted into the template's single %s
                        // placeholder.
                        detailsInfoList.add(new KVEntity("活动有效期:", String.format("即日起至%s", couponDetailsBean.getExpireTime())));
                        // Only useType 1 selects the first usage text; every other value,
                        // including 0, falls to the second.
                        detailsInfoList.add(new KVEntity("使用条件:", couponDetailsBean.getUseType() == 1 ? "独占使用" : "混合使用"));
                        couponDetailsBean.setDetailsInfoList(detailsInfoList);
                        // Built only from the non-zero amounts below, so it can hold zero to three
                        // entries.
                        List<KVEntity> dialogInfoList = new ArrayList<>();
                        // Each amount becomes the count in its entry's key. For example, course 2,
                        // package 0 and subject 5 give two entries, course first and subject
                        // second.
                        int amountCourse = couponDetailsBean.getAmountCourse();
                        int amountPackage = couponDetailsBean.getAmountPackage();
                        int amountSubject = couponDetailsBean.getAmountSubject();
                        // A zero amount omits that entry entirely instead of showing a zero count.
                        if (amountCourse != 0) {
                            dialogInfoList.add(new KVEntity(String.format("适用于%s课程", amountCourse), couponDetailsBean.getDialogCourseTitleText()));
                        }
                        if (amountPackage != 0) {
                            dialogInfoList.add(new KVEntity(String.format("适用于%s课程", amountPackage), couponDetailsBean.getDialogPackageTitleText()));
                        }
                        if (amountSubject != 0) {
                            dialogInfoList.add(new KVEntity(String.format("适用于%s课程", amountSubject), couponDetailsBean.getDialogSubjectTitleText()));
                        }
                        // When all three amounts are 0, the dialog list is set to an empty list,
                        // not null.
                        couponDetailsBean.setDialogInfoList(dialogInfoList);
                        return couponDetailsBeanUIState;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Requests share information for one gift, sending content id, content type and gift id as
     * query parameters, and passes the decoded bean through unchanged.
     */
    public Observable<UIState<PresentPostInfoBean>> shareGive(String contentId, int contentType, String giveId) {
        Map<String, Object> map = new ArrayMap<>(3);
        map.put("content_id", contentId);
        map.put("content_type", contentType);
        map.put("give_id", giveId);
        return client.getWithQuery(ApiEndpoints.USER_GIVE_SHARE_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<PresentPostInfoBean>() {}))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Loads one shared gift by id and attaches a four-entry label/value list built from its
     * fields.
     */
    public Observable<UIState<PresentSharedDetailsBean>> getGiveDetail(String giveId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("give_id", giveId);
        return client.getWithQuery(ApiEndpoints.USER_GIVE_DETAIL_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<PresentSharedDetailsBean>() {}))
                .map(new Function<UIState<PresentSharedDetailsBean>, UIState<PresentSharedDetailsBean>>() {
                    @Override
                    public UIState<PresentSharedDetailsBean> apply(@NonNull UIState<PresentSharedDetailsBean> details) throws Exception {
                        // The mutation happens on the decoded bean. A null payload throws here and
                        // is turned into an error state downstream.
                        PresentSharedDetailsBean data = details.getData();
                        List<KVEntity> detailsList = new ArrayList<>();
                        detailsList.add(new KVEntity("课程标题：", data.getContentTitle()));
                        // Two placeholders, filled in order: user count, then expire-in. For
                        // example, 3 and 7 substitute as "3" and "7" at those positions.
                        detailsList.add(new KVEntity("优惠方式：", String.format("分享%s人,%s天课程权限", data.getGiveUserCount(), data.getGiveExpireIn())));
                        // The share score fills the single placeholder of the per-claim points
                        // text.
                        detailsList.add(new KVEntity("获得积分：", String.format("每领取1人获得%s积分", data.getShareScore())));
                        detailsList.add(new KVEntity("分享时间：", data.getShareTime()));
                        data.setDetailsList(detailsList);
                        return details;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Fetches the current user's activity info with no parameters and passes the decoded UserBean
     * through unchanged.
     */
    public Observable<UIState<UserBean>> getUserActivityInfo() {
        return client.get(ApiEndpoints.USER_ACTIVITY_INFO_PATH)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<UserBean>() {}))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Form-posts the activity id to join the activity; only the action outcome is emitted after
     * the loading item.
     */
    public Observable<UIState<Object>> joinParticipation(String activityId) {
        Map<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        return client.postForm(ApiEndpoints.PARTICIPATION_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * @param type 活动类型
     */
    public Observable<UIState<PageBean<ActivitiesBean>>> getActivityPage(int page, int type) {
        // Page size is fixed at 15 records per request; page goes out as "current" and type as
        // "activity_type".
        Map<String, Object> map = new HashMap<>(3);
        map.put("activity_type", type);
        map.put("current", page);
        map.put("size", 15);
        return client.getWithQuery(ApiEndpoints.ACTIVITY_PAGER_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<PageBean<ActivitiesBean>>() {}))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * This chain has no loading state, no error mapping and no observeOn. Errors reach the
     * subscriber as stream errors, and results arrive on the io() scheduler.
     */
    public Observable<UIState<List<AdapterItem>>> getAvailableCoupons() {
        // Each coupon in the decoded list becomes one AvailableCouponItem, in response order.
        return client.get(ApiEndpoints.COUPON_AVAILABLE_PATH)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<List<CouponBean>>() {}))
                .map(new Function<UIState<List<CouponBean>>, UIState<List<AdapterItem>>>() {
                    @Override
                    public UIState<List<AdapterItem>> apply(UIState<List<CouponBean>> bean) throws Exception {
                        List<AdapterItem> mItems = new ArrayList<>();
                        // A null list here throws, and with no onErrorReturn the subscriber
                        // receives it as a stream error.
                        for (CouponBean couponBean : bean.getData()) {
                            mItems.add(new AvailableCouponItem(couponBean));
                        }
                        return bean.clone(mItems);
                    }
                });
    }

    /**
     * Builds the coupon home list as sectioned rows: owned, then available, then expired, each
     * preceded by its header item.
     */
    public Observable<UIState<List<AdapterItem>>> getCouponHome() {
        // Requests the empty path directly rather than an ApiEndpoints constant.
        return client.get("")
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<CouponHomeBean>() {}))
                .map(new Function<UIState<CouponHomeBean>, UIState<List<AdapterItem>>>() {
                    @Override
                    public UIState<List<AdapterItem>> apply(@NonNull UIState<CouponHomeBean> bean) throws Exception {
                        List<AdapterItem> mItems = new ArrayList<>();
                        // All three lists are read before any is checked. A null list makes
                        // isEmpty throw, and that becomes an error state through onErrorReturn.
                        CouponHomeBean data = bean.getData();
                        List<CouponBean> ownedList = data.getOwnedList();
                        List<CouponBean> availableList = data.getAvailableList();
                        List<CouponBean> expiredList = data.getExpiredList();
                        // An empty section adds neither its header nor rows. For example, 2 owned,
                        // 0 available and 1 expired give 5 items: header 1, two owned rows, header
                        // 3, one expired row.
                        if (!ownedList.isEmpty()) {
                            mItems.add(new CouponHeaderItem(1));
                            for (CouponBean couponBean : ownedList) {
                                mItems.add(new OwnedCouponItem(couponBean));
                            }
                        }

                        // The available section uses header code 0 and AvailableCouponItem rows.
                        if (!availableList.isEmpty()) {
                            mItems.add(new CouponHeaderItem(0));
                            for (CouponBean couponBean : availableList) {
                                mItems.add(new AvailableCouponItem(couponBean));
                            }
                        }

                        // The expired section uses header code 3 and ExpiredCouponItem rows.
                        if (!expiredList.isEmpty()) {
                            mItems.add(new CouponHeaderItem(3));
                            for (CouponBean couponBean : expiredList) {
                                mItems.add(new ExpiredCouponItem(couponBean));
                            }
                        }

                        // Re-wraps the combined row list in a UIState cloned from the response
                        // state.
                        return bean.clone(mItems);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * @param couponStatus 优惠券状态
     */
    public Observable<UIState<PageBean<AdapterItem>>> getCouponPage(int page, int size, int couponStatus) {
        // Pages coupons by status and turns each record into an AdapterItem row. Like
        // getAvailableCoupons, it emits no loading item, maps no errors and delivers on io().
        Map<String, Object> map = new ArrayMap<>(3);
        map.put("size", size);
        map.put("current", page);
        map.put("coupon_status", couponStatus);
        return client.getWithQuery(ApiEndpoints.COUPON_PAGER_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<PageBean<CouponBean>>() {}))
                .map(new Function<UIState<PageBean<CouponBean>>, UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public UIState<PageBean<AdapterItem>> apply(@NonNull UIState<PageBean<CouponBean>> pageStateInfo) throws Exception {
                        // The typed page is cloned into an AdapterItem page, and its rows are then
                        // replaced with converted items.
                        PageBean<CouponBean> data = pageStateInfo.getData();
                        PageBean<AdapterItem> cloneData = data.clone();
                        List<AdapterItem> mItems = new ArrayList<>();
                        List<CouponBean> records = data.getRows();

                        // Status 1 yields OwnedCouponItem rows and status 3 ExpiredCouponItem
                        // rows; any other status leaves the row list empty.
                        switch (couponStatus) {
                            case 1:
                                for (CouponBean item : records) {
                                    mItems.add(new OwnedCouponItem(item));
                                }
                                break;
                            case 3:
                                for (CouponBean item : records) {
                                    mItems.add(new ExpiredCouponItem(item));
                                }
                                break;
                        }

                        // setRows receives the new list, so the rows of the original typed page
                        // are left as they were.
                        cloneData.setRows(mItems);
                        return pageStateInfo.clone(cloneData);
                    }
                });
    }

    /**
     * Pass-through page of received courses. It has no loading item and no error mapping, so
     * errors arrive as stream errors on io().
     */
    public Observable<UIState<PageBean<PresentReceivedBean>>> getUserCoursePage(int page, int pageSize) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("size", pageSize);
        map.put("current", page);
        return client.getWithQuery(ApiEndpoints.USER_COURSE_PAGER_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<PageBean<PresentReceivedBean>>() {}));
    }

    /**
     * Same pass-through shape as getUserCoursePage, against the exam pager path.
     */
    public Observable<UIState<PageBean<PresentReceivedBean>>> getUserExamPage(int page, int pageSize) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("size", pageSize);
        map.put("current", page);
        return client.getWithQuery(ApiEndpoints.USER_EXAM_PAGER_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<PageBean<PresentReceivedBean>>() {}));
    }

    /**
     * Pass-through page of the user's shared gifts, decoded as PresentSharedBean with no loading
     * or error mapping and delivered on io().
     */
    public Observable<UIState<PageBean<PresentSharedBean>>> getUserGivePage(int page, int pageSize) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("size", pageSize);
        map.put("current", page);
        return client.getWithQuery(ApiEndpoints.USER_GIVE_PAGER_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new JsonResponseMapper(gson, new TypeToken<PageBean<PresentSharedBean>>() {}));
    }

    /**
     * Form-posts a coupon id to claim that coupon; only the action outcome is emitted.
     */
    public Observable<UIState<Object>> receiveCoupon(String couponId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("coupon_id", couponId);
        return client.postForm(ApiEndpoints.COUPON_RECEIVE_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Daily sign-in sends a post with no parameters through postEmpty.
     */
    public Observable<UIState<Object>> signIn() {
        return client.postEmpty(ApiEndpoints.SIGN_NORMAL_PATH)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Each exchange call below form-posts the participation id together with one target id:
     * package, course or subject.
     */
    public Observable<UIState<Object>> exchangePackage(String participationId, String packageId) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("package_id", packageId);
        map.put("participation_id", participationId);
        return client.postForm(ApiEndpoints.EXCHANGE_PACKAGE_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Same exchange shape, sending course_id with participation_id.
     */
    public Observable<UIState<Object>> exchangeCourse(String participationId, String courseId) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("course_id", courseId);
        map.put("participation_id", participationId);
        return client.postForm(ApiEndpoints.EXCHANGE_COURSE_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Same exchange shape, sending subject_id with participation_id.
     */
    public Observable<UIState<Object>> exchangeSubject(String participationId, String subjectId) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("subject_id", subjectId);
        map.put("participation_id", participationId);
        return client.postForm(ApiEndpoints.EXCHANGE_SUBJECT_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }

    /**
     * Form-posts a coupon id to the receive-content path; the chain matches receiveCoupon except
     * for the endpoint.
     */
    public Observable<UIState<Object>> receiveCouponContent(String couponId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("coupon_id", couponId);
        return client.postForm(ApiEndpoints.COUPON_RECEIVE_CONTENT_PATH, map)
                .subscribeOn(io())
                .unsubscribeOn(io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(mainThread());
    }
}
