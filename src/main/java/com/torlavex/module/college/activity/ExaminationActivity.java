/*
 * Hosts a question-bank web page in a WebView and adds a native share poster on top of it. The
 * page URL arrives in the "params" extra, and links on the same host stay inside the WebView while
 * other links go to outside apps. The page reports subject data through the JavaScript bridge,
 * which fills the share panel and turns the header share icon on or off. Tapping that icon asks
 * the view model for share info, its result shows the panel, and the panel's buttons send the
 * poster bitmap out through the bridge's WeChat tool.
 */
package com.torlavex.module.college.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.GiveInfoViewModel;

import app.common.core.base.view.dialog.LoadingDialog;
import app.bridge.WebBridge;
import app.ui.dialog.PresentCourseDialog;
import app.util.Logger;

/**
 * @describe 题库
 */
public class ExaminationActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private HttpImageView shareView;
    private GiveInfoViewModel giveInfoViewModel;
    private LoadingDialog loadingDialog;
    private WebBridge jsBridge;
    private WebView webView;
    private PresentCourseDialog sharePanel;
    /**
     * Both callbacks pass the poster bitmap to the bridge's WeChat tool and differ only in the
     * first argument, so jsBridge must exist before the panel can call back; initView builds the
     * bridge before it attaches this listener.
     */
    private final PresentCourseDialog.ShareListener sharePanelListener = new PresentCourseDialog.ShareListener() {
        @Override
        public void onShareSquare(Bitmap bitmap) {
            jsBridge.getWeChatTool().shareImage(1, bitmap);
        }

        @Override
        public void onShareFriend(Bitmap bitmap) {
            jsBridge.getWeChatTool().shareImage(0, bitmap);
        }
    };

    private void initViews() {
        headerLayout = findViewById(R.id.container_header);
        shareView = findViewById(R.id.header_share_post);
        webView = findViewById(R.id.container_web_view);
        headerLayout.setOnBackClickListener(this::onHeaderBackClick);
        headerLayout.setTitle("题库");
        shareView.loadResource(this, R.drawable.college_git_share_post);//设置分享图标
        // The tap only starts the load; the panel opens later, when the present-info LiveData
        // observed in initData reports success.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveInfoViewModel.loadSubjectShareInfo();
            }
        });
    }

    /**
     * JavaScript must stay on because the page talks to the bridge that initJsBridge registers
     * under the name "android".
     */
    private void initWebSettings() {
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings mWebSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);//自适应屏幕
        mWebSettings.setSupportZoom(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.supportMultipleWindows();
        mWebSettings.setSupportMultipleWindows(true);
        // support dom和database
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //缓存路径
        mWebSettings.setAppCacheEnabled(true);
        // The app cache goes into this app's own cache directory, so it is removed together with
        // the rest of that cache.
        mWebSettings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setNeedInitialFocus(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点  设置true,WebView能够响应调用requestFocus()时传递的消息
        // 默认文本编码
        mWebSettings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * The bridge is attached before initListener loads any URL, so the page can call into it from
     * its first script.
     */
    private void initJsBridge() {
        jsBridge = new WebBridge(this);
        webView.addJavascriptInterface(jsBridge, "android");
        jsBridge.setSubjectInfoListener(new WebBridge.SubjectInfoListener() {
            @Override
            public void onSubjectInfo(String giveId, int showShare, String courseId, String courseName, String amountTitle, String amountContent) {
                // When the page passes 1, the share icon is shown and the panel is filled; any
                // other value hides the icon.
                if (showShare == 1) {
                    shareView.setVisibility(View.VISIBLE);
                    // Example: amountTitle "120" and amountContent "35" give "120题 | 35人在学".
                    String info = String.format("%s题 | %s人在学", amountTitle, amountContent);
                    // The give and subject ids are stored before the user can tap the share icon,
                    // so the later loadSubjectShareInfo call works on the subject the page last
                    // reported.
                    giveInfoViewModel.setGiveId(giveId);
                    giveInfoViewModel.setSubjectId(courseId);
                    sharePanel.setPosterTitleAndInfo(courseName, info);

                    //更新二维码
                    UserBean user = UserCache.getInstance(ExaminationActivity.this.getApplicationContext()).getUserCache();
                    //介绍图，二维码
                    String codeFormat = "%s/h5/pages/activity/share_course?invitation_code=%s&give_id=%s&content_id=%s&content_type=%s";
                    // The QR target joins the cached tenant website, the current user's invitation
                    // code, giveId and courseId, with a fixed content_type of "2".
                    String codeUrl = String.format(codeFormat, TenantInfoBean.getCacheData().getWebSite(), user.getInvitationCode(), giveId, courseId, "2");
                    sharePanel.setUserInfo(user.getName(), user.getHeadPortrait());
                    sharePanel.setQrCode(codeUrl);
                } else {
                    shareView.setVisibility(View.GONE);
                }
            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs on every navigation: subject-detail pages, such as those opened through
            // startSubjectDetails, show the share icon and all other pages hide it, until the
            // page's own onSubjectInfo call changes it again.
            if (url.contains("exam/details/subject")) {
                shareView.setVisibility(View.VISIBLE);
            } else {
                shareView.setVisibility(View.GONE);
            }
        }

        /**
         * 证书校验失败时停止加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Uri target = Uri.parse(s);
            if (isOwnSite(target)) {
                webView.loadUrl(s);
            } else {
                // If no app can handle the link, the exception is swallowed and the tap does
                // nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException ignored) {
                }
            }
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        private Bitmap defaultPoster;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // The placeholder is decoded on the first request only and is then reused for as long
            // as this client exists.
            if (defaultPoster == null) {
                defaultPoster = BitmapFactory.decodeResource(ExaminationActivity.this.getResources(), R.drawable.ic_img_place_holder);
            }
            return defaultPoster;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // An empty title, or one that contains "http", clears the header instead of showing
            // raw text.
            if (!TextUtils.isEmpty(s) && !s.contains("http")) {
                headerLayout.setTitle(s);
            } else {
                headerLayout.setTitle("");
            }
        }
    };

    private void onHeaderBackClick(View view) {
        onBackPressed();
    }

    private void showLoading() {
        // The dialog is created once and reused, and it is never shown twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        // Does nothing if showLoading never ran; otherwise it runs on every finished page,
        // including pages loaded after the first.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private boolean isOwnSite(Uri uri) {
        String start = getIntent().getStringExtra("params");
        String host = start == null ? null : Uri.parse(start).getHost();
        String scheme = uri.getScheme();
        boolean web = "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
        return web && host != null && host.equalsIgnoreCase(uri.getHost());
    }


    public static void start(Context context, String params) {
        Intent intent = new Intent(context, ExaminationActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    public static void startSubjectDetails(Context context, String subjectId) {
        // The path contains "exam/details/subject", so the first page load makes the share icon
        // visible.
        String params = TenantInfoBean.getCacheData().getWebSite() + "/h5/pages/exam/details/subject?subjectId=" + subjectId;
        Intent intent = new Intent(context, ExaminationActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Logger.log("能返回 %s", webView.canGoBack());
        // Back first walks the WebView history and closes the screen only when the history has no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            // The clients are detached before destroy so that no callback reaches this activity
            // afterwards, and the field is nulled so that the null check makes a second call do
            // nothing.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        // Without a "params" extra, nothing is loaded and no loading dialog is shown.
        if (intent.hasExtra("params")) {
            showLoading();
            String url = intent.getStringExtra("params");
            webView.loadUrl(url);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_examination;
    }

    @Override
    public void initData() {
        //赠送好友
        giveInfoViewModel = new BaseViewModelProvider(this).get(GiveInfoViewModel.class);
        giveInfoViewModel.getPresentInfoData().observe(this, new SimpleObserver<PresentPostInfoBean>() {
            @Override
            public void onSuccess(PresentPostInfoBean resultData) {
                super.onSuccess(resultData);
                sharePanel.setPeopleCount(resultData.getAmountOfContent());
                sharePanel.show();
            }
        });

        TenantConfigBean.onGetTenantConfigResult().observe(this, new Observer<TenantConfigBean>() {
            @Override
            public void onChanged(TenantConfigBean tenantConfigBean) {
                sharePanel.setLogoUrl(tenantConfigBean.getSystem_tenant_logo());
            }
        });

        TenantInfoBean.onGetTenantInfoResult().observe(this, new Observer<TenantInfoBean>() {
            @Override
            public void onChanged(TenantInfoBean tenantInfoBean) {
                sharePanel.setHint(tenantInfoBean.getTenant_name());
            }
        });
    }

    @Override
    public void initView() {
        Logger.log("==========initView================");
        initViews();
        initWebSettings();
        initJsBridge();
        // The panel is created after initJsBridge, so the bridge callback and the observers in
        // initData must not fire before this line.
        sharePanel = new PresentCourseDialog(this);
        sharePanel.setListener(sharePanelListener);
    }

}
