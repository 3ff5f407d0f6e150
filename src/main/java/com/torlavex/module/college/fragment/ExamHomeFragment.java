/*
 * Shows the tenant's exam home page in a WebView with JavaScript on and a WebBridge exposed as
 * "android", passing the category as the typeId query value. The category comes from the "params"
 * argument or from setParams, which reloads once the view exists. Link clicks are filtered so only
 * pages on the tenant's own site load inside the view.
 */
package com.torlavex.module.college.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.module.college.R;

import app.bridge.WebBridge;

/**
 * 题库首页：参数 "params" 为分类，页面是题库 H5，页内的题库经 JS 桥 "android" 打开
 */
public class ExamHomeFragment extends BaseFragment {
    private String params;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_exam_home;
    }

    @Override
    public void initView(View root) {
        if (getArguments() != null) {
            params = getArguments().getString("params");
        }
        webView = root.findViewById(R.id.exam_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the tenant's own site stays in the page that has the bridge; any other
                // link opens outside the app.
                Uri target = Uri.parse(url);
                String site = TenantInfoBean.getCacheData().getWebSite();
                // With no site configured the host is null, so every link leaves the view.
                String host = site == null ? null : Uri.parse(site).getHost();
                String scheme = target.getScheme();
                if (("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                        && host != null && host.equalsIgnoreCase(target.getHost())) {
                    // False lets the WebView load the link itself.
                    return false;
                }
                try {
                    // If no app handles the link it is dropped; returning true still keeps the
                    // WebView from loading it.
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
        });
        webView.addJavascriptInterface(new WebBridge(getActivity()), "android");
        load();
    }

    public void setParams(String params) {
        this.params = params;
        // Before initView only the value is stored, and initView then replaces it with the
        // "params" argument whenever arguments exist.
        if (webView != null) {
            load();
        }
    }

    private void load() {
        // If params was never set, Java string joining makes the query read "typeId=null".
        webView.loadUrl(TenantInfoBean.getCacheData().getWebSite() + "/h5/pages/exam/home?typeId=" + params);
    }
}
