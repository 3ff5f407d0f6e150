/*
 * Builds RxJava streams that fetch course, bundle, teacher, live, comment, search and notice data
 * through the shared ApiService and reshape the parsed beans into UI states, many of them lists of
 * AdapterItem rows for list screens. Most public methods follow one chain: build a query or form
 * map, run the request on the io scheduler, parse it with JsonResponseMapper or
 * ActionResultMapper, optionally post-process it in a map step, emit a loading state first, turn
 * any error into a state through ErrorStateFunction, and deliver on the Android main thread.
 * getHomeBlocks holds most of the logic. It walks the server's module list, picks row classes by
 * module type and template id, and records the index ranges that some rows need. getFuncTabs
 * reconciles the server's tab list with a Room-backed cache. Several methods drop live-related
 * content when the account's live switch is on.
 */
package app.content.remote;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.http.bean.HttpBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.BundleContentBean;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.core.data.entity.CommentBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.CourseDetailsBean;
import com.torlavex.module.college.core.data.entity.FullSearchBean;
import com.torlavex.module.college.core.data.entity.HomeModuleBean;
import com.torlavex.module.college.core.data.entity.HomeSectionBean;
import com.torlavex.module.college.core.data.entity.HotRecommendBean;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;
import com.torlavex.module.college.core.data.entity.SpaceBean;
import com.torlavex.module.college.core.data.entity.TitleBean;
import com.torlavex.module.college.core.data.entity.live.HomeLiveAdvanceBean;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LiveRecordBean;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.template.AdvertTemplate;

import app.base.AdapterItem;
import app.base.data.session.AccountManager;
import app.base.network.ApiService;
import app.base.network.RetrofitClient;
import app.base.network.mapper.ActionResultMapper;
import app.base.network.mapper.ErrorStateFunction;
import app.base.network.mapper.JsonResponseMapper;
import app.ui.util.DateUtil;
import app.ui.util.GsonProvider;
import app.lib.storage.room.AppDatabase;
import app.course.db.FuncTabCache;
import college.adapter.HotTitleItem;
import college.adapter.LiveInfoItem;
import college.adapter.TeacherItem;
import app.core.college.module.adapter.search.SearchTitleItem;
import app.college.template.BottomHintItem;
import app.college.template.BottomMoreItem;
import app.college.template.BundleTemplate1Item;
import app.college.template.BundleTemplate2Item;
import app.college.template.ComposeSubContent2Item;
import app.college.template.ComposeTemplate1Item;
import app.college.template.ComposeTemplate3Item;
import app.college.template.ComposeTemplate4Item;
import app.college.template.ComposeTemplate5Item;
import app.college.template.ComposeTemplate6Item;
import app.college.template.CourseTemplate1Item;
import app.college.template.CourseTemplate2Item;
import app.college.template.CourseTemplate3Item;
import app.college.template.CourseTemplate4Item;
import app.college.template.LiveTemplateItem;
import app.college.template.LivingTemplateItem;
import app.college.template.NewestTemplate1Item;
import app.college.template.NewestTemplate2Item;
import app.college.template.SpaceItem;
import app.college.template.TeacherGridItem;
import app.college.template.TeacherListItem;
import app.college.template.TitleItem;
import app.college.template.TradeInfoItem;
import app.college.template.WatchPointItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * The three collaborators below are fetched at construction and no field changes afterwards, so
 * the methods do not depend on each other's call order. Only getFuncTabs has a side effect beyond
 * the request, because it writes the tab cache.
 */
public class ContentRepository {

    /**
     * Fetched once per repository instance from RetrofitClient. Every request in this class goes
     * through it, including the ones handed to toItems.
     */
    private ApiService httpService = RetrofitClient.getApiService();
    /**
     * Shared Gson from GsonProvider. getHomeBlocks uses it directly to round-trip raw data into
     * typed beans, and it is passed into every JsonResponseMapper.
     */
    private Gson gson = GsonProvider.getInstance().getGson();
    /**
     * Room database opened with the application context. Only getFuncTabs reads it, through the
     * FuncTabCache it returns.
     */
    private AppDatabase database = AppDatabase.getInstance(BaseApp.getAppContext());

    /**
     * Turns a page of search rows into list items by search type. Type 1 rows must be CourseBean,
     * type 5 rows TradeInfoBean and type 6 rows TeacherBean, or the cast throws. Rows of any other type add
     * nothing, so the result can be shorter than values.
     */
    private List<AdapterItem> toHomeItems(int targetType, List<Object> values) {

        List<AdapterItem> items = new ArrayList<>();
        for (Object immutable : values) {

            // targetType is the same value searchByType used to choose its TypeToken, so each cast
            // matches the class Gson built for that type. For example, type 6 parsed the rows as
            // TeacherBean, and here every row becomes a TeacherItem.
            switch (targetType) {
                case 1:
                    items.add(new CourseTemplate2Item((CourseBean) immutable));
                    break;
                case 5:
                    items.add(new TradeInfoItem((TradeInfoBean) immutable));
                    break;
                case 6:
                    items.add(new TeacherItem((TeacherBean) immutable));
                    break;
            }
        }

        return items;
    }

    /**
     * Makes the synthetic '全部' entry that getTeacherTypes and getTypeChildren insert. It carries
     * the given id and an empty, mutable children list, so callers can treat it like any other
     * type.
     */
    private TypeBean newAllTypeBean(String typeId) {
        TypeBean typeBean = new TypeBean();
        typeBean.setId(typeId);
        typeBean.setTitle("全部");
        typeBean.setChildren(new ArrayList<>());
        return typeBean;
    }

