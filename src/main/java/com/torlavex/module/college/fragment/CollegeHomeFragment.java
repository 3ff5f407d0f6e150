/*
 * Builds the college home screen: a banner pager, a grid of function entries and a two-column
 * content list, each filled from LiveData held by two view models. Observers registered in
 * initData write into views and adapters that initView creates, so those fields must exist before
 * any data arrives. lazyLoad and onRefresh start four independent loads whose results come back
 * through those observers. Taps are routed by entry target type, item view type or child view id
 * to other screens. The coupon service can attach a tips fragment or show a dialog, and a local
 * receiver re-binds single list rows.
 */
package com.torlavex.module.college.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.banner.LovePagerAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.common.mySdk.kit.vp.SuperViewPager;
import com.torlavex.common.mySdk.kit.vp.indicator.HLBaseVpIndicator;
import com.torlavex.common.mySdk.kit.vp.transformer.FadeOutTransformer;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.BundleDetailsActivity;
import com.torlavex.module.college.activity.CourseBundleListActivity;
import com.torlavex.module.college.activity.CourseDetailsActivity;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.activity.FuncManagerActivity;
import com.torlavex.module.college.activity.LiveActivity;
import com.torlavex.module.college.activity.LiveListActivity;
import com.torlavex.module.college.activity.MessageNoticeListActivity;
import com.torlavex.module.college.activity.SearchConditionActivity;
import com.torlavex.module.college.activity.TeacherListActivity;
import com.torlavex.module.college.adapter.BannerPagerAdapter;
import com.torlavex.module.college.core.broadcast.TemplateLocalReceiver;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.TitleBean;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.decoration.TemplateMarginDecoration;
import com.torlavex.module.college.viewmodel.CollegeHomeViewModel;
import com.torlavex.module.college.viewmodel.FuncEntryViewModel;

import college.adapter.FuncTabItem;
import app.college.template.BottomMoreItem;
import app.college.template.BundleTemplate1Item;
import app.college.template.BundleTemplate2Item;
import app.college.template.ComposeSubContent2Item;
import app.college.template.ComposeTemplate6Item;
import app.college.template.CourseTemplate1Item;
import app.college.template.CourseTemplate2Item;
import app.college.template.CourseTemplate3Item;
import app.college.template.CourseTemplate4Item;
import app.college.template.LiveTemplateItem;
import app.college.template.LivingTemplateItem;
import app.college.template.NewestTemplate1Item;
import app.college.template.NewestTemplate2Item;
import app.college.template.TitleItem;
import app.college.template.TradeInfoItem;
import app.college.template.WatchPointItem;
import college.template.jump.ComposeJumper;
import app.base.data.session.AccountManager;
import app.base.AdapterItem;
import app.base.widget.share.ShareDialog;
import app.base.AppServices;
import app.lib.common.service.callback.CouponListener;

import java.util.ArrayList;
import java.util.List;
import theme.support.content.res.ColorUtil;
import timber.log.Timber;

/**
 * 首页（banner、功能入口、课程、直播、套装）
 */
public class CollegeHomeFragment extends BaseFragment implements View.OnClickListener, MyRefreshLayout.OnMyRefreshListener {

    /**
     * Tag under which the bottom coupon tips child fragment is added, so the close button can find
     * and remove that same fragment later.
     */
    private static final String TAG_COUPON_BOTTOM = "fragment_tag_coupon_bottom";

    /**
     * Request code passed when opening the function manager; onActivityResult checks it before
     * reading the returned entry list.
     */
    private final int REQUEST_CODE_FUNC_MANAGER = 0;

    /**
     * Supplies banners, the content list and the unread message count; created in initData from
     * the fragment-scoped provider.
     */
    private CollegeHomeViewModel homeViewModel;
    /**
     * Supplies function entries, their loading placeholders and the builder that turns an edited
     * tab list back into adapter items.
     */
    private FuncEntryViewModel funcViewModel;

