/*
 * Shows one course's details screen. The course id in the launching Intent goes to
 * CourseDetailsViewModel.loadDetails, and each result arrives in a LiveData observer. That
 * observer fills the views, builds the intro and catalogue tabs, and mounts the chapter and
 * comment fragments. The loaded bean is kept in courseDetails, and the click handlers that read it
 * (buy, download, share, more comments, open chapter) check it for null first. Tenant observers
 * and prepareShare fill the poster dialog piece by piece, and the description WebView is rebuilt
 * on each load and destroyed with the activity.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.tab.HLCommonNavigation;
import com.torlavex.common.mySdk.kit.vp.indicator.LineIndicator;
import com.torlavex.common.mySdk.kit.wechat.WeChatTool;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.CourseTeacherAdapter;
import com.torlavex.module.college.core.data.entity.CourseDetailsBean;
import com.torlavex.module.college.fragment.ChapterFragment;
import com.torlavex.module.college.fragment.CommentFragment;
import com.torlavex.module.college.viewmodel.CourseDetailsViewModel;
import com.torlavex.module.college.viewmodel.CourseShareDataViewModel;

import app.base.widget.share.ShareDialog;
import app.ui.util.PhoneUtil;
import app.ui.util.ToastUtil;
import app.ui.util.ViewUtils;
import app.ui.dialog.PresentCourseDialog;
import app.core.college.ui.adapter.TabItemAdapter;
import app.base.AppServices;
import app.base.common.service.callback.ReceiveCallback;
import app.base.common.service.pay.PurchaseService;
import theme.support.content.res.ColorUtil;

import java.util.List;

/**
 * Registers itself as the click listener for most header, body and footer views, and onClick tells
 * them apart mainly by view identity.
 */