    /**
     * Requests banners with target_position 1 and strips entries whose image URL is null or empty
     * before the state is emitted.
     */
    public Observable<UIState<List<BannerBean>>> getBanners() {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("target_position", 1);
        // subscribeOn and unsubscribeOn keep the request and its cancellation on the io scheduler.
        // startWith makes a loading state the first emission. onErrorReturn replaces an upstream
        // failure with the state from ErrorStateFunction, so the stream completes instead of
        // signalling onError. observeOn hands every emission to the main thread. Most methods
        // below repeat this tail.
        return httpService.getWithQuery("saas-general/endpoint/banner-info/list", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<BannerBean>>() {
                }))
                .map(new Function<UIState<List<BannerBean>>, UIState<List<BannerBean>>>() {

                    @Override
                    public UIState<List<BannerBean>> apply(UIState<List<BannerBean>> listUIState) throws Exception {
                        // Iterates over a copy, because removing from the list being iterated
                        // would throw ConcurrentModificationException. Removal goes to the
                        // original data list, so the returned state is the same object with fewer
                        // banners. For example, three banners with an empty middle image URL leave
                        // two.
                        List<BannerBean> bannerBeans = new ArrayList<>(listUIState.getData());
                        for (BannerBean bean : bannerBeans) {
                            if (TextUtils.isEmpty(bean.getImgUrl())) {
                                listUIState.getData().remove(bean);
                            }
                        }
                        return listUIState;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页模块
     */
    public Observable<UIState<ArrayList<AdapterItem>>> getHomeBlocks() {

        Map<String, Object> map = new ArrayMap<>(1);
        map.put("target_platform", 2);
        // The raw HttpBean goes straight into map with no JsonResponseMapper step, so parsing
        // happens inside apply. Any exception thrown there, including a parse failure, still ends
        // as the ErrorStateFunction state.
        return httpService.getWithQuery("saas-general/endpoint/block-info/tenant-block-list", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<HttpBean<Object>, UIState<ArrayList<AdapterItem>>>() {
                    @Override
                    public UIState<ArrayList<AdapterItem>> apply(HttpBean<Object> objectHttpBean) throws Exception {

                        // Round-trips the untyped data through JSON so Gson can rebuild it as a
                        // typed module list. Null data serialises to JSON null, fromJson then
                        // returns null, and the loop below throws, which surfaces as the error
                        // state.
                        String json = gson.toJson(objectHttpBean.getData());
                        List<HomeModuleBean> moduleBeans = gson.fromJson(json, new TypeToken<List<HomeModuleBean>>() {
                        }.getType());

                        ArrayList<AdapterItem> items = new ArrayList<>();

                        // Modules are handled in server order, and each one may append a title,
                        // its rows and a footer, so row order follows module order. A module whose
                        // type is null throws on the first equals and fails the whole load.
                        for (HomeModuleBean moduleBean : moduleBeans) {

                            // Modules without data contribute nothing, not even a title.
                            if (moduleBean.getData() == null) continue;

                            // A morePosition of 1 puts the more flag on the title. Any other value
                            // leaves the flag off, and in most branches a BottomMoreItem is then
                            // appended after non-empty rows instead.
                            boolean showMore = moduleBean.getMorePosition() == 1;
                            TitleBean titleBean = new TitleBean(moduleBean.getType(), moduleBean.getTitle(), moduleBean.getSubTitle());
                            titleBean.setShowMore(showMore);

                            // Each branch compares the module type with a fixed id string and
                            // chooses the bean type that moduleBean.convert parses the data into.
                            if (moduleBean.getType().equals("1000000000100000100")) {

                                List<CourseBean> courseBeans = moduleBean.convert(gson, new TypeToken<List<CourseBean>>() {
                                });
                                // A null result from convert skips the module. An empty list adds
                                // no title and no footer, and the loop below runs zero times.
                                if (courseBeans == null) continue;
                                if (!courseBeans.isEmpty()) {
                                    items.add(new TitleItem(titleBean));
                                }

                                // firstPosition is the index the first course row will take, and
                                // lastPosition is one past the last, counting one row per course.
                                // For example, with four rows already present plus this title,
                                // size is 5, so three courses give 5 and 8 and cover indices 5, 6
                                // and 7.
                                int firstPosition = items.size();
                                int lastPosition = items.size() + courseBeans.size();

                                for (CourseBean bean : courseBeans) {

                                    // Cuts each course's sections to the first two when it has
                                    // more than two. Lists of two or fewer, and null, are left
                                    // alone. The bean is changed in place, so the row sees the
                                    // shortened list.
                                    List<HomeSectionBean> sectionBeans = bean.getSectionBeans();
                                    if (sectionBeans != null && sectionBeans.size() > 2) {
                                        List<HomeSectionBean> list = new ArrayList<>();
                                        list.add(sectionBeans.get(0));
                                        list.add(sectionBeans.get(1));
                                        bean.setSectionBeans(list);
                                    }

                                    // The template id chooses the row class. Only the first and
                                    // fourth template ids give their rows the module's range, and
                                    // an id matching none of the four adds no row for that course.
                                    if (moduleBean.getTemplateId().equals("1000000000100000121")) {

                                        CourseTemplate1Item item = new CourseTemplate1Item(bean);
                                        // 模块条目在列表中的起止位置
                                        item.firstPosition = firstPosition;
                                        item.lastPosition = lastPosition;

                                        items.add(item);
                                    } else if (moduleBean.getTemplateId().equals("1000000000100000122")) {
                                        items.add(new CourseTemplate2Item(bean));
                                    } else if (moduleBean.getTemplateId().equals("1000000000100000123")) {
                                        items.add(new CourseTemplate4Item(bean));
                                    } else if (moduleBean.getTemplateId().equals("1000000000100000124")) {
                                        CourseTemplate3Item item = new CourseTemplate3Item(bean);
                                        // 模块条目在列表中的起止位置
                                        item.firstPosition = firstPosition;
                                        item.lastPosition = lastPosition;

                                        items.add(item);
                                    }
                                }
                                // The footer follows the course rows only when the title lacks the
                                // more flag and at least one course exists.
                                if (!showMore && !courseBeans.isEmpty()) {
                                    items.add(new BottomMoreItem(moduleBean.getType()));
                                }
                            } else if (moduleBean.getType().equals("1000000000100000200")) {

                                List<BundleBean> bundleBeans = moduleBean.convert(gson, new TypeToken<List<BundleBean>>() {
                                });
                                if (bundleBeans == null) continue;
                                // Unlike the course branch, both the range and the rows are built
                                // only inside this non-empty check.
                                if (!bundleBeans.isEmpty()) {
                                    items.add(new TitleItem(titleBean));

                                    // Same range rule as for courses.
                                    int firstPosition = items.size();
                                    int lastPosition = items.size() + bundleBeans.size();

                                    for (BundleBean bean : bundleBeans) {

                                        // Only the first bundle template id records the range. The
                                        // second adds plain rows, and any other id adds none.
                                        if (moduleBean.getTemplateId().equals("1000000000100000221")) {
                                            BundleTemplate1Item item = new BundleTemplate1Item(bean);
                                            // 模块条目在列表中的起止位置
                                            item.firstPosition = firstPosition;
                                            item.lastPosition = lastPosition;

                                            items.add(item);
                                        } else if (moduleBean.getTemplateId().equals("1000000000100000222")) {
                                            items.add(new BundleTemplate2Item(bean));
                                        }
                                    }
                                }

                                // Bundle footers get a SpaceItem before the BottomMoreItem, which
                                // course footers do not.
                                if (!showMore && !bundleBeans.isEmpty()) {
                                    items.add(new SpaceItem());
                                    items.add(new BottomMoreItem(moduleBean.getType()));
                                }
                            } else if (moduleBean.getType().equals("1000000000100000800")) {

                                // Advert modules parse into a single AdvertTemplate rather than a
                                // list, and that object is itself added as the row, with no title
                                // and no footer.
                                AdvertTemplate advertTemplate = moduleBean.convert(gson, new TypeToken<AdvertTemplate>() {
                                });
                                if (advertTemplate == null) continue;

                                items.add(advertTemplate);

                            } else if (moduleBean.getType().equals("1000000000100000900")) {

                                List<TeacherBean> teacherBeans = moduleBean.convert(gson, new TypeToken<List<TeacherBean>>() {
                                });
                                if (teacherBeans == null) continue;
                                // The whole teacher list goes into one row, shown as a list or a
                                // grid depending on the template id, rather than one row per
                                // teacher. An unmatched template id leaves only the title.
                                if (!teacherBeans.isEmpty()) {

                                    items.add(new TitleItem(titleBean));
                                    if (moduleBean.getTemplateId().equals("1000000000100000921")) {
                                        items.add(new TeacherListItem(teacherBeans));
                                    } else if (moduleBean.getTemplateId().equals("1000000000100000922")) {
                                        items.add(new TeacherGridItem(teacherBeans));
                                    }
                                }

                                if (!showMore && !teacherBeans.isEmpty()) {
                                    items.add(new SpaceItem());
                                    items.add(new BottomMoreItem(moduleBean.getType()));
                                }
                            } else if (moduleBean.getType().equals("1000000000100000700")) {

                                List<TradeInfoBean> tradeInfoBeans = moduleBean.convert(gson, new TypeToken<List<TradeInfoBean>>() {
                                });
                                if (tradeInfoBeans == null) continue;
                                if (!tradeInfoBeans.isEmpty()) {
                                    items.add(new TitleItem(titleBean));
                                }

                                // One TradeInfoItem per entry under the title. The template id is
                                // not consulted in this branch.
                                for (TradeInfoBean tradeInfoBean : tradeInfoBeans) {
                                    items.add(new TradeInfoItem(tradeInfoBean));
                                }

                                if (!showMore && !tradeInfoBeans.isEmpty()) {
                                    items.add(new BottomMoreItem(moduleBean.getType()));
                                }
                            } else if (moduleBean.getType().equals("1000000000100000600")) {

                                List<WatchPointBean> watchPointBeans = moduleBean.convert(gson, new TypeToken<List<WatchPointBean>>() {
                                });
                                // Null or empty watch points skip the module entirely, so the
                                // footer check below needs only showMore.
                                if (watchPointBeans == null || watchPointBeans.isEmpty()) continue;

                                items.add(new TitleItem(titleBean));
                                for (WatchPointBean watchPointBean : watchPointBeans) {
                                    items.add(new WatchPointItem(watchPointBean));
                                }

                                if (!showMore) {
                                    items.add(new BottomMoreItem(moduleBean.getType()));
                                }
                            } else if (moduleBean.getType().equals("1000000000100000400")) {

                                // With the account's live switch on, this module is skipped before
                                // its data is parsed. The other two live-related branches apply
                                // the same check.
                                if (AccountManager.getInstance().isLiveSwitchOn()) continue;

                                List<HomeLiveAdvanceBean> liveAdvanceBeans = moduleBean.convert(gson, new TypeToken<List<HomeLiveAdvanceBean>>() {
                                });
                                if (liveAdvanceBeans == null) continue;
                                if (!liveAdvanceBeans.isEmpty()) {
                                    items.add(new TitleItem(titleBean));

                                }
                                // This is the index right after the title, or the index of the
                                // first row when no title was added. Every live row of this module
                                // records this same value as its first position.
                                int lastPosition = items.size();
                                // Formatters are created for each module. Begin times must parse
                                // with yyyy-MM-dd HH:mm:ss; text that cannot be parsed throws
                                // ParseException, which fails the whole home load through
                                // onErrorReturn.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
                                for (HomeLiveAdvanceBean liveAdvanceBean : liveAdvanceBeans) {
                                    // Copies the advance bean into a LiveBean, so both live-list
                                    // branches feed the same LiveTemplateItem row class.
                                    LiveBean liveBean = LiveBean.clone(liveAdvanceBean);

                                    Date beginTime = sdf.parse(liveBean.getBeginTime());
                                    // Splits the parsed instant into a day string in yyyy-MM-dd
                                    // and an hour-minute string in HH:mm. Together with the
                                    // DateUtil day count, they form the row's HomeLiveDate.
                                    String yearDate = sdfDay.format(beginTime);
                                    String hourDate = sdfHour.format(beginTime);
                                    //距离今天的天数
                                    int day = DateUtil.daysBetween(beginTime, new Date());
                                    LiveBean.HomeLiveDate liveDate = new LiveBean.HomeLiveDate();
                                    liveDate.setYearDate(yearDate);
                                    liveDate.setHourDate(hourDate);
                                    liveDate.setDayData(day);
                                    liveBean.setLiveDate(liveDate);

                                    // Uses the index recorded before the loop, not this row's own
                                    // index, so all rows in the module share one start value.
                                    liveBean.setFirstPosition(lastPosition);
                                    items.add(new LiveTemplateItem(liveBean));
                                }

                                // Live footers also get a spacer first, built here with an empty
                                // SpaceBean.
                                if (!showMore && !liveAdvanceBeans.isEmpty()) {
                                    items.add(new SpaceItem(new SpaceBean()));
                                    items.add(new BottomMoreItem(moduleBean.getType()));

                                }
                            } else if (moduleBean.getType().equals("live_record")) {

                                // Recorded lives are suppressed by the same switch and then go
                                // through the same date handling and shared first position as the
                                // advance list above. Only the bean cloned into LiveBean differs.
                                if (AccountManager.getInstance().isLiveSwitchOn()) continue;

                                List<LiveRecordBean> list = moduleBean.convert(gson, new TypeToken<List<LiveRecordBean>>() {
                                });
                                if (list == null) continue;
                                if (!list.isEmpty()) {
                                    items.add(new TitleItem(titleBean));

                                }
                                int lastPosition = items.size();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
                                for (LiveRecordBean liveRecordBean : list) {
                                    // LiveBean.clone also accepts a LiveRecordBean, so recorded
                                    // lives end up as LiveTemplateItem rows too.
                                    LiveBean liveBean = LiveBean.clone(liveRecordBean);

                                    Date beginTime = sdf.parse(liveBean.getBeginTime());
                                    String yearDate = sdfDay.format(beginTime);
                                    String hourDate = sdfHour.format(beginTime);
                                    //距离今天的天数
                                    int day = DateUtil.daysBetween(beginTime, new Date());
                                    LiveBean.HomeLiveDate liveDate = new LiveBean.HomeLiveDate();
                                    liveDate.setYearDate(yearDate);
                                    liveDate.setHourDate(hourDate);
                                    liveDate.setDayData(day);
                                    liveBean.setLiveDate(liveDate);
                                    liveBean.setFirstPosition(lastPosition);

                                    items.add(new LiveTemplateItem(liveBean));
                                }

                                if (!showMore && !list.isEmpty()) {
                                    items.add(new SpaceItem(new SpaceBean()));
                                    items.add(new BottomMoreItem(moduleBean.getType()));
                                }
                            } else if (moduleBean.getType().equals("1000000000100000300")) {

                                // The third live-related module, also skipped when the switch is
                                // on. Each entry becomes its own LivingTemplateItem row, with no
                                // range recorded.
                                if (AccountManager.getInstance().isLiveSwitchOn()) continue;

                                List<LivingBean> livingBeans = moduleBean.convert(gson, new TypeToken<List<LivingBean>>() {
                                });
                                if (livingBeans == null) continue;
                                if (!livingBeans.isEmpty()) {

                                    items.add(new TitleItem(titleBean));
                                    for (LivingBean livingBean : livingBeans) {
                                        items.add(new LivingTemplateItem(livingBean));
                                    }
                                }

                                if (!showMore && !livingBeans.isEmpty()) {

                                    items.add(new SpaceItem(new SpaceBean()));
                                    items.add(new BottomMoreItem(moduleBean.getType()));
                                }
                            } else if (moduleBean.getType().equals("1000000000100001000")) {

                                // Composite modules never show the more flag and never get a
                                // BottomMoreItem, whichever template branch below runs.
                                titleBean.setShowMore(false);

                                // Two template ids parse the data as a flat ContentData list, and
                                // all others parse it as ComposeContentBean entries. In every
                                // case, null or empty data skips the module before its title is
                                // added.
                                if (moduleBean.getTemplateId().equals("1000000000100001024")) {
                                    List<ComposeContentBean.ContentData> contentData = moduleBean.convert(gson, new TypeToken<List<ComposeContentBean.ContentData>>() {
                                    });
                                    if (contentData == null || contentData.isEmpty()) continue;
                                    items.add(new TitleItem(titleBean));
                                    // All content goes into a single ComposeTemplate4Item row.
                                    items.add(new ComposeTemplate4Item(contentData));
                                } else if (moduleBean.getTemplateId().equals("1000000000100001026")) {
                                    List<ComposeContentBean.ContentData> contentData = moduleBean.convert(gson, new TypeToken<List<ComposeContentBean.ContentData>>() {
                                    });
                                    if (contentData == null || contentData.isEmpty()) continue;
                                    items.add(new TitleItem(titleBean));
                                    // Same one-past-end range rule as the course branch, with one
                                    // ComposeTemplate6Item per entry.
                                    int firstPosition = items.size();
                                    int lastPosition = items.size() + contentData.size();
                                    for (ComposeContentBean.ContentData data : contentData) {
                                        ComposeTemplate6Item item = new ComposeTemplate6Item(data);
                                        // 模块条目在列表中的起止位置
                                        item.firstPosition = firstPosition;
                                        item.lastPosition = lastPosition;
                                        items.add(item);
                                    }
                                } else {
                                    List<ComposeContentBean> composeContentBeans = moduleBean.convert(gson, new TypeToken<List<ComposeContentBean>>() {
                                    });
                                    if (composeContentBeans == null || composeContentBeans.isEmpty()) continue;
                                    // The title is added before the switch, so a template id
                                    // missing from the switch leaves a title with no rows.
                                    items.add(new TitleItem(titleBean));

                                    switch (moduleBean.getTemplateId()) {

                                        case "1000000000100001021":

                                            items.add(new ComposeTemplate1Item(composeContentBeans));

                                            break;
                                        // One ComposeSubContent2Item per bean, all sharing the
                                        // module's range. The braces scope the range variables to
                                        // this case.
                                        case "1000000000100001022": {

                                            int firstPosition = items.size();
                                            int lastPosition = items.size() + composeContentBeans.size();

                                            for (ComposeContentBean bean : composeContentBeans) {

                                                ComposeSubContent2Item item = new ComposeSubContent2Item(bean);
                                                item.firstPosition = firstPosition;
                                                item.lastPosition = lastPosition;

                                                items.add(item);
                                            }
                                            break;
                                        }
                                        case "1000000000100001023":

                                            // The whole list is passed to one row here and in the
                                            // 1025 case, as with 1021.
                                            items.add(new ComposeTemplate3Item(composeContentBeans));
                                            break;
                                        case "1000000000100001025":

                                            items.add(new ComposeTemplate5Item(composeContentBeans));
                                            break;
                                    }
                                }
                            } else if (moduleBean.getType().equals("1000000000100001100")) {

                                List<ComposeContentBean.ContentData> contentData = moduleBean.convert(gson, new TypeToken<List<ComposeContentBean.ContentData>>() {
                                });
                                // Null or empty content skips the module. Otherwise the title goes
                                // in with the more flag forced off, and no footer is ever added
                                // for this type.
                                if (contentData == null || contentData.isEmpty()) continue;

                                titleBean.setShowMore(false);
                                items.add(new TitleItem(titleBean));

                                if (moduleBean.getTemplateId().equals("1000000000100001121")) {

                                    // NewestTemplate1Item stores the start and the one-past-end
                                    // index. Template 1122 stores nothing.
                                    int firstPosition = items.size();
                                    int lastPosition = items.size() + contentData.size();

                                    for (ComposeContentBean.ContentData data : contentData) {
                                        NewestTemplate1Item item = new NewestTemplate1Item(data);
                                        // 模块条目在列表中的起止位置
                                        item.firstPosition = firstPosition;
                                        item.lastPosition = lastPosition;
                                        items.add(item);
                                    }
                                } else if (moduleBean.getTemplateId().equals("1000000000100001122")) {

                                    // One NewestTemplate2Item per entry, with no range.
                                    for (ComposeContentBean.ContentData data : contentData) {
                                        items.add(new NewestTemplate2Item(data));
                                    }
                                }
                            }
                        }

                        // Trailing rows are appended after all modules, even when no module
                        // produced rows, so a successful result always holds at least these three
                        // rows.
                        items.add(new BottomHintItem("触底反弹"));
                        items.add(new SpaceItem(new SpaceBean()));
                        items.add(new SpaceItem(new SpaceBean()));

                        // Builds a fresh success state. The loading state comes from startWith and
                        // the error state from onErrorReturn.
                        return UIState.success(items);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页功能按钮
     */
    public Observable<UIState<List<FuncTabBean>>> getFuncTabs() {
        // Two map steps run in order. The first reconciles the server tabs with the Room cache and
        // decides what to show; the second removes one live tab when the live switch is on.
        return httpService.get("saas-general/endpoint/menu-grid/list")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<FuncTabBean>>() {
                }))
                .map(new Function<UIState<List<FuncTabBean>>, UIState<List<FuncTabBean>>>() {
                    @Override
                    public UIState<List<FuncTabBean>> apply(UIState<List<FuncTabBean>> listUIState) throws Exception {

                        // These server tabs are changed in place below (visibility flags,
                        // trimming) before they are cached or returned.
                        List<FuncTabBean> newTabs = listUIState.getData();//最新的
                        FuncTabCache funcTabCache = database.getFuncTabCache();
                        // When the database returns no cache, the else branch cuts the server list
                        // to nine and returns it without touching storage.
                        if (funcTabCache != null) {
                            List<FuncTabBean> oldTabs = funcTabCache.getCachedTabs();//缓存的
                            // With an empty cache, the first nine tabs are shown and the rest
                            // hidden, then all of them are saved. For example, twelve tabs are
                            // stored with indices 0 to 8 shown and 9 to 11 hidden.
                            if (oldTabs.isEmpty()) {
                                for (int i = 0; i < newTabs.size(); i++) {
                                    final FuncTabBean newTab = newTabs.get(i);
                                    if (i < 9) {
                                        newTab.show();
                                    } else {
                                        newTab.hide();
                                    }
                                }
                                funcTabCache.saveTabs(newTabs);
                                Timber.d("=============添加首页功能按钮到数据库================");
                            } else {
                                //遍历找到相对应的按钮把旧的换成最新的
                                for (FuncTabBean oldTab : oldTabs) {
                                    // Matches by title only and takes the first server tab with
                                    // that title. Cached tabs keep their own visibility while
                                    // icon, title and target type are refreshed. A cached tab with
                                    // a null title throws here, which ends as the error state.
                                    for (FuncTabBean newTab : newTabs) {
                                        if (oldTab.getTitle().equals(newTab.getTitle())) {
                                            oldTab.setIcon(newTab.getIcon());
                                            oldTab.setTitle(newTab.getTitle());
                                            oldTab.setTargetType(newTab.getTargetType());
                                            break;
                                        }
                                    }
                                }
                                // Writes the refreshed cached tabs back first. Whether they
                                // survive depends on the comparison below.
                                funcTabCache.updateTabs(oldTabs);

                                // addedTabs holds the server tabs that are not in the cache, and
                                // removedTabs holds the cached tabs that are not on the server,
                                // both by equals. When both are empty the sets match, and the
                                // user's visibility choices survive.
                                List<FuncTabBean> addedTabs = new ArrayList<>(newTabs);
                                List<FuncTabBean> removedTabs = new ArrayList<>(oldTabs);
                                addedTabs.removeAll(oldTabs);
                                removedTabs.removeAll(newTabs);

                                if (addedTabs.isEmpty() && removedTabs.isEmpty()) {
                                    Timber.d("=============更新首页功能按钮到数据库================");
                                } else {
                                    // When the sets differ, the cache is cleared and rebuilt from
                                    // the server order with the same first-nine rule, which
                                    // discards the earlier show and hide choices. For example, a
                                    // server adding one tab to ten cached tabs rebuilds all
                                    // eleven, with the first nine shown.
                                    funcTabCache.clearTabs();

                                    for (int i = 0; i < newTabs.size(); i++) {
                                        final FuncTabBean newTab = newTabs.get(i);
                                        if (i < 9) {
                                            newTab.show();
                                        } else {
                                            newTab.hide();
                                        }
                                    }
                                    funcTabCache.saveTabs(newTabs);
                                    Timber.d("=============清空缓存重新设置数据================");
                                }
                            }

                            //返回最新界面显示的
                            List<FuncTabBean> tabs = funcTabCache.getTabs(1);
                            listUIState = listUIState.clone(tabs);
                        } else {
                            try {
                                // Without a cache, elements from index 9 on are removed from the
                                // server list itself. An exception here is only printed, and the
                                // state is still returned.
                                if (newTabs.size() > 9) {
                                    newTabs.removeAll(newTabs.subList(9, newTabs.size()));//只取前9个数据
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return listUIState;
                    }
                })
                .map(new Function<UIState<List<FuncTabBean>>, UIState<List<FuncTabBean>>>() {
                    @Override
                    public UIState<List<FuncTabBean>> apply(@NotNull UIState<List<FuncTabBean>> listUIState) throws Exception {
                        // With the live switch on, only the first tab whose target type is 5 is
                        // removed. For example, target types [1, 5, 3, 5] become [1, 3, 5].
                        boolean value = AccountManager.getInstance().isLiveSwitchOn();
                        if (value) {
                            List<FuncTabBean> data = listUIState.getData();

                            // -1 means no such tab was found, and the list then stays unchanged.
                            int removeIndex = -1;
                            for (int i = 0; i < data.size(); i++) {
                                FuncTabBean tabBean = data.get(i);
                                if (tabBean.getTargetType() == 5) {
                                    removeIndex = i;
                                    break;
                                }
                            }

                            if (removeIndex != -1) {
                                data.remove(removeIndex);
                            }
                        }
                        return listUIState;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取章节详情
     */
    public Observable<UIState<ChapterDetailsBean>> getChapterDetails(String url, String courseId, String sectionId) {
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("course_id", courseId);
        map.put("section_id", sectionId);

        // The endpoint path comes from the caller, and only course_id and section_id are added to
        // it. The parsed ChapterDetailsBean is emitted unchanged.
        return httpService.getWithQuery(url, map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<ChapterDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取课程基本信息
     *
     * @param courseId 课程ID
     */
    public Observable<UIState<CourseDetailsBean>> getCourseDetails(String courseId) {

        Map<String, Object> map = new ArrayMap<>(1);
        map.put("course_id", courseId);

        return httpService.getWithQuery("saas-system/endpoint/course-info/detail-base", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<CourseDetailsBean>() {
                }))
                .map(new Function<UIState<CourseDetailsBean>, UIState<CourseDetailsBean>>() {
                    @Override
                    public UIState<CourseDetailsBean> apply(UIState<CourseDetailsBean> courseDetailsBeanUIState) throws Exception {

                        // A null data payload throws on the next line and becomes the error state.
                        CourseDetailsBean data = courseDetailsBeanUIState.getData();
                        String desc = data.getDesc();
                        // Empty or null descriptions pass through untouched.
                        if (!TextUtils.isEmpty(desc)) {
                            // Jsoup.parse wraps the description in html, head and body elements,
                            // and toString below serialises that whole document. The stored
                            // description is therefore a full document, not the bare fragment.
                            org.jsoup.nodes.Element htmlDoc = org.jsoup.Jsoup.parse(desc);
                            // 图片宽度铺满、高度自适应
                            Iterator<org.jsoup.nodes.Element> iterator = htmlDoc.select("img").iterator();
                            while (iterator.hasNext()) {
                                iterator.next().attr("width", "100%").attr("height", "auto");
                            }
                            data.setDesc(htmlDoc.toString());
                        }

                        return courseDetailsBeanUIState;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取专题详情基本信息
     *
     * @param packageId 专题ID
     */
    public Observable<UIState<BundleDetailsBean>> getBundleDetails(String packageId) {

        Map<String, Object> map = new ArrayMap<>(1);
        map.put("package_id", packageId);
        // Emits the parsed bundle detail bean with no post-processing.
        return httpService.getWithQuery("saas-system/endpoint/package-info/detail-base", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<BundleDetailsBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists a bundle's items by package_id and emits the parsed list as is, with the standard
     * loading, error and main-thread steps.
     */
    public Observable<UIState<List<BundleContentBean>>> getBundleContents(String packageId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("package_id", packageId);
        return httpService.getWithQuery("saas-system/endpoint/package-info/item-list", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<BundleContentBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取当前课程下面的推荐
     */
    public Observable<UIState<List<AdapterItem>>> getRelatedCourses(String courseId) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("course_id", courseId);

        return httpService.getWithQuery("saas-system/endpoint/course-info/related-list", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<HotRecommendBean>() {
                }))
                .map(new Function<UIState<HotRecommendBean>, UIState<List<AdapterItem>>>() {
                    @Override
                    public UIState<List<AdapterItem>> apply(UIState<HotRecommendBean> hotBeanUIState) throws Exception {

                        // Only the recommendation bean's course list becomes rows: a '课程' header,
                        // then one CourseTemplate2Item per course. An empty list gives an empty
                        // success, and a null list throws and becomes the error state.
                        List<AdapterItem> list = new ArrayList<>();
                        List<CourseBean> courseBeans = hotBeanUIState.getData().getCourseList();
                        if (!courseBeans.isEmpty()) {
                            list.add(new HotTitleItem("课程"));
                            for (CourseBean courseBean : courseBeans) {
                                list.add(new CourseTemplate2Item(courseBean));
                            }
                        }

                        // Builds a new success state instead of cloning the incoming one.
                        return UIState.success(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取预告关联的课程
     *
     * @param teaserId 预告ID
     */
    public Observable<UIState<List<AdapterItem>>> getCoursesByTeaser(String teaserId) {

        Map<String, Object> map = new ArrayMap<>(2);
        map.put("teaser_id", teaserId);
        // Requests a size of 8 along with the teaser id.
        map.put("size", 8);

        return httpService.getWithQuery("saas-system/endpoint/course-info/list-by-teaser", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<CourseBean>>() {
                }))
                .map(new Function<UIState<List<CourseBean>>, UIState<List<AdapterItem>>>() {
                    @Override
                    public UIState<List<AdapterItem>> apply(@io.reactivex.annotations.NonNull UIState<List<CourseBean>> listUIState) throws Exception {

                        List<AdapterItem> items = new ArrayList<>();
                        List<CourseBean> courseBeans = listUIState.getData();
                        if (!courseBeans.isEmpty()) {
                            // The header has an empty type and subtitle and the more flag off. It
                            // is added only when courses exist.
                            TitleBean titleBean = new TitleBean("", "课程", "");
                            titleBean.setShowMore(false);
                            items.add(new TitleItem(titleBean));
                            for (CourseBean courseBean : courseBeans) {
                                items.add(new CourseTemplate2Item(courseBean));
                            }
                        }

                        // clone(items) builds the emitted state around the new rows.
                        return listUIState.clone(items);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据条件获取课程列表
     */
    public Observable<UIState<PageBean<AdapterItem>>> getCoursePageByType(String typeId, int sortType, int page) {

        Map<String, Object> map = new ArrayMap<>(4);
        // A null or empty typeId leaves type_id out of the query altogether.
        if (!TextUtils.isEmpty(typeId)) {
            map.put("type_id", typeId);
        }

        map.put("current", page);
        // Page size is fixed at 15, and page is sent as current.
        map.put("size", 15);
        map.put("sort_type", sortType);

        return httpService.getWithQuery("saas-system/endpoint/course-info/pager-by-type", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PageBean<CourseBean>>() {
                }))
                .map(new Function<UIState<PageBean<CourseBean>>, UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public UIState<PageBean<AdapterItem>> apply(UIState<PageBean<CourseBean>> courseBeanUIState) throws Exception {

                        List<AdapterItem> items = new ArrayList<>();

                        // The page bean is cloned into a page typed for AdapterItem, and its rows
                        // are then replaced with one CourseTemplate2Item per course, in server
                        // order. A null rows list throws and becomes the error state.
                        PageBean<AdapterItem> pageBean = courseBeanUIState.getData().clone();
                        List<CourseBean> list = courseBeanUIState.getData().getRows();
                        for (CourseBean bean : list) {
                            items.add(new CourseTemplate2Item(bean));
                        }

                        pageBean.setRows(items);

                        return courseBeanUIState.clone(pageBean);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据keyword综合搜索（课程、老师、资讯）
     */
    public Observable<UIState<List<AdapterItem>>> searchAll(String keyword) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("keyword", keyword);

        return httpService.getWithQuery("saas-general/endpoint/search/search-batch", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<FullSearchBean>() {
                }))
                .map(new Function<UIState<FullSearchBean>, UIState<List<AdapterItem>>>() {
                    @Override
                    public UIState<List<AdapterItem>> apply(UIState<FullSearchBean> fullSearchBeanUIState) throws Exception {
                        List<AdapterItem> list = new ArrayList<>();

                        FullSearchBean fullSearchBean = fullSearchBeanUIState.getData();
                        //课程
                        int courseCount = fullSearchBean.getCoursePage().getTotalRow();
                        if (courseCount > 0) {
                            list.add(new SpaceItem());

                            // The title type is "1" here, "6" for teachers and "5" for news, the
                            // same numbers searchByType and toHomeItems switch on.
                            TitleBean titleBean = new TitleBean(String.valueOf(1), "课程", courseCount);
                            list.add(new SearchTitleItem(titleBean));

                            List<CourseBean> courseBeans = fullSearchBean.getCoursePage().getRows();
                            for (CourseBean bean : courseBeans) {
                                list.add(new CourseTemplate2Item(bean));
                            }
                        }
                        //老师
                        int teacherCount = fullSearchBean.getTeacherPage().getTotalRow();
                        if (teacherCount > 0) {
                            list.add(new SpaceItem());

                            TitleBean titleBean = new TitleBean(String.valueOf(6), "老师", teacherCount);
                            list.add(new SearchTitleItem(titleBean));

                            List<TeacherBean> teacherBeans = fullSearchBean.getTeacherPage().getRows();
                            for (TeacherBean bean : teacherBeans) {
                                list.add(new TeacherItem(bean));
                            }
                        }
                        //资讯
                        int transformCount = fullSearchBean.getNewsPage().getTotalRow();
                        if (transformCount > 0) {
                            list.add(new SpaceItem());

                            TitleBean titleBean = new TitleBean(String.valueOf(5), "资讯", transformCount);
                            list.add(new SearchTitleItem(titleBean));

                            List<TradeInfoBean> infoBeans = fullSearchBean.getNewsPage().getRows();
                            for (TradeInfoBean bean : infoBeans) {
                                list.add(new TradeInfoItem(bean));
                            }
                        }

                        return fullSearchBeanUIState.clone(list);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过type获取搜索（课程/老师/新闻资讯）
     */
    public Observable<UIState<PageBean<AdapterItem>>> searchByType(String keyword, int type, int pageNumber) {

        Map<String, Object> map = new ArrayMap<>();
        // This endpoint uses keywords, type, pageNumber and pageSize, sent as a form post, rather
        // than the current and size query keys of the saas pagers.
        map.put("keywords", keyword);
        map.put("type", type);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", 15);

        // A raw TypeToken lets one variable hold the three page types. A type other than 1, 5 or 6
        // leaves it null.
        TypeToken typeToken = null;

        switch (type) {
            case 1:
                typeToken = new TypeToken<PageBean<CourseBean>>() {
                };
                break;
            case 5:
                typeToken = new TypeToken<PageBean<TradeInfoBean>>() {
                };
                break;
            case 6:
                typeToken = new TypeToken<PageBean<TeacherBean>>() {
                };
                break;
        }

        // The raw token makes the mapper's output unchecked. Downstream it is read as
        // PageBean<Object>, whose rows are the beans Gson built for the chosen type.
        return httpService.postForm("public/api/search/fullSearchType", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, typeToken))
                .map(new Function<UIState<PageBean<Object>>, UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public UIState<PageBean<AdapterItem>> apply(UIState<PageBean<Object>> listUIState) throws Exception {

                        PageBean<Object> pageBean = listUIState.getData();
                        PageBean<AdapterItem> newBean = pageBean.clone();

                        // toHomeItems receives the same type that chose the token, so each row's
                        // cast matches its parsed class. Rows of any other type are dropped, so
                        // the page can hold fewer items than it parsed.
                        List<AdapterItem> items = toHomeItems(type, pageBean.getRows());
                        newBean.setRows(items);

                        return listUIState.clone(newBean);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取讲师分页
     *
     * @param id         讲师分类
     * @param pageNumber 当前页
     */
    public Observable<UIState<PageBean<AdapterItem>>> getTeacherPage(String id, int sortType, int pageNumber) {

        Map<String, Object> map = new ArrayMap<>();
        // An empty id leaves type_id out of the query, and page size is fixed at 15.
        if (!TextUtils.isEmpty(id)) {
            map.put("type_id", id);
        }
        map.put("current", pageNumber);
        map.put("size", 15);
        map.put("sort_type", sortType);

        return httpService.getWithQuery("saas-user/endpoint/teacher-info/pager", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PageBean<TeacherBean>>() {
                }))
                .map(new Function<UIState<PageBean<TeacherBean>>, UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public UIState<PageBean<AdapterItem>> apply(UIState<PageBean<TeacherBean>> teacherBeanUIState) throws Exception {

                        List<AdapterItem> items = new ArrayList<>();

                        // Same page conversion as the course pager: clone the page, then replace
                        // its rows with one TeacherItem per teacher.
                        PageBean<AdapterItem> pageBean = teacherBeanUIState.getData().clone();
                        List<TeacherBean> list = teacherBeanUIState.getData().getRows();
                        for (TeacherBean bean : list) {

                            items.add(new TeacherItem(bean));
                        }

                        pageBean.setRows(items);

                        return teacherBeanUIState.clone(pageBean);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取讲师分类
     */
    public Observable<UIState<List<TypeBean>>> getTeacherTypes() {

        Map<String, Object> map = new ArrayMap<>();
        map.put("parent_id", 0);

        return httpService.getWithQuery("saas-user/endpoint/teacher-type/list-children", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<TypeBean>>() {
                }))
                .map(new Function<UIState<List<TypeBean>>, UIState<List<TypeBean>>>() {

                    @Override
                    public UIState<List<TypeBean>> apply(UIState<List<TypeBean>> listUIState) throws Exception {

                        List<TypeBean> list = listUIState.getData();
                        // Each top-level type gets a '全部' child at index 0 that reuses the
                        // parent's id and records the parent's title. For example, [A(id 3), B(id
                        // 7)] ends as [全部(id "0"), A{全部(id 3), ...}, B{全部(id 7), ...}]. A null
                        // children list throws here.
                        for (TypeBean typeBean : list) {

                            TypeBean allTypeBean = newAllTypeBean(typeBean.getId());
                            allTypeBean.setParentTitle(typeBean.getTitle());
                            typeBean.getChildren().add(0, allTypeBean);
                        }

                        // The top-level '全部' entry with id "0" is inserted after the loop, at
                        // index 0, so it never gets a child entry of its own.
                        TypeBean allTypeBean = newAllTypeBean("0");
                        list.add(0, allTypeBean);

                        return listUIState;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取内容分类
     *
     * @param contentType 内容类型
     */
    public Observable<UIState<List<TypeBean>>> getTypeChildren(int contentType) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("parent_id", 0);
        // contentType 0, 1 and 2 are sent as content_type 1, 2 and 3. Any other value sends no
        // content_type.
        if (contentType == 0) {
            map.put("content_type", 1);
        } else if (contentType == 1) {
            map.put("content_type", 2);
        } else if (contentType == 2) {
            map.put("content_type", 3);
        }

        return httpService.getWithQuery("saas-general/endpoint/type-info/list-children", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<TypeBean>>() {
                }))
                .map(new Function<UIState<List<TypeBean>>, UIState<List<TypeBean>>>() {

                    @Override
                    public UIState<List<TypeBean>> apply(UIState<List<TypeBean>> listUIState) throws Exception {

                        List<TypeBean> list = listUIState.getData();
                        // Same '全部' insertion as getTeacherTypes: one per top-level type at the
                        // front of its children, then one entry with id "0" at the front of the
                        // list.
                        for (TypeBean typeBean : list) {

                            TypeBean allTypeBean = newAllTypeBean(typeBean.getId());
                            allTypeBean.setParentTitle(typeBean.getTitle());
                            typeBean.getChildren().add(0, allTypeBean);
                        }

                        TypeBean allTypeBean = newAllTypeBean("0");
                        list.add(0, allTypeBean);

                        return listUIState;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取专题分页数据
     *
     * @param pageNumber 当前页
     * @param typeId     分类
     */
    public Observable<UIState<PageBean<AdapterItem>>> getBundlesByType(int pageNumber, String typeId, int sortType) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("current", pageNumber);
        map.put("size", 15);
        // type_id is always sent here, even when null or empty, unlike in the course and teacher
        // pagers.
        map.put("type_id", typeId);
        map.put("sort_type", sortType);

        return httpService.getWithQuery("saas-system/endpoint/package-info/pager-by-type", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PageBean<BundleBean>>() {
                }))
                .map(new Function<UIState<PageBean<BundleBean>>, UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public UIState<PageBean<AdapterItem>> apply(UIState<PageBean<BundleBean>> listUIState) throws Exception {

                        List<AdapterItem> items = new ArrayList<>();

                        PageBean<AdapterItem> pageBean = listUIState.getData().clone();
                        // Rows become BundleTemplate2Item in server order. A null rows list throws
                        // and becomes the error state.
                        for (BundleBean bean : listUIState.getData().getRows()) {

                            items.add(new BundleTemplate2Item(bean));
                        }

                        pageBean.setRows(items);
                        return listUIState.clone(pageBean);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads one page of a teacher's bundles with a page size of 50 and turns them into
     * BundleTemplate2Item rows.
     */
    public Observable<UIState<PageBean<AdapterItem>>> getBundlesByTeacher(int pageNumber, String teacherId) {
        Map<String, Object> map = new ArrayMap<>(3);
        map.put("current", pageNumber);
        map.put("size", 50);
        map.put("teacher_id", teacherId);

        return httpService.getWithQuery("saas-system/endpoint/package-info/package-info-pager-by-teacher-id", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PageBean<BundleBean>>() {
                }))
                .map(new Function<UIState<PageBean<BundleBean>>, UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public UIState<PageBean<AdapterItem>> apply(UIState<PageBean<BundleBean>> listUIState) throws Exception {

                        List<AdapterItem> items = new ArrayList<>();

                        PageBean<AdapterItem> pageBean = listUIState.getData().clone();
                        for (BundleBean bean : listUIState.getData().getRows()) {

                            // Copies countItem into amountOfSubject on the bean before it is
                            // wrapped, so the row sees that count through amountOfSubject.
                            bean.setAmountOfSubject(bean.getCountItem());

                            items.add(new BundleTemplate2Item(bean));
                        }

                        pageBean.setRows(items);
                        return listUIState.clone(pageBean);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取老师课程
     *
     * @param teacherId 老师ID
     * @param page      分页
     * @param size      分页数量
     */
    public Observable<UIState<PageBean<AdapterItem>>> getCoursesByTeacher(String teacherId, int page, int size) {

        Map<String, Object> map = new ArrayMap<>(3);
        map.put("teacher_id", teacherId);
        map.put("current", page);
        // Page size comes from the caller here, not from the fixed 15 used elsewhere.
        map.put("size", size);
        return httpService.getWithQuery("saas-system/endpoint/course-info/pager-by-teacher", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PageBean<CourseBean>>() {
                }))
                .map(new Function<UIState<PageBean<CourseBean>>, UIState<PageBean<AdapterItem>>>() {
                    @Override
                    public UIState<PageBean<AdapterItem>> apply(UIState<PageBean<CourseBean>> listUIState) throws Exception {

                        List<AdapterItem> items = new ArrayList<>();

                        PageBean<AdapterItem> pageBean = listUIState.getData().clone();

                        // A null rows list yields an empty page instead of an error, unlike the
                        // other pagers in this class.
                        if (listUIState.getData().getRows() != null) {
                            for (CourseBean bean : listUIState.getData().getRows()) {
                                items.add(new CourseTemplate2Item(bean));
                            }
                        }

                        pageBean.setRows(items);
                        return listUIState.clone(pageBean);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取课程所有章节
     *
     * @param courseId 课程ID
     */
    public Observable<UIState<List<ChapterBean>>> getChapterList(String courseId) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("course_id", courseId);

        return httpService.getWithQuery("saas-system/endpoint/course-info/chapter-list", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<ChapterBean>>() {
                }))
                .map(new Function<UIState<List<ChapterBean>>, UIState<List<ChapterBean>>>() {
                    @Override
                    public UIState<List<ChapterBean>> apply(UIState<List<ChapterBean>> listUIState) throws Exception {
                        // With the live switch on, sections of type 3, 4 or 5 are removed from
                        // each chapter. Otherwise the list passes through unchanged.
                        boolean isSwitchOn = AccountManager.getInstance().isLiveSwitchOn();
                        if (isSwitchOn) {
                            List<ChapterBean> data = listUIState.getData();
                            for (ChapterBean chapterBean : data) {
                                // Iterates over a copy, so removing from the chapter's own section
                                // list cannot throw ConcurrentModificationException. For example,
                                // section types [1, 3, 2, 5] leave [1, 2].
                                ArrayList<ChapterBean.SectionBean> sectionBeans = new ArrayList<ChapterBean.SectionBean>(chapterBean.getSectionBeans());
                                for (ChapterBean.SectionBean sectionBean : sectionBeans) {
                                    int type = sectionBean.getType();
                                    if (type == 3 || type == 5 || type == 4) {
                                        chapterBean.getSectionBeans().remove(sectionBean);
                                    }
                                }
                            }
                        }

                        return listUIState;
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取缓存章节列表
     */
    public Observable<UIState<List<ChapterBean>>> getCachedChapters(String courseId) {

        Map<String, Object> map = new ArrayMap<>(1);
        map.put("course_id", courseId);
        // This chain stops after parsing. It has no loading state, no onErrorReturn and no
        // observeOn, so errors reach the subscriber as onError, and thread handoff is left to the
        // caller.
        return httpService.getWithQuery("saas-system/endpoint/course-info/cache-chapter-list", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<ChapterBean>>() {
                }));
    }

    /**
     * 记录学习
     *
     * @param courseId  课程ID
     * @param sectionId 当前章节ID
     */
    public Observable<UIState<Object>> beginStudy(String courseId, String sectionId) {

        Map<String, Object> map = new ArrayMap<>(2);
        map.put("course_id", courseId);
        map.put("section_id", sectionId);

        // A form post whose reply ActionResultMapper reduces to a UIState<Object>. The other write
        // calls below use the same shape.
        return httpService.postForm("saas-user/endpoint/user-study/begin", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 记录浏览
     *
     * @param courseId  课程ID
     * @param sectionId 当前章节ID
     */
    public Observable<UIState<Object>> recordStudy(String courseId, String sectionId) {

        Map<String, Object> map = new ArrayMap<>(2);
        map.put("course_id", courseId);
        map.put("section_id", sectionId);

        // Same request shape as beginStudy against the record endpoint. Both send course_id and
        // section_id.
        return httpService.postForm("saas-user/endpoint/user-study/record", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts a course comment with section_id included as given, even when empty, and emits the
     * action result after a loading state.
     */
    public Observable<UIState<Object>> publishComment(String courseId, String sectionId, String comment) {
        Map<String, Object> map = new ArrayMap<>(3);
        map.put("course_id", courseId);
        map.put("section_id", sectionId);
        map.put("comment_content", comment);

        return httpService.postForm("saas-general/endpoint/comment-info/publish-for-course", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取课程评论
     *
     * @param courseId  课程ID
     * @param sectionId 章节ID
     * @param page      分页
     * @param size      分页数量
     */
    public Observable<UIState<PageBean<CommentBean>>> getComments(String courseId, String sectionId, int page, int size) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("course_id", courseId);
        map.put("current", page);
        map.put("size", size);
        // section_id is sent only when non-empty. Otherwise the query carries only course_id and
        // the paging fields.
        if (!TextUtils.isEmpty(sectionId)) {
            map.put("section_id", sectionId);
        }

        return httpService.getWithQuery("saas-general/endpoint/comment-info/pager-by-course", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PageBean<CommentBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pages the replies of one comment, 15 per page, parsed as CommentBean.ReplyBean with no row
     * conversion.
     */
    public Observable<UIState<PageBean<CommentBean.ReplyBean>>> getCommentReplies(String commentId, int page) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("comment_id", commentId);
        map.put("current", page);
        map.put("size", 15);

        return httpService.getWithQuery("saas-general/endpoint/comment-reply/pager-by-comment", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PageBean<CommentBean.ReplyBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发布评论回复
     *
     * @param commentId    评论id
     * @param replyContent 回复内容
     */
    public Observable<UIState<Object>> publishReply(String commentId, String replyContent) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("comment_id", commentId);
        map.put("reply_content", replyContent);
        // Posts the reply text under the comment id and emits only the action result.
        return httpService.postForm("saas-general/endpoint/comment-reply/publish-reply", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 点赞评论
     *
     * @param commentId 评论id
     */
    public Observable<UIState<Object>> likeComment(String commentId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("comment_id", commentId);
        // Liking and cancelling use separate endpoints with the same comment_id form field.
        return httpService.postForm("saas-general/endpoint/comment-info/like", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消点赞
     *
     * @param commentId 评论id
     */
    public Observable<UIState<Object>> cancelLikeComment(String commentId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("comment_id", commentId);

        return httpService.postForm("saas-general/endpoint/comment-info/like-cancel", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts teacher_id to the saas-user attention path. followTeacher below posts to a different
     * path with the key teacherId instead.
     */
    public Observable<UIState<Object>> subscribeTeacher(String teacherId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("teacher_id", teacherId);
        return httpService.postForm("saas-user/endpoint/user-attention/subscribe", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Counterpart of subscribeTeacher, using the same teacher_id form field against the
     * unsubscribe path.
     */
    public Observable<UIState<Object>> unsubscribeTeacher(String teacherId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("teacher_id", teacherId);
        return httpService.postForm("saas-user/endpoint/user-attention/unsubscribe", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 关注讲师
     *
     * @param teacherId 老师ID
     */
    public Observable<UIState<Object>> followTeacher(String teacherId) {

        Map<String, Object> map = new ArrayMap<>();
        // This path takes the camelCase key teacherId, like the other public/api calls that use
        // pageNumber and msgId.
        map.put("teacherId", teacherId);
        return httpService.postForm("public/api/teacher/follow", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消关注讲师
     *
     * @param teacherId 老师ID
     */
    public Observable<UIState<Object>> unfollowTeacher(String teacherId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("teacherId", teacherId);
        // Same form field as followTeacher, posted to the unFollow path.
        return httpService.postForm("public/api/teacher/unFollow", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new ActionResultMapper())
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据ID获取老师详情
     *
     * @param teacherId 老师ID
     */
    public Observable<UIState<TeacherBean>> getTeacherDetail(String teacherId) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("teacher_id", teacherId);

        // Parses a single TeacherBean and emits it with no post-processing.
        return httpService.getWithQuery("saas-user/endpoint/teacher-info/detail", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<TeacherBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 直播列表
     */
    public Observable<UIState<List<AdapterItem>>> getLiveList() {
        // Delegates to toItems with LiveInfoItem's constructor, so each LiveBean becomes one row.
        return toItems(httpService.get("saas-live/endpoint/live/list"), new TypeToken<List<LiveBean>>() {
        }, LiveInfoItem::new);
    }

    /**
     * 讲师的直播
     */
    public Observable<UIState<List<AdapterItem>>> getLivesByTeacher(String teacherId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("teacher_id", teacherId);
        // Same conversion as getLiveList, with teacher_id in the query.
        return toItems(httpService.getWithQuery("saas-live/endpoint/live/list-by-teacher", map), new TypeToken<List<LiveBean>>() {
        }, LiveInfoItem::new);
    }

    /**
     * 讲师的看点（与首页看点相同的行）
     */
    public Observable<UIState<List<AdapterItem>>> getWatchPointsByTeacher(String teacherId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("teacher_id", teacherId);
        // Watch points become the same WatchPointItem row class the home list uses.
        return toItems(httpService.getWithQuery("saas-general/endpoint/watch-point/list-by-teacher", map), new TypeToken<List<WatchPointBean>>() {
        }, WatchPointItem::new);
    }

    /**
     * One row per bean of the list.
     */
    private <T> Observable<UIState<List<AdapterItem>>> toItems(Observable<HttpBean<Object>> request, TypeToken<List<T>> type,
                                                               Function<T, AdapterItem> toItem) {
        // Generic form of the standard chain. The caller supplies the request, the list token for
        // Gson and a per-bean row factory; this method adds io scheduling, parsing, mapping, the
        // loading first emission, error mapping and main-thread delivery.
        return request
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, type))
                .map(new Function<UIState<List<T>>, UIState<List<AdapterItem>>>() {
                    @Override
                    public UIState<List<AdapterItem>> apply(UIState<List<T>> listUIState) throws Exception {
                        List<AdapterItem> items = new ArrayList<>();
                        // Rows keep server order. A null data list, or a factory that throws, ends
                        // as the error state.
                        for (T bean : listUIState.getData()) {
                            items.add(toItem.apply(bean));
                        }
                        return listUIState.clone(items);
                    }
                })
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拉流地址
     */
    public Observable<UIState<String>> getPullStreamAddress(String liveId) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("live_id", liveId);
        // The data is parsed with a plain String token and emitted as is.
        return httpService.getWithQuery("saas-live/endpoint/live/pull-stream-address", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<String>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取通知分页
     *
     * @param page 当前分页
     */
    public Observable<UIState<PageBean<MessageNoticeBean>>> getMessagePage(int page) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("pageNumber", page);
        map.put("pageSize", 15);

        // A form post with pageNumber and pageSize 15, parsed straight into a MessageNoticeBean
        // page with no row conversion.
        return httpService.postForm("public/api/msg/list", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PageBean<MessageNoticeBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取未读通知数量
     */
    public Observable<UIState<Integer>> getUnreadCount() {

        // postEmpty sends no parameters, and the data is parsed as an Integer.
        return httpService.postEmpty("public/api/msg/unLookCount")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<Integer>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据ID获取通知详情
     *
     * @param msgId 通知ID
     */
    public Observable<UIState<MessageNoticeBean>> getMessageInfo(String msgId) {

        Map<String, Object> map = new ArrayMap<>();
        map.put("msgId", msgId);

        // A form post keyed by msgId, parsed into a single MessageNoticeBean.
        return httpService.postForm("public/api/msg/info", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<MessageNoticeBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取赠送分享信息
     */
    public Observable<UIState<PresentPostInfoBean>> getPresentShareInfo(String courseId, int type, String giveId) {
        // Three parameters are sent.
        Map<String, Object> map = new ArrayMap<>(2);
        // content_id carries the courseId argument and content_type the type argument, both
        // unchanged.
        map.put("content_id", courseId);
        map.put("content_type", type);
        map.put("give_id", giveId);

        return httpService.getWithQuery("saas-user/endpoint/user-give/share", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<PresentPostInfoBean>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes teacherIds unchanged as a single teacher_id value and emits the parsed TeacherBean
     * list with no conversion to rows.
     */
    public Observable<UIState<List<TeacherBean>>> getTeachersByIds(String teacherIds) {
        Map<String, Object> map = new ArrayMap<>(1);
        map.put("teacher_id", teacherIds);

        return httpService.getWithQuery("saas-user/endpoint/teacher-info/list-batch", map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new JsonResponseMapper<>(gson, new TypeToken<List<TeacherBean>>() {
                }))
                .startWith(UIState.loading(null))
                .onErrorReturn(new ErrorStateFunction<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
