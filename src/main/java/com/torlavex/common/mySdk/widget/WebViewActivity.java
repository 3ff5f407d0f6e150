/*
 * Shows either a URL or a static HTML string in a WebView under a HeaderLayout title. start packs
 * the url and title as extras; initView reads them back, wires the back button to finish, and
 * picks the content source by whether the url is empty.
 */
package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torlavex.common.mySdk.R;
import com.torlavex.common.mySdk.base.BaseActivity;

/**
 * Shows a web page under a title bar. With an empty URL it shows the HTML in {@link #content},
 * which the caller sets before start.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Read when initView runs, not when start is called, so a change in between shows the newer
     * value.
     */
    public static String content;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.library_activity_web_view;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.library_header);
        header.setTitle(getIntent().getStringExtra("title"));
        header.setOnBackClickListener(v -> finish());
        WebView webView = findViewById(R.id.library_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // Taken when the url extra is null or empty; the HTML is loaded as UTF-8 text with no
            // base URL.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }
}