public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key written by launchCourseDetails and read by initListener; the two must match, or
     * the id arrives as null.
     */
    private static final String EXTRA_COURSE_ID = "extra_course_id";

    /**
     * Null until the first non-null details result, then replaced on every reload, for example
     * after a free course is received.
     */
    private CourseDetailsBean courseDetails;

    private HttpImageView coverImage;
    private ImageView pauseButton;
    private ImageView goTeacherListButton;
    private ImageView shareButton;
    private TextView titleText;
    private TextView auditionText;
    private TextView descText;
    private TextView priceText;
    private HLCommonNavigation navigation;
    private TextView attachmentText;
    private TextView oldPriceText;
    private HttpImageView bannerImage;
    private TextView buyButton;
    private ConstraintLayout footerLayout;
    //使用WebView显示富文本
    private FrameLayout webViewContainer;
    private FrameLayout chapterContainer;

    private View commentHeader;
    private View commentContainer;

    private HttpImageView sharePostImage;
    private TextView moreText;
    private ImageView downloadVideoButton;
    private TextView tvContactService;

    /**
     * Poster dialog filled from several places: course and user data in prepareShare, logo and
     * hint from the tenant observers, and the people count just before it is shown.
     */
    private PresentCourseDialog shareDialog;
    private WeChatTool weChatTool;
    private ViewPager teacherViewPager;
    private LineIndicator teacherIndicator;

    /**
     * Kept so releaseWebView can destroy the current description view before a new one replaces
     * it, and again in onDestroy.
     */
    private WebView webView;
    private CourseDetailsViewModel courseDetailsViewModel;
    private CourseShareDataViewModel shareDataViewModel;
    /**
     * Both callbacks use weChatTool, which initView creates right after handing this listener to
     * the dialog; the dialog is only shown later, so the tool already exists when a share arrives.
     */
    private final PresentCourseDialog.ShareListener shareListener = new PresentCourseDialog.ShareListener() {
        @Override
        public void onShareSquare(Bitmap bitmap) {
            weChatTool.shareImage(1, bitmap);
        }

        @Override
        public void onShareFriend(Bitmap bitmap) {
            weChatTool.shareImage(0, bitmap);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_course_details;
    }

    /**
     * Only binds views and wires listeners; nothing course-specific is shown until the details
     * observer fires.
     */
    @Override
    public void initView() {
        downloadVideoButton = findViewById(R.id.header_download_video);
        shareButton = findViewById(R.id.header_img_share);
        HeaderLayout header = findViewById(R.id.container_header);
        coverImage = findViewById(R.id.img_cover);
        pauseButton = findViewById(R.id.img_pause);
        goTeacherListButton = findViewById(R.id.img_go_teacher_list);
        titleText = findViewById(R.id.tv_title);
        auditionText = findViewById(R.id.tv_audition);
        descText = findViewById(R.id.tv_desc);
        priceText = findViewById(R.id.tv_price);
        navigation = findViewById(R.id.container_nav);
        attachmentText = findViewById(R.id.tv_attachment);
        bannerImage = findViewById(R.id.img_advert_banner);
        TextView moduleTitle = findViewById(R.id.item_tv_module_main_title);
        moreText = findViewById(R.id.item_tv_more);
        oldPriceText = findViewById(R.id.tv_old_price);
        buyButton = findViewById(R.id.btn_bottom_buy);
        tvContactService = findViewById(R.id.container_contact_service);
        footerLayout = findViewById(R.id.container_footer);
        webViewContainer = findViewById(R.id.container_web_view);
        chapterContainer = findViewById(R.id.container_chapter);
        commentHeader = findViewById(R.id.container_comment_header);
        commentContainer = findViewById(R.id.container_comment);
        sharePostImage = findViewById(R.id.header_share_post);
        teacherViewPager = findViewById(R.id.container_vp_teacher);
        teacherIndicator = findViewById(R.id.teacher_indicator);

        //设置分享图片
        sharePostImage.loadResource(this, R.drawable.college_git_share_post);

        teacherIndicator.setUpWithViewPager(teacherViewPager);
        teacherIndicator.setIndicatorSpace(getResources().getDimensionPixelOffset(R.dimen.dp_4));
        teacherIndicator.setSelectedColor(ColorUtil.getColor(this, R.color.colorPrimary));
        teacherIndicator.setUnSelectedColor(ColorUtil.getColor(this, R.color.colorPrimaryLight));

        header.setTitle("课程");
        moduleTitle.setText("评论区");
        moreText.setText("更多");

        sharePostImage.setOnClickListener(this);
        moreText.setOnClickListener(this);
        goTeacherListButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        tvContactService.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadVideoButton.setOnClickListener(this);
        // The play overlay does not go through onClick; it opens the current chapter directly.
        pauseButton.setOnClickListener(v -> openChapter());
        header.setOnBackClickListener(this);

        // Tab checks go through onTabChanged, which ignores reselecting the tab that is already
        // active.
        navigation.setOnTabCheckListener((view, oldPosition, newPosition) -> onTabChanged(view, oldPosition, newPosition));

        shareDialog = new PresentCourseDialog(this);
        shareDialog.setListener(shareListener);
        weChatTool = new WeChatTool();
        // Registered as a lifecycle observer so the WeChat helper receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(weChatTool);
    }

    @Override
    public void initData() {
        // Both view models come from one provider bound to this activity; shareDataViewModel is
        // the one whose content height sizes the chapter container.
        BaseViewModelProvider modelProvider = new BaseViewModelProvider(this);
        courseDetailsViewModel = modelProvider.get(CourseDetailsViewModel.class);
        shareDataViewModel = modelProvider.get(CourseShareDataViewModel.class);

        courseDetailsViewModel.getDetailsData().observe(this, new SimpleObserver<CourseDetailsBean>(this) {
            @Override
            public void onSuccess(CourseDetailsBean data) {
                super.onSuccess(data);
                // A null payload on success is treated as a withdrawn course: it shows a toast and
                // closes, so nothing below runs without data.
                if (data == null) {
                    ToastUtil.show("该课程已经下架");
                    finish();
                    return;
                }
                //课程信息使用
                courseDetails = data;
                //获取课程老师
                courseDetailsViewModel.loadTeachers(data.getTeacherIds());

                // These run after courseDetails is assigned, so click handlers already see the new
                // bean while the views are being refilled.
                showCourseInfo(data);
                prepareShare(data);
            }
        });

        courseDetailsViewModel.getTeachersData().observe(this, new SimpleObserver<List<TeacherBean>>() {
            @Override
            public void onSuccess(List<TeacherBean> data) {
                super.onSuccess(data);
                // Only a non-empty teacher list gets an adapter and a visible indicator; an empty
                // list leaves the pager untouched.
                if (!data.isEmpty()) {
                    CourseTeacherAdapter adapter = new CourseTeacherAdapter(getSupportFragmentManager(), data);
                    teacherViewPager.setAdapter(adapter);
                    teacherIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sets the chapter container's height in pixels; the LayoutParams must be passed back
        // through setLayoutParams for the new height to be laid out.
        shareDataViewModel.getContentHeightData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                //设置高度
                ViewGroup.LayoutParams params = chapterContainer.getLayoutParams();
                params.height = integer;
                chapterContainer.setLayoutParams(params);
            }
        });

        // Writes only to the banner and to the dialog created in initView, so it does not depend
        // on the course details having loaded.
        TenantConfigBean.onGetTenantConfigResult().observe(this, new Observer<TenantConfigBean>() {
            @Override
            public void onChanged(final TenantConfigBean configBean) {
                bannerImage.loadUrl(configBean.getRisk());
                shareDialog.setLogoUrl(configBean.getSystem_tenant_logo());
            }
        });

        TenantInfoBean.onGetTenantInfoResult().observe(this, new Observer<TenantInfoBean>() {
            @Override
            public void onChanged(TenantInfoBean tenantInfoBean) {
                shareDialog.setHint(tenantInfoBean.getTenant_name());
            }
        });

        // Fires after a tap on sharePostImage requests present info; the dialog is shown only once
        // the people count is set, so it opens with the count filled in.
        courseDetailsViewModel.getPresentInfoData().observe(this, new SimpleObserver<PresentPostInfoBean>(this) {
            @Override
            public void onSuccess(PresentPostInfoBean data) {
                super.onSuccess(data);
                shareDialog.setPeopleCount(data.getAmountOfContent());
                shareDialog.show();
            }
        });
    }

    @Override
    public void initListener() {
        // Uses courseDetailsViewModel, so this must run after initData has created it; a missing
        // extra passes a null id to loadDetails.
        String courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        courseDetailsViewModel.loadDetails(courseId);
    }

    /**
     * tab切换监听
     */
    private void onTabChanged(View view, int oldPosition, int newPosition) {
        // Equal positions are skipped, so reselecting the active tab does no work.
        if (oldPosition != newPosition) {
            switchTab(newPosition);
        }
    }

    /**
     * Position 0 shows the intro WebView and 1 shows the chapter list; any other value leaves both
     * containers as they were.
     */
    private void switchTab(int position) {
        if (position == 0) {
            webViewContainer.setVisibility(View.VISIBLE);
            chapterContainer.setVisibility(View.GONE);
        } else if (position == 1) {
            webViewContainer.setVisibility(View.GONE);
            chapterContainer.setVisibility(View.VISIBLE);
        }
    }

    private void openChapter() {
        // Before details arrive there is no course to open.
        if (courseDetails == null) return;

        if (courseDetails.getIssueStatus() == 1) {
            //课程已发布
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            ChapterBean.SectionBean chapter = null;
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof ChapterFragment) {
                    chapter = ((ChapterFragment) fragment).getCurrentSection();
                    break;
                }
            }
            if (chapter == null || TextUtils.isEmpty(chapter.getId())) {
                ToastUtil.show("数据错误");
                return;
            }

            ChapterDetailsActivity.launchWithParams(this,
                    courseDetails.getId(),
                    chapter.getId(),
                    chapter.getType(),
                    courseDetails.getIsBuy());
        } else {
            ToastUtil.show(getString(R.string.college_hint_not_course_premit));
        }
    }

    /**
     * Bolds and enlarges two numbers in the summary line. The first span runs from the start to
     * the first '节', and the second from just after the last '|' to the first '人'. For example, if
     * the formatted text were "12节 | 300人", the spans would cover "12" (0 to 2) and " 300" (5 to
     * 9). The indexes depend on the format resource containing those characters.
     */
    private void formatSectionInfo(CourseDetailsBean bean) {
        String srcString = String.format(
                getString(R.string.college_format_item_list_info),
                bean.getSectionCount(),
                bean.getTotalBoughtPeople());
        int startSectionCount = 0;
        int endSectionCount = srcString.indexOf("节");

        int startPlayCount = srcString.lastIndexOf("|") + 1;
        int endPlayCount = srcString.indexOf("人");

        // Each range gets its own span objects because setting the same span instance again moves
        // it instead of adding a second copy.
        StyleSpan sectionStyleSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sectionFontStyleSpan = new RelativeSizeSpan(1.3f);

        RelativeSizeSpan spannableFontStyleSpan = new RelativeSizeSpan(1.3f);
        RelativeSizeSpan peopleFontStyleSpan = new RelativeSizeSpan(1.3f);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        SpannableString spannableString = new SpannableString(srcString);
        spannableString.setSpan(sectionStyleSpan, startSectionCount, endSectionCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sectionFontStyleSpan, startSectionCount, endSectionCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(boldSpan, startPlayCount, endPlayCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(peopleFontStyleSpan, startPlayCount, endPlayCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        descText.setText(spannableString);
    }

    /**
     * Entry point for other screens; it carries the course id in EXTRA_COURSE_ID.
     */
    public static void launchCourseDetails(Context context, String courseId) {
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    /**
     * Its parameters match the shape of the dialog's positive-button callback; it dials the number
     * that was captured when the dialog was built.
     */
    private void dialPhone(String phoneNumber, DialogInterface dialog, int which) {
        PhoneUtil.dial(CourseDetailsActivity.this, phoneNumber);
    }

    /**
     * A price of 0 takes the free-receive path. On success it reloads the details, which reruns
     * the details observer and redraws the page as owned. A paid course is handed to
     * PurchaseService.buy, and no reload is triggered from here.
     */
    private void buyCourse() {
        if (courseDetails == null) return;
        PurchaseService builder = AppServices.getInstance().getPurchaseService();
        if (courseDetails.getPrice() == 0) {
            //免费领取
            builder.receiveFree(CourseDetailsActivity.this, courseDetails.getId(), new ReceiveCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.show("领取成功");
                    courseDetailsViewModel.loadDetails(courseDetails.getId());
                }

                @Override
                public void onFailure(String s) {
                    ToastUtil.show(s);
                }
            });
        } else {
            builder.buy(CourseDetailsActivity.this, courseDetails.getId());
        }
    }

    /**
     * Runs on every details result, so the tabs, the WebView and both fragments are rebuilt each
     * time the course reloads.
     */
    private void showCourseInfo(final CourseDetailsBean bean) {
        final int normalColor = ColorUtil.getColor(this, R.color.color_title);
        final int checkedColor = ColorUtil.getColor(this, R.color.colorPrimary);

        List<HLCommonNavigation.TabItem> tabItemList = new HLCommonNavigation.TabItem.TabItemBuilder()
                .setIconRes(new int[]{normalColor, normalColor, normalColor})
                .setTextColor(new int[]{checkedColor, checkedColor, checkedColor})
                .setTitles(new String[]{"课程介绍", "课程目录"})
                .build();

        // The old WebView is detached and destroyed before a new one is created from the HTML
        // description, so reloads do not stack views in the container.
        webViewContainer.removeAllViews();
        releaseWebView();
        webView = ViewUtils.createHtmlWebView(this, bean.getDesc());
        webViewContainer.addView(webView);

        if (TextUtils.isEmpty(bean.getAttachment_path())) {
            //无附件
            attachmentText.setVisibility(View.GONE);
        } else {
            attachmentText.setVisibility(View.VISIBLE);
        }

        formatSectionInfo(bean);
        titleText.setText(bean.getTitle());
        // The struck-through old price appears only when it differs from the current price, so
        // equal values such as 99 and 99 hide it.
        if (bean.getOldPrice() != bean.getPrice()) {
            oldPriceText.setVisibility(View.VISIBLE);
            oldPriceText.setText(String.format(
                    getString(R.string.college_format_old_price),
                    bean.getOldPrice()));
            ViewUtils.setStrikeThrough(oldPriceText);
        } else {
            oldPriceText.setVisibility(View.GONE);
        }
        String priceString;
        if (bean.getPrice() == 0) {
            buyButton.setText(R.string.college_free_get_now);
            priceString = "优惠价:免费";
        } else {
            priceString = String.format(getString(R.string.college_format_now_price), bean.getPrice());
            buyButton.setText(getString(R.string.college_buy_now));
        }

        // The colour and size range runs from index 4 to the end of the text; in the free case,
        // index 4 is where "免费" begins after the four-character label "优惠价:".
        priceText.setText(ViewUtils.createColorAndSizeSpan(
                priceString,
                ColorUtil.getColor(this, R.color.colorPrimary),
                1.2f,
                4,
                priceString.length()));
        coverImage.loadUrlWithPlaceholder(bean.getCoverUrl(), R.drawable.ic_img_place_holder);

        HLCommonNavigation.TabAdapter<HLCommonNavigation.TabItem> tabAdapter = new TabItemAdapter(tabItemList);

        // An owned course hides the buy footer and opens on the catalogue. Otherwise the intro tab
        // is shown, and the audition hint appears only when getAudition() returns 1.
        if (bean.getIsBuy()) {
            //显示课程目录
            footerLayout.setVisibility(View.GONE);
            tabAdapter.setSelectedPosition(1);
            switchTab(1);
        } else {
            //显示课程介绍
            switchTab(0);
            auditionText.setText(bean.getAudition() == 1 ? "包含试看内容" : "");
        }
        //如果课程只有一节
        if (bean.getSectionCount() == 1) {
            // Drops the second title, the catalogue tab, from the list the adapter was built with,
            // before the adapter is attached.
            tabItemList.remove(1);
        }
        navigation.setAdapter(tabAdapter);

        // One transaction mounts the comment fragment (only when the cached config enables
        // comments) and the chapter fragment. Replacing by container swaps out whatever an earlier
        // load left there.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Reads the cached config at this moment, unlike the config observer in initData.
        TenantConfigBean configBean = TenantConfigBean.getCacheData();
        //如果评论开启
        if (configBean.getSystem_content_comment() == 1) {
            commentHeader.setVisibility(View.VISIBLE);
            commentContainer.setVisibility(View.VISIBLE);

            fragmentTransaction.replace(
                    R.id.container_comment,
                    CommentFragment.newInstance(bean.getId(), false),
                    CommentFragment.class.getSimpleName());
        }
        fragmentTransaction.replace(
                R.id.container_chapter,
                ChapterFragment.newInstance(bean.getId(), bean.getIsBuy(), bean.getIssueStatus()),
                ChapterFragment.class.getSimpleName());
        // commit runs asynchronously, so openChapter can find the ChapterFragment only after the
        // transaction has executed.
        fragmentTransaction.commit();

        //如果有分享图片的权限
        if (bean.getGaveStatus() == 1) {
            sharePostImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 课程分享的参数
     */
    private void prepareShare(CourseDetailsBean bean) {
        //课程分享信息
        String shareInfo = String.format(getString(R.string.college_format_item_list_info), bean.getSectionCount(), bean.getTotalBoughtPeople());
        shareDialog.setCourseInfo(bean.getCoverUrl(), bean.getTitle(), bean.getSummary(), shareInfo);

        //用户信息
        UserCache userCache = UserCache.getInstance(getApplicationContext());
        // The cached user supplies the invitation code for the link and the name and avatar for
        // the poster.
        UserBean user = userCache.getUserCache();

        String webSite = TenantInfoBean.getCacheData().getWebSite();

        // Placeholders are filled in order with the tenant website, the user's invitation code,
        // the give id, the course id and the constant content type "1"; the result becomes the
        // dialog's QR code.
        String url = String.format("%s/h5/pages/activity/share_course?invitation_code=%s&give_id=%s&content_id=%s&content_type=%s",
                webSite,
                user.getInvitationCode(),
                bean.getGiveId(),
                bean.getId(),
                "1");

        shareDialog.setUserInfo(user.getName(), user.getHeadPortrait());
        shareDialog.setQrCode(url);
    }

    /**
     * The back button is matched by id rather than by field because the header forwards its back
     * click to this listener.
     */
    @Override
    public void onClick(final View view) {
        if (view == buyButton) {
            buyCourse();
        } else if (view == tvContactService) {
            //客服电话
            String service = TenantConfigBean.getCacheData().getContract_phone();

            new AlertDialog.Builder(this)
                    .setMessage(String.format("客服电话:%s", service))
                    .setPositiveButton("拨号", (dialog, which) -> dialPhone(service, dialog, which))
                    .setNegativeButton("取消", null)
                    .show();

        } else if (view == downloadVideoButton) {
            //下载课程
            if (courseDetails != null) {
                // Downloading requires both ownership and an issue status of 1; each missing
                // condition shows its own toast.
                if (courseDetails.getIsBuy()) {
                    if (courseDetails.getIssueStatus() == 1) {
                        BatchDownloadActivity.start(this,
                                new DBCourseBean(
                                        courseDetails.getId(),
                                        courseDetails.getTitle(),
                                        courseDetails.getCoverUrl()));
                    } else {
                        ToastUtil.show(getString(R.string.college_hint_not_course_premit));
                    }
                } else {
                    ToastUtil.show(getString(R.string.college_hint_not_buy));
                }
            }
        } else if (view == shareButton) {
            if (courseDetails != null) {
                // Loads the cover into a 200 by 200 target, and the share dialog is built only in
                // onResourceReady, so no dialog appears if the image never loads.
                HttpImageView.loadBitmap(this, courseDetails.getCoverUrl(), new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        new ShareDialog.Builder()
                                .setUrl(courseDetails.getShareUrl())
                                .setTitle(courseDetails.getTitle())
                                .setDescription(courseDetails.getSummary())
                                .setThumb(resource)
                                .create(CourseDetailsActivity.this, 0)
                                .show();
                    }
                });
            }
        } else if (view.getId() == R.id.img_back) {
            finish();
        } else if (view == moreText) {
            //查看更多评论
            if (courseDetails != null) {
                // Opens the full comment list for this course with an empty second argument.
                CommentListActivity.start(this, courseDetails.getId(), "");
            }
        } else if (view == goTeacherListButton) {
            // Opens the teacher list without passing any course data.
            startTargetActivity(TeacherListActivity.class);
        } else if (view == sharePostImage) {
            // Only starts the request; the present-info observer in initData shows the dialog when
            // the data arrives.
            courseDetailsViewModel.loadPresentInfo();
        }
    }

    /**
     * Clears both clients before destroying the view so no further callbacks reach the activity.
     * The field is nulled so repeated calls do nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released before super.onDestroy, while the activity is still in a valid
        // state.
        releaseWebView();
        super.onDestroy();
    }
}
