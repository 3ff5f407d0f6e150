/*
 * Central table of backend endpoint paths, grouped under banner comments by feature: goods and
 * orders, live, course catalogue, home, course list, teacher details and exam. Each value is a
 * path with no host and no leading slash, so callers must join it to a base URL. Two path styles
 * coexist, "saas-<service>/endpoint/..." and "<module>/api/...". Several live endpoints come in
 * pairs, where the "-by-user" variant is the logged-in one. As interface fields, all paths are
 * implicitly public static final and are reachable through the interface name or any implementing
 * class.
 */
package app.content.remote;

/**
 * 接口地址
 */
public interface ApiPaths {
    //  ============================= 商品模块 ============================

    //商品章节列表
    String courseChapterList = "saas-system/endpoint/course-info/chapter-list";

    //课程详情-学习记录
    String userStudyRecord = "saas-user/endpoint/user-study/record";
    /**
     * Falls under the study-record heading and shares the "saas-user/endpoint/user-study/" prefix
     * with userStudyRecord; only the last segment differs.
     */
    String userStudyBegin = "saas-user/endpoint/user-study/begin";


    //用户钱包信息
    String userWallet = "user/api/user/wallet";

    //课程商品订单 - 预付款
    String coursePrepayOrder = "payment/api/order/course/prepay";

    //课程套餐订单 - 预付款
    String packagePrepayOrder = "payment/api/order/package/prepay";

    //团购订单 - 预付款
    String groupPrepayOrder = "payment/api/order/group/prepay";

    //课程商品订单创建
    String courseCreateOrder = "payment/api/order/course/create";

    //拼团订单创建
    String groupOrderCreate = "payment/api/group/order/create";

    //套餐订单创建
    String packageOrderCreate = "payment/api/package/order/create";

    //  ============================= 商品模块 ============================
    //  ============================= 直播模块 ============================

    //首页直播Banner
    String liveBanner = "live/api/live/liveBanner";

    //课程详情-直播课程
    String liveTime = "saas-live/endpoint/live/live-time";

    //直播接口已登录
    String liveTimeByUser = "saas-live/endpoint/live/live-time-by-user";

    //直播时间
    String liveDay = "saas-live/endpoint/live/day";

    //直播时间已登录
    String liveDayByUser = "saas-live/endpoint/live/day-by-user";

    //拉流地址
    String pullStreamAddress = "saas-live/endpoint/live/pull-stream-address";

    //直播列表
    String liveList = "saas-live/endpoint/live/list";

    //直播列表已登录
    String liveListByUser = "saas-live/endpoint/live/list-by-user";

    //直播列表（通过讲师id分组）
    String liveListByTeacher = "saas-live/endpoint/live/list-by-teacher";

    //直播状态
    String isLive = "live/api/live/isLive";

    //直播预告介绍
    String liveTeaserInfo = "saas-live/endpoint/live/teaser-info";

    //回放列表
    String liveRecord = "live/api/live/liveRecord";

    //  ============================= 直播模块 ============================

    //   ============================= 课程目录 ============================

    //订阅直播课程
    String userAttentionSubscribe = "saas-user/endpoint/user-attention/subscribe";

    //取消订阅课程
    String userAttentionUnsubscribe = "saas-user/endpoint/user-attention/unsubscribe";

    //小节内容详情-视频
    String courseSectionDetailVideo = "saas-system/endpoint/course-section/detail-video";

    //小节内容详情-音频
    String courseSectionDetailAudio = "saas-system/endpoint/course-section/detail-audio";

    //用户个人信息
    String userPersonalInfo = "saas-user/endpoint/user-info/personal-info";

    //课程回放详情
    String courseSectionDetailRecord = "saas-system/endpoint/course-section/detail-record";

    //   ============================= 课程目录 ============================

    //   ============================= 首页 ================================

    //获取系统Banner配置信息
    String bannerInfoList = "saas-general/endpoint/banner-info/list";

    //小节内容详情 - 直播
    String courseSectionDetailLive = "saas-system/endpoint/course-section/detail-live";

