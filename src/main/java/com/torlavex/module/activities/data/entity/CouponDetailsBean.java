/*
 * Holds one coupon's details parsed from JSON and turns the raw fields into display text: the
 * discount rule, obtain type, expiry date, use scope and bracketed title lists. The course,
 * subject and package lists feed both the counts and the title strings. These lists must be
 * non-null before any of those methods run, because size(), isEmpty() and iteration are called on
 * them directly. The two KVEntity lists are only stored and returned here, and their setters let
 * callers fill them after parsing.
 */
package com.torlavex.module.activities.data.entity;

import com.google.gson.annotations.SerializedName;

import app.ui.util.DateUtil;
import app.ui.util.MoneyFormatter;

import java.util.List;

/**
 * 优惠券详情的bean
 */
public class CouponDetailsBean {
    /** 优惠券标题 */
    @SerializedName("coupon_title")
    private String couponTitle;
    /** 固定金额优惠(满减) */
    private static final int DISCOUNT_TYPE_OF_FIXED_AMOUNT = 1;
    /** 固定折扣优惠(打折) */
    private static final int DISCOUNT_TYPE_OF_FIXED_DISCOUNT = 2;
    /** 优惠类型（1固定金额优惠 2固定折扣优惠 3部分类目商品优惠） */
    @SerializedName("coupon_discount_type")
    private int discountType;
    /** 优惠券失效时间 */
    @SerializedName("expireTime")
    private String expireTime;
    /** 优惠金额 */
    @SerializedName("amount_relief")
    private double amountRelief;
    /** 领取类型1自动领取2手动领取 */
    @SerializedName("coupon_obtain_type")
    private int obtainType;

    /**
     * Values of obtainType. getObtainTypeText turns 1 into 自动获得 (obtained automatically) and 2
     * into 手动获得 (obtained manually); any other value gives an empty string.
     */
    private static final int OBTAIN_TYPE_OF_AUTOMATIC = 1;
    private static final int OBTAIN_TYPE_OF_CHOOSING = 2;
    /** 使用门槛 */
    @SerializedName("threshold_price")
    private double thresholdPrice;
    /** 优惠券类型1课程包2单品课程3题库 */
    @SerializedName("coupon_type")
    private int useType;
    /** 课程列表 */
    @SerializedName("course_list")
    private List<PresentInfo> courseList;
    /** 题库列表 */
    @SerializedName("subject_list")
    private List<PresentInfo> subjectList;
    /** 课程包列表 */
    @SerializedName("package_list")
    private List<PresentInfo> packageList;
    /** 适用范围信息列表 */
    private List<KVEntity> detailsInfoList;
    /** 领取的信息列表 */
    private List<KVEntity> dialogInfoList;

    public void setDetailsInfoList(List<KVEntity> detailsInfoList) {
        this.detailsInfoList = detailsInfoList;
    }

    public void setDialogInfoList(List<KVEntity> dialogInfoList) {
        this.dialogInfoList = dialogInfoList;
    }

    /**
     * Joins the nonzero counts in a fixed order: courses, then packages, then subjects. Each
     * appears as 共N plus its unit, with no separator. For example, 2 courses, no packages and 3
     * subjects give 共2课程共3题库, and all empty lists give "".
     */
    public String getScopeOfUse() {
        StringBuilder sb = new StringBuilder();
        if (0 != getAmountCourse()) {
            sb.append("共").append(getAmountCourse()).append("课程");
        }
        if (!packageList.isEmpty()) {
            sb.append("共").append(packageList.size()).append("套餐");
        }
        if (0 != getAmountSubject()) {
            sb.append("共").append(getAmountSubject()).append("题库");
        }
        return sb.toString();
    }

    /**
     * Type 1 gives 满{threshold}减{relief} and type 2 gives 满{threshold}打{relief}折, with both
     * numbers passed through MoneyFormatter.format. For type 2, amountRelief therefore holds the
     * discount figure. Any other type, including 3, returns "".
     */
    public String getDiscountTypeText() {
        if (DISCOUNT_TYPE_OF_FIXED_AMOUNT == discountType)
            return String.format("满%s减%s", MoneyFormatter.format(thresholdPrice), MoneyFormatter.format(amountRelief));
        
        if (DISCOUNT_TYPE_OF_FIXED_DISCOUNT == discountType)
            return String.format("满%s打%s折", MoneyFormatter.format(thresholdPrice), MoneyFormatter.format(amountRelief));
        
        return "";
    }

    public String getObtainTypeText() {
        if (OBTAIN_TYPE_OF_AUTOMATIC == obtainType)
            return "自动获得";

        if (OBTAIN_TYPE_OF_CHOOSING == obtainType)
            return "手动获得";

        return "";
    }

    /**
     * Returns the expiry after DateUtil.format, not the raw expireTime string.
     */
    public String getExpireTime() {
        return DateUtil.format(expireTime);
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public double getThresholdPrice() {
        return thresholdPrice;
    }

    public double getAmountRelief() {
        return amountRelief;
    }

    public List<KVEntity> getDetailsInfoList() {
        return detailsInfoList;
    }

    public List<KVEntity> getDialogInfoList() {
        return dialogInfoList;
    }

    /**
     * These counts come straight from the list sizes, so a null list throws NullPointerException
     * instead of giving 0.
     */
    public int getAmountCourse() {
        return courseList.size();
    }

    public int getAmountSubject() {
        return subjectList.size();
    }

    public int getAmountPackage() {
        return packageList.size();
    }

    /**
     * Wraps each course title in 《》 and joins them with no separator: titles A and B give 《A》《B》,
     * and an empty list gives "". The subject and package methods below do the same with their own
     * title field.
     */
    public String getDialogCourseTitleText() {
        StringBuilder sb = new StringBuilder();
        for (PresentInfo info : courseList)
            sb.append("《").append(info.courseTitle).append("》");
        return sb.toString();
    }

    public String getDialogSubjectTitleText() {
        StringBuilder sb = new StringBuilder();
        for (PresentInfo info : subjectList)
            sb.append("《").append(info.subjectTitle).append("》");
        return sb.toString();
    }

    public String getDialogPackageTitleText() {
        StringBuilder sb = new StringBuilder();
        for (PresentInfo info : packageList)
            sb.append("《").append(info.packageTitle).append("》");
        return sb.toString();
    }

    public int getUseType() {
        return useType;
    }

    public int getDiscountType() {
        return discountType;
    }

    public int getObtainType() {
        return obtainType;
    }

    public static class PresentInfo {
        @SerializedName("course_title")
        private String courseTitle;
        @SerializedName("subject_title")
        private String subjectTitle;
        @SerializedName("package_title")
        private String packageTitle;

        /**
         * The private no-argument constructor stops other code from creating entries; Gson can
         * still call it by reflection while parsing.
         */
        private PresentInfo() {}

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getPackageTitle() {
            return packageTitle;
        }

        public String getSubjectTitle() {
            return subjectTitle;
        }
    }
}
