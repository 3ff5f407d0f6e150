/*
 * Holds relative request paths as interface constants, which are implicitly public static final.
 * ActivityRepository passes them to ApiService calls, and each path starts with its service
 * prefix: saas-activity, saas-user or saas-system.
 */
package activities.remote;

/**
 * 定义活动相关的Api Endpoints
 */

public interface ApiEndpoints {
    /**
     * 取消邀请接口
     */
    String ACTIVITY_INVITE_CANCEL_PATH = "saas-activity/endpoint/activity-invite/cancel";

    /**
     * 可用优惠券，根据优惠券使用类型获取优惠券信息
     */
    String COUPON_AVAILABLE_REGISTER_PATH = "saas-activity/endpoint/coupon-info/available-register";

    /**
     * 可用优惠券，根据优惠券使用类型获取优惠券信息
     */
    String COUPON_AVAILABLE_STUDY_PATH = "saas-activity/endpoint/coupon-info/available-study";

    /**
     * 可用优惠券，根据优惠券使用类型获取优惠券信息
     */
    String COUPON_AVAILABLE_INVITE_PATH = "saas-activity/endpoint/coupon-info/available-invite";

    /**
     * 可用优惠券， 根据优惠券使用类型获取优惠券信息
     */
    String COUPON_AVAILABLE_INFO_PATH = "saas-activity/endpoint/coupon-info/available-info";

    /**
     * 课程详情
     */
    String COURSE_DETAIL_BASE_PATH = "saas-system/endpoint/course-info/detail-base";

    /**
     * 我的分享
     */
    String USER_GIVE_PAGER_PATH = "saas-user/endpoint/user-give/pager";

    /**
     *  我的课程
     */
    String USER_COURSE_PAGER_PATH = "saas-user/endpoint/user-course/pager";

    /**
     * 我的考试
     */
    String USER_EXAM_PAGER_PATH = "saas-user/endpoint/user-exam/pager";

    /**
     *  查询单个分享详情
     */
    String USER_GIVE_DETAIL_PATH = "saas-user/endpoint/user-give/detail";

    /**
     * 分享信息
     */
    String USER_GIVE_SHARE_PATH = "saas-user/endpoint/user-give/share";

    /**
     * 根据优惠券id查询优惠券信息
     */
    String COUPON_DETAIL_PATH = "saas-activity/endpoint/coupon-info/detail";

    /**
     *  领取
     */
    String COUPON_RECEIVE_CONTENT_PATH = "saas-activity/endpoint/coupon-info/receive-content";


    /**
     * 领取优惠券
     */
    String COUPON_RECEIVE_PATH = "saas-activity/endpoint/coupon-info/receive";

    /**
     * 可用优惠券
     */
    String COUPON_AVAILABLE_PATH = "saas-activity/endpoint/coupon-info/available";

    /**
     * 优惠券分页数据
     */
    String COUPON_PAGER_PATH = "saas-activity/endpoint/coupon-info/pager";

    /**
     * 用户活动信息
     */
    String USER_ACTIVITY_INFO_PATH = "saas-user/endpoint/user-info/activity-info";

    /**
     * 分页查询活动信息
     */
    String ACTIVITY_PAGER_PATH = "saas-activity/endpoint/activity-info/pager-by-tenant";

    /**
     * 参与活动
     */
    String PARTICIPATION_PATH = "saas-activity/endpoint/activity-invite/participation";

    /**
     * 获得活动邀请信息
     */
    String ACTIVITY_INVITE_INFO_PATH = "saas-activity/endpoint/activity-invite/info";

    /**
     * 每日签到
     */
    String SIGN_NORMAL_PATH = "saas-user/endpoint/user-sign/sign-normal";

    /**
     * Used by exchangePackage as a form post carrying participation_id and package_id.
     */
    String EXCHANGE_PACKAGE_PATH = "saas-activity/endpoint/activity-invite/exchange-package";

    /**
     * Used by exchangeCourse as a form post carrying participation_id and course_id.
     */
    String EXCHANGE_COURSE_PATH = "saas-activity/endpoint/activity-invite/exchange-course";

    /**
     * Used by exchangeSubject as a form post carrying participation_id and subject_id.
     */
    String EXCHANGE_SUBJECT_PATH = "saas-activity/endpoint/activity-invite/exchange-subject";
}
