/*
 * Applies the home template margin rules to search results unchanged.
 */
package com.torlavex.module.college.decoration;

import android.content.Context;

/**
 * 搜索结果间距，与首页模板相同
 */
public class SearchMarginDecoration extends TemplateMarginDecoration {
    public SearchMarginDecoration(Context context) {
        super(context);
    }
}