    private MyRefreshLayout refreshLayout;//刷新容器
    private HttpImageView logoView; //logo
    private TextView searchText; //搜索框
    private ImageView noticeImage; //通知
    private TextView messageCountText; //消息数量
    private FrameLayout systemMessageContainer; //系统消息容器
    private LinearLayout headerContainer;
    private SuperViewPager loopViewPager; //轮播图
    private HLBaseVpIndicator indicator; //轮播图指示
    /**
     * Content list adapter; its items also decide their own span width through spanSizeLookup.
     */
    private HLAdapter contentAdapter; //课程、直播、套餐、老师推荐
    private HLAdapter funcAdapter;
    /**
     * Receives the full item list on every successful load and is reset on pull-to-refresh before
     * the next load starts.
     */
    private TemplateMarginDecoration itemDecoration;
    private ImageView closeCouponButton;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_home;
    }

    @Override
    public void initData() {
        // The receiver's listener calls contentAdapter, which only exists once initView has run,
        // so a refresh broadcast relies on the views being set up.
        registerRefreshReceiver();

        // Both view models come from one provider bound to this fragment, so they live as long as
        // this fragment does.
        BaseViewModelProvider provider = new BaseViewModelProvider(this);

        homeViewModel = provider.get(CollegeHomeViewModel.class);
        funcViewModel = provider.get(FuncEntryViewModel.class);

        TenantConfigBean.onGetTenantConfigResult().observe(this, new Observer<TenantConfigBean>() {
            @Override
            public void onChanged(TenantConfigBean configBean) {
                // The tenant logo is loaded into the header, with the default logo resource passed
                // as the fallback image.
                logoView.loadImage(configBean.getSystem_tenant_logo(), R.drawable.ic_default_logo);
            }
        });
        //banner
        homeViewModel.getBannersLiveData().observe(this, new SimpleObserver<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> bannerBeans) {
                super.onSuccess(bannerBeans);
                // A new BannerPagerAdapter is built on each success, so a reload replaces every
                // page instead of updating the old adapter; the indicator is made visible only
                // after banner data has arrived.
                LovePagerAdapter<BannerBean> adapter = new BannerPagerAdapter();
                adapter.setData(bannerBeans);
                loopViewPager.setAdapter(adapter);
                indicator.setVisibility(View.VISIBLE);
            }
        });
        //功能入口
        funcViewModel.getEntriesData().observe(this, new SimpleObserver<List<AdapterItem>>() {
            @Override
            public void onLoading() {
                super.onLoading();
                // While entries load, placeholder items from the view model fill the grid so it
                // keeps its shape until real entries replace them.
                funcAdapter.setNewData(funcViewModel.createPlaceholders());
            }

            @Override
            public void onSuccess(List<AdapterItem> adapterItems) {
                super.onSuccess(adapterItems);
                funcAdapter.setNewData(adapterItems);
            }
        });
        // 首页列表
        homeViewModel.getListLiveData().observe(this, new SimpleObserver<ArrayList<AdapterItem>>() {
            @Override
            public void onError(int code, String msg) {
                // On error the pull-to-refresh indicator is stopped, otherwise it would keep
                // spinning, and the adapter switches to its error view.
                super.onError(code, msg);
                refreshLayout.finishRefresh(true);
                contentAdapter.showError();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                // While loading, the view model's default list is shown in place of the real
                // content.
                contentAdapter.setNewData(homeViewModel.getDefaultList());
            }

            @Override
            public void onSuccess(ArrayList<AdapterItem> adapterItems) {
                super.onSuccess(adapterItems);
                refreshLayout.finishRefresh(true);

                // The decoration gets the new list before the adapter does, even when it is empty,
                // so margins are worked out from the same items that are shown.
                itemDecoration.setItems(adapterItems);
                // An empty result shows the adapter's empty state instead of a blank grid.
                if (adapterItems.isEmpty()) {
                    contentAdapter.showEmpty();
                } else {
                    contentAdapter.setNewData(adapterItems);
                }
            }
        });
        // 系统消息
        homeViewModel.getCountLiveData().observe(this, new SimpleObserver<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                super.onSuccess(count);
                // Both a null and a zero count hide the badge; a count of 3, for example, shows
                // the text "3".
                if (count == null) {
                    messageCountText.setVisibility(View.GONE);
                    return;
                }
                if (count == 0) {
                    messageCountText.setVisibility(View.GONE);
                    return;
                }
                messageCountText.setText(String.valueOf(count));
                messageCountText.setVisibility(View.VISIBLE);
            }
        });


        //优惠券
        //底部优惠券状态
        AppServices.getInstance().getCouponService().requestSummaryInFragment(this, 0, new CouponListener() {
            @Override
            public void onCouponShow(String body) {
                // An empty body means there is nothing to show. Using replace under
                // TAG_COUPON_BOTTOM means repeated callbacks leave only one tips fragment in
                // container_coupon, and the close icon is set before the fragment is attached.
                if (TextUtils.isEmpty(body)) return;
                closeCouponButton.setImageResource(R.drawable.college_ic_close_coupon_bottom);
                Fragment fragment = AppServices.getInstance().getCouponService().createCouponTipsFragment(body);
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.container_coupon, fragment, TAG_COUPON_BOTTOM);
                transaction.commit();
            }

            @Override
            public void onCouponHide(String body) {

            }
        });
        //优惠券弹窗
        AppServices.getInstance().getCouponService().requestDetailInFragment(this, 1, new CouponListener() {
            @Override
            public void onCouponShow(String body) {
                // This second request passes 1 instead of 0 and shows its result as a dialog
                // through the child fragment manager; an empty body is ignored.
                Timber.d("=========================showCouponDialog================================%s", body);
                if (TextUtils.isEmpty(body)) return;
                AppServices.getInstance().getCouponService().showCouponDialog(getChildFragmentManager(), body);

            }

            @Override
            public void onCouponHide(String body) {

            }
        });
    }

    @Override
    public void initView(View container) {
        // Every view field is assigned here; the observers and click handlers elsewhere
        // dereference them without null checks.
        refreshLayout = container.findViewById(R.id.container_refresh);
        logoView = container.findViewById(R.id.img_logo);
        searchText = container.findViewById(R.id.tv_go_search);
        noticeImage = container.findViewById(R.id.img_notice);
        messageCountText = container.findViewById(R.id.tv_message_number);
        systemMessageContainer = container.findViewById(R.id.container_system_message);
        headerContainer = container.findViewById(R.id.container_header);

        loopViewPager = container.findViewById(R.id.container_loop_vp);
        indicator = container.findViewById(R.id.indicator_circular);

        RecyclerView funcRecycler = container.findViewById(R.id.rv_func_entry);
        RecyclerView contentRecycler = container.findViewById(R.id.rv_content);
        closeCouponButton = container.findViewById(R.id.img_close_coupon);

        // This fragment is the single click listener for the close button, search box and message
        // area; onClick tells them apart by reference.
        closeCouponButton.setOnClickListener(this);

        // Needs loopViewPager and indicator, so it has to run after both are looked up.
        initBannerViewPager();
        refreshLayout.setOnMyRefreshListener(this);

        // The adapters and decoration are created here; initData's observers and the refresh
        // receiver use these exact instances.
        contentAdapter = new HLAdapter();
        funcAdapter = new HLAdapter();
        itemDecoration = new TemplateMarginDecoration(getContext());

        funcRecycler.setAdapter(funcAdapter);

        // Two spans per row: an item whose getSpanSize returns 2 fills a row, and one returning 1
        // takes half, so two such items sit side by side.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(spanSizeLookup);

        contentRecycler.setLayoutManager(manager);
        contentRecycler.setAdapter(contentAdapter);
        contentRecycler.addItemDecoration(itemDecoration);

        searchText.setOnClickListener(this);
        systemMessageContainer.setOnClickListener(this);
        // The function grid and content list have separate listeners because their items and
        // destinations differ.
        funcAdapter.setOnItemClickListener(funcClickListener);
        contentAdapter.setOnItemClickListener(itemClickListener);
        contentAdapter.setOnItemChildClickListener(childClickListener);
    }

    private void initBannerViewPager() {
        loopViewPager.setScrollFactor(16);
        loopViewPager.setPageTransformer(true, new FadeOutTransformer());
        // Binding the indicator to the pager lets it track page changes; spacing and colours come
        // from resources.
        indicator.setUpWithViewPager(loopViewPager);
        indicator.setIndicatorSpace(getResources().getDimensionPixelOffset(R.dimen.dp_4));
        indicator.setSelectedColor(ColorUtil.getColor(getContext(), R.color.colorPrimary));
        indicator.setUnSelectedColor(ColorUtil.getColor(getContext(), R.color.colorPrimaryLight));
        // Registering the pager as a lifecycle observer lets it react to this fragment's lifecycle
        // events.
        getLifecycle().addObserver(loopViewPager);
    }

    private void openLive(View view) {
        LiveActivity.startLive(getActivity(), "");
    }

    @Override
    public void onRefresh() {
        // The decoration is reset before reloading so state kept from the previous list is not
        // applied to the new one.
        itemDecoration.reset();
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // The four loads start together with no ordering between them; each result reaches its own
        // observer in initData.
        homeViewModel.loadList();
        homeViewModel.loadBanners();
        homeViewModel.loadCount();
        funcViewModel.loadEntries();
    }

    /**
     * Reloads only the function entries, leaving banners, list and count untouched.
     */
    public void refreshFuncEntries() {
        funcViewModel.loadEntries();
    }

    private HLAdapter.OnItemClickListener funcClickListener = new HLAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLAdapter adapter, View view, int position) {
            // The clicked item is cast to FuncTabItem, so this listener expects the function grid
            // to hold that item type when tapped.
            FuncTabItem tabItem = (FuncTabItem) adapter.getItem(position);
            FuncTabBean bean = tabItem.getFuncTab();

            // Target type selects the destination. For types 1, 6 and 7, target position picks the
            // full list (0, empty id and title), a filtered list (1, using positionId and title)
            // or one detail page (2); any other position does nothing. For example, type 6 with
            // position 1 opens the bundle list filtered by the bean's positionId and titled with
            // its title.
            if (bean.getTargetType() == 1) {//课程
                if (bean.getTargetPosition() == 0) {
                    CourseBundleListActivity.startCourse(view.getContext(), "", "");
                } else if (bean.getTargetPosition() == 1) {
                    CourseBundleListActivity.startCourse(view.getContext(),
                            bean.getPositionId(), bean.getTitle());
                } else if (bean.getTargetPosition() == 2) {
                    CourseDetailsActivity.launchCourseDetails(view.getContext(), bean.getPositionId());
                }

            } else if (bean.getTargetType() == 2) {
                // Types 2 to 5 open fixed screens and ignore target position.
                startTargetActivity(TeacherListActivity.class);
            } else if (bean.getTargetType() == 3) {
                AppServices.getInstance().getPageRouter().openOrders(getContext());
            } else if (bean.getTargetType() == 4) {
                AppServices.getInstance().getPageRouter().openStudy(getContext());
            } else if (bean.getTargetType() == 5) { //直播
                LiveListActivity.start(getContext());
            } else if (bean.getTargetType() == 6) {//套餐
                if (bean.getTargetPosition() == 0) {
                    CourseBundleListActivity.startBundle(view.getContext(), "", "");
                } else if (bean.getTargetPosition() == 1) {
                    CourseBundleListActivity.startBundle(view.getContext(),
                            bean.getPositionId(), bean.getTitle());
                } else if (bean.getTargetPosition() == 2) {
                    BundleDetailsActivity.launch(view.getContext(), bean.getPositionId());
                }

            } else if (bean.getTargetType() == 7) {//考试
                // Exam entries sit behind login; the navigation runs inside the callback, so it
                // happens only after requireLogin invokes it.
                AccountManager.getInstance().requireLogin(getContext(), () -> {
                    if (bean.getTargetPosition() == 0) {
                        CourseBundleListActivity.startExam(view.getContext(), "", "");
                    } else if (bean.getTargetPosition() == 1) {
                        CourseBundleListActivity.startExam(view.getContext(),
                                bean.getPositionId(), bean.getTitle());
                    } else if (bean.getTargetPosition() == 2) {
                        ExaminationActivity.startSubjectDetails(view.getContext(), bean.getPositionId());
                    }
                });
            } else if (bean.getTargetType() == -1) {//更多功能

                // Type -1 opens the function manager, also only after login; unknown types fall
                // through with no action.
                AccountManager.getInstance().requireLogin(getContext(), () -> showExamOrLogin());
            }

        }

        private void showExamOrLogin() {

            // Started for a result so the edited entry list comes back to onActivityResult under
            // REQUEST_CODE_FUNC_MANAGER.
            Intent intent = new Intent(getActivity(), FuncManagerActivity.class);

            startActivityForResult(intent, REQUEST_CODE_FUNC_MANAGER);
        }
    };

    private HLAdapter.OnItemClickListener itemClickListener = new HLAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLAdapter adapter, View view, int position) {
            // View types here are layout resource ids, and each branch casts the item to the class
            // that uses that layout, so a type and item class that don't match would fail the
            // cast.
            AdapterItem item = adapter.getItem(position);

            // All four course templates and both bundle templates open the detail screen for their
            // bean's id.
            if (item.getViewType() == R.layout.college_item_course_template_2) {//课程
                CourseBean bean = ((CourseTemplate2Item) item).getCourse();
                CourseDetailsActivity.launchCourseDetails(view.getContext(), bean.getId());
            } else if (item.getViewType() == R.layout.college_item_course_template_1) {//课程
                CourseBean bean = ((CourseTemplate1Item) item).getCourse();
                CourseDetailsActivity.launchCourseDetails(view.getContext(), bean.getId());
            } else if (item.getViewType() == R.layout.college_item_course_template_3) {//课程
                CourseBean bean = ((CourseTemplate3Item) item).getCourse();
                CourseDetailsActivity.launchCourseDetails(view.getContext(), bean.getId());
            } else if (item.getViewType() == R.layout.college_item_course_template_4) {//课程
                CourseBean bean = ((CourseTemplate4Item) item).getCourse();
                CourseDetailsActivity.launchCourseDetails(view.getContext(), bean.getId());
            } else if (item.getViewType() == R.layout.college_item_bundle_template_2) {//套餐
                BundleBean bean = ((BundleTemplate2Item) item).getBundle();
                BundleDetailsActivity.launch(view.getContext(), bean.getId());
            } else if (item.getViewType() == R.layout.college_item_bundle_template_1) {//套餐
                BundleBean bean = ((BundleTemplate1Item) item).getBundle();
                BundleDetailsActivity.launch(view.getContext(), bean.getId());
            } else if (item.getViewType() == R.layout.college_item_bottom_more) {//更多

                BottomMoreItem moreItem = (BottomMoreItem) item;

                // The "more" footer compares its text against fixed identifier strings; text that
                // matches none of them does nothing.
                if (moreItem.getText().equals("1000000000100000900")) {//老师
                    startTargetActivity(TeacherListActivity.class);
                } else if (moreItem.getText().equals("1000000000100000100")) {//课程
                    CourseBundleListActivity.startCourse(getContext(), "", "");
                } else if (moreItem.getText().equals("1000000000100000700")) {
                    AppServices.getInstance().getPageRouter().openStudy(getContext());
                } else if (moreItem.getText().equals("1000000000100000400")) {//直播
                    LiveListActivity.start(view.getContext());
                } else if (moreItem.getText().equals("1000000000100000200")) {//套餐
                    CourseBundleListActivity.startBundle(getContext(), "", "");
                } else if (moreItem.getText().equals("1000000000100000600")) {
                    AppServices.getInstance().getPageRouter().openOrders(getContext());
                }

            } else if (item.getViewType() == R.layout.college_item_trade_info) {
                // Trade info items are opened through the page router by their bean id.
                TradeInfoBean bean = ((TradeInfoItem) item).getTradeInfo();
                AppServices.getInstance().getPageRouter().openTradeInfo(getContext(), bean.getId());

            } else if (item.getViewType() == R.layout.college_item_living_template) {//正在直播
                LivingBean bean = ((LivingTemplateItem) item).getLiving();

                // A live session in progress opens the live screen with the session's id.
                LiveActivity.startLive(getActivity(), bean.getId());

            } else if (item.getViewType() == R.layout.college_item_watch_point_template) {//播看点

            } else if (item.getViewType() == R.layout.college_item_live_template) { //预告直播
                LiveBean bean = ((LiveTemplateItem) item).getLive();
                // Only live items of TYPE_ADVANCE open course details; a tap on any other live
                // type is ignored.
                if (bean.getLiveType() == LiveBean.TYPE_ADVANCE) {//预约直播才跳转详情
                    CourseDetailsActivity.launchCourseDetails(getContext(), bean.getId());
                }
            } else if (item.getViewType() == R.layout.college_item_compose_sub_content_2) {
                ComposeSubContent2Item subItem = (ComposeSubContent2Item) item;
                // Compose and newest templates pass their content data to ComposeJumper, which
                // decides the destination.
                ComposeJumper.jumpContent(view.getContext(), subItem.getContent().getContentData());
            } else if (item.getViewType() == R.layout.college_item_compose_template_6) {
                ComposeTemplate6Item templateItem = (ComposeTemplate6Item) item;
                ComposeJumper.jumpContent(view.getContext(), templateItem.getContentData());
            } else if (item.getViewType() == R.layout.college_item_newest_template_1) {
                NewestTemplate1Item templateItem = (NewestTemplate1Item) item;
                ComposeJumper.jumpContent(view.getContext(), templateItem.getContentData());
            } else if (item.getViewType() == R.layout.college_item_newest_template_2) {
                NewestTemplate2Item templateItem = (NewestTemplate2Item) item;
                ComposeJumper.jumpContent(view.getContext(), templateItem.getContentData());
            }

        }


    };

    private HLAdapter.OnItemChildClickListener childClickListener = new HLAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(HLAdapter adapter, View view, int position) {
            // Child clicks are routed first by the row's view type and then by the id of the
            // tapped child view.
            AdapterItem item = adapter.getItem(position);

            if (item.getViewType() == R.layout.college_item_module_title) {
                // Title rows map their id to a list screen using the same identifier strings as
                // the "more" footer, with one extra id that also leads to the live list.
                TitleBean bean = ((TitleItem) contentAdapter.getItem(position)).getTitleBean();
                if (bean.getId().equals("1000000000100000900")) {//老师
                    startTargetActivity(TeacherListActivity.class);
                } else if (bean.getId().equals("1000000000100000100")) {//课程
                    CourseBundleListActivity.startCourse(getContext(), "", "");
                } else if (bean.getId().equals("1000000000100000700")) {
                    AppServices.getInstance().getPageRouter().openStudy(getContext());
                } else if (bean.getId().equals("1000000000100000400") || bean.getId().equals("1000000000100000300")) {
                    // 直播、预告
                    LiveListActivity.start(view.getContext());
                } else if (bean.getId().equals("1000000000100000200")) {//套餐
                    CourseBundleListActivity.startBundle(getContext(), "", "");
                } else if (bean.getId().equals("1000000000100000600")) {
                    AppServices.getInstance().getPageRouter().openOrders(getContext());
                }
            } else if (item.getViewType() == R.layout.college_item_watch_point_template) {
                WatchPointBean bean = ((WatchPointItem) item).getWatchPoint();

                // Tapping the cover plays the video, whose full address is built by putting a
                // fixed host in front of the bean's video path.
                if (view.getId() == R.id.item_container_video_cover) {
                    TxSimplePlayerActivity.startWithUrl(view.getContext(),
                            "https://media.example/" + bean.getVideoUrl());
                } else if (view.getId() == R.id.item_img_share) {
                    // Sharing first loads the teacher portrait as a 200 by 200 bitmap and builds
                    // the dialog only in onResourceReady, so no share dialog appears if the image
                    // does not load.
                    HttpImageView.loadBitmap(getContext(), bean.getTeacherHeadPortrait(), new SimpleTarget<Bitmap>(200, 200) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            new ShareDialog.Builder()
                                    .setUrl(bean.getShareUrl())
                                    .setTitle(bean.getTitle())
                                    .setThumb(resource)
                                    .create(getActivity(), 0)
                                    .show();
                        }
                    });

                }
            } else if (item.getViewType() == R.layout.college_item_compose_template_1) {
                if (view.getId() == R.id.view_group) {
                    // The content bean is read from the child view's tag, so the item's binding
                    // must have stored a ComposeContentBean there.
                    ComposeContentBean contentBean = (ComposeContentBean) view.getTag();
                    ComposeJumper.jumpContent(view.getContext(), contentBean.getContentData());
                }

            } else if (item.getViewType() == R.layout.college_item_compose_sub_content_2) {
                if (view.getId() == R.id.item_tv_type) {
                    ComposeSubContent2Item subItem = (ComposeSubContent2Item) item;
                    // The type label calls jumpType with the whole content, unlike the row tap,
                    // which calls jumpContent with its content data.
                    ComposeJumper.jumpType(view.getContext(), subItem.getContent());
                }
            } else if (item.getViewType() == R.layout.college_item_compose_sub_content_3) {
                if (view.getId() == R.id.item_btn_receive) {
                    ComposeContentBean contentBean = (ComposeContentBean) view.getTag();
                    ComposeJumper.jumpContent(view.getContext(), contentBean.getContentData());
                }
            }
        }


    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold; a cancelled result or missing data leaves the grid as it
        // was.
        if (requestCode == REQUEST_CODE_FUNC_MANAGER && resultCode == Activity.RESULT_OK && data != null) {
            // The "list" extra key has to match the key the function manager puts its result
            // under.
            ArrayList<FuncTabBean> list = data.getParcelableArrayListExtra("list");
            // Items rebuilt from the returned list replace the grid directly, without a new load
            // from the view model.
            List<AdapterItem> items = funcViewModel.buildEntries(list);
            funcAdapter.setNewData(items);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view reference. The system message area opens the
        // notices.
        if (v == searchText) {
            SearchConditionActivity.start(getContext(), "");
        } else if (v == systemMessageContainer) {
            startTargetActivity(MessageNoticeListActivity.class);
        } else if (v == closeCouponButton) {
            // The button is hidden and the tips fragment removed if one is attached; if it was
            // never added, findFragmentByTag returns null and only the button is hidden.
            closeCouponButton.setVisibility(View.GONE);
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment tag = childFragmentManager.findFragmentByTag(TAG_COUPON_BOTTOM);
            if (tag != null) {
                FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                fragmentTransaction.remove(tag);
                fragmentTransaction.commit();
            }
        }
    }


    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // GridLayoutManager calls this for each position, so every item in contentAdapter,
            // placeholders included, must report a span of 1 or 2.
            return contentAdapter.getItem(position).getSpanSize();
        }
    };


    public void registerRefreshReceiver() {
        // The receiver is registered against this fragment; each position it reports re-binds just
        // that row instead of reloading the whole list.
        TemplateLocalReceiver localReceiver = new TemplateLocalReceiver();
        localReceiver.register(this);
        localReceiver.setRefreshListener(new TemplateLocalReceiver.RefreshListener() {
            @Override
            public void onPositionRefresh(int position) {
                contentAdapter.notifyItemChanged(position);
            }
        });
    }
}