    //系统导航栏配置信息
    String menuGridList = "saas-general/endpoint/menu-grid/list";

    //分页查询讲师的课程
    String coursePagerByTeacher = "saas-system/endpoint/course-info/pager-by-teacher";

    //读取模块区块配置
    String tenantBlockList = "saas-general/endpoint/block-info/tenant-block-list";

    //批量获取讲师信息
    String teacherInfoListBatch = "saas-user/endpoint/teacher-info/list-batch";

    //消息列表
    String msgList = "public/api/msg/list";

    //商品介绍
    String courseListByTeaser = "saas-system/endpoint/course-info/list-by-teaser";

    //查看消息详情
    String msgInfo = "public/api/msg/info";

    //回放详情
    String liveRecordInfo = "saas-live/endpoint/live/record-info";

    //获取未读消息数量
    String msgUnLookCount = "public/api/msg/unLookCount";

    //轮播直播
    String liveRoundRobin = "saas-live/endpoint/live/round-robin";

    //   ============================= 首页 ================================
    //   ============================= 课程列表 ================================

    //搜索栏及搜索词
    String searchBatch = "saas-general/endpoint/search/search-batch";

    //套餐信息
    String packageDetailBase = "saas-system/endpoint/package-info/detail-base";

    //搜索出商品及讲师
    String fullSearchType = "public/api/search/fullSearchType";

    //  商品套餐详情 - 包含项目列表
    String packageItemList = "saas-system/endpoint/package-info/item-list";

    //查询分页课程列表通过类型Id
    String coursePagerByType = "saas-system/endpoint/course-info/pager-by-type";

    //分享
    String userGiveShare = "saas-user/endpoint/user-give/share";

    //获取某级类型的子级类型
    String typeListChildren = "saas-general/endpoint/type-info/list-children";

    //分页查询讲师名下套餐
    String packagePagerByTeacherId = "saas-system/endpoint/package-info/package-info-pager-by-teacher-id";

    //分页查询套餐列表根据类型
    String packagePagerByType = "saas-system/endpoint/package-info/pager-by-type";

    //   ============================= 课程列表 ================================
    //   ============================= 直播课堂 ================================

    //缓存章节列表
    String courseCacheChapterList = "saas-system/endpoint/course-info/cache-chapter-list";

    //  ============================= 直播课堂 ================================

    //    ============================= 直播课程 ================================

    //老师介绍列表
    String teacherInfoPager = "saas-user/endpoint/teacher-info/pager";

    //直播人数
    String liveUserList = "saas-live/endpoint/live/user-list";


    //    ============================= 直播课程 ================================

    //   ============================= 老师详情 ================================

    //关注讲师
    String teacherFollow = "public/api/teacher/follow";

    //取消关注讲师
    String teacherUnFollow = "public/api/teacher/unFollow";

    //获取老师所属类型的子级类型
    String teacherTypeListChildren = "saas-user/endpoint/teacher-type/list-children";

    //讲师详情
    String teacherInfoDetail = "saas-user/endpoint/teacher-info/detail";

    //介绍
    String courseDetailBase = "saas-system/endpoint/course-info/detail-base";

    //相关课程
    String courseRelatedList = "saas-system/endpoint/course-info/related-list";

    //查询分页课程评论
    String commentPagerByCourse = "saas-general/endpoint/comment-info/pager-by-course";

    //查询分页回复评论
    String commentReplyPagerByComment = "saas-general/endpoint/comment-reply/pager-by-comment";

    //    点赞评论
    String commentLike = "saas-general/endpoint/comment-info/like";

    //取消点赞
    String commentLikeCancel = "saas-general/endpoint/comment-info/like-cancel";

    //课程评论
    String commentPublishForCourse = "saas-general/endpoint/comment-info/publish-for-course";

    //回复评论
    String commentPublishReply = "saas-general/endpoint/comment-reply/publish-reply";

    //                ******************** 考试 ********************
    //小节信息
    String querySectionInfo ="course/api/course/querySectionInfo";

}
