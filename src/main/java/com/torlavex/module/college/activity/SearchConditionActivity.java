/*
 * Search entry page that takes a default condition, shows past conditions as wrapping chips, and
 * starts SearchContentActivity for a typed or tapped condition. The history lives in
 * SearchViewModel: loadHistory in onResume fills the observed list, addHistory records a new
 * search, and clearHistory runs after the user confirms. initListener reads the condition passed
 * through start and sets it as the search bar's default. The clear button stays hidden until a
 * non-empty history arrives and is hidden again after clearing.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.SearchBarLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.SearchViewModel;

import app.ui.util.ToastUtil;
import app.core.college.ui.adapter.search.SearchHistoryItem;

import java.util.List;

/**
 * @see 搜索条件录入页面。
 */
public class SearchConditionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key written by start and read back in initListener; when it is absent the page shows
     * a toast and finishes.
     */
    private static final String EXTRA_CONDITION = "extra_condition";

    private SearchBarLayout searchBar;
    private TextView clearButton;
    /**
     * Default condition from the intent, or the fallback text when the extra is null or empty;
     * this is what gets searched when the user submits an empty box.
     */
    private String condition;
    private HLAdapter resultAdapter;
    private SearchViewModel viewModel;

    /**
     * Callers should open the page through this method, since initListener expects the condition
     * extra.
     */
    public static void start(Context context, String condition) {
        Intent intent = new Intent(context, SearchConditionActivity.class);
        intent.putExtra(EXTRA_CONDITION, condition);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_search_condition;
    }

    @Override
    public void onClick(View v) {
        // Back and submit both hide the soft keyboard before finishing, so it does not stay open
        // over the page underneath.
        if (v.getId() == R.id.img_back) {
            searchBar.hideSoftInput();
            finish();
        }

        if (v.getId() == R.id.tv_submit) {
            searchBar.hideSoftInput();
            finish();
        } else if (v == clearButton) {
            // Asks for confirmation first. On confirm, the view model's clearHistory runs, every
            // chip is removed and the clear button hides; cancel leaves everything as it was.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("确定要清除搜索记录么？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewModel.clearHistory();
                            resultAdapter.removeAll();
                            clearButton.setVisibility(View.GONE);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void initView() {
        searchBar = findViewById(R.id.container_search_bar);
        RecyclerView resultCollection = findViewById(R.id.rv_result_collection);
        clearButton = findViewById(R.id.tv_clear_record);
        clearButton.setOnClickListener(this);

        resultAdapter = new HLAdapter();
        // Lays chips left to right and wraps them onto new lines, so conditions of any length fit
        // as tags.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        resultCollection.setLayoutManager(layoutManager);
        resultCollection.setAdapter(resultAdapter);

        searchBar.setOnSubmitClickListener(this);
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is acted on, yet the listener returns true for every action,
                // so other editor actions are consumed as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBar.hideSoftInput();
                    String condition = v.getText().toString();
                    // An empty box searches for the default condition, for example the fallback
                    // text when the page was opened with none, and adds nothing to the history. A
                    // typed condition is cleared from the box, saved to the history, then
                    // searched.
                    if (TextUtils.isEmpty(condition)) {
                        SearchContentActivity.start(
                                SearchConditionActivity.this, SearchConditionActivity.this.condition);
                    } else {
                        searchBar.setEdCondition("");
                        viewModel.addHistory(condition);
                        SearchContentActivity.start(SearchConditionActivity.this, condition);
                    }
                }
                return true;
            }
        });
        resultAdapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // Every row in this adapter comes from toHistoryItems, so the cast to
                // SearchHistoryItem holds.
                SearchHistoryItem item = (SearchHistoryItem) resultAdapter.getItem(position);
                SearchContentActivity.start(view.getContext(), item.getCondition());
            }
        });
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(SearchViewModel.class);
        viewModel.getHistory().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> conditions) {
                // An empty list is ignored, so the chips and clear button keep their current
                // state; the clear dialog already empties and hides them directly.
                if (!conditions.isEmpty()) {
                    resultAdapter.setNewData(viewModel.toHistoryItems(conditions));
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up conditions added since the page was last shown, such
        // as one typed here before opening the results. This depends on initData having created
        // the view model before the first resume.
        viewModel.loadHistory();
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        if (!intent.hasExtra(EXTRA_CONDITION)) {
            ToastUtil.show("请调用SearchConditionActivity.startActivity()");
            finish();
        }
        condition = intent.getStringExtra(EXTRA_CONDITION);
        // A null or empty extra falls back to the default text, so the search bar always gets a
        // non-empty default condition.
        if (TextUtils.isEmpty(condition)) {
            condition = "搜索";
        }
        searchBar.setDefaultCondition(condition);
    }
}
