/*
 * Inflates a search input and a submit text into the bar and forwards listeners, text and
 * visibility to those two children. The input can be made non-focusable so the whole bar acts as a
 * button, in which case the listener from setOnBarClickListener handles taps. The keyboard helpers
 * get the input method service from the context on each call.
 */
package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavex.common.mySdk.R;

/**
 * Search bar: an input (the default condition is its hint) and the submit text tv_submit.
 */
public class SearchBarLayout extends LinearLayout {
    private final EditText input;
    private final TextView submit;

    public SearchBarLayout(Context context) {
        this(context, null);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.library_layout_search_bar, this, true);
        input = findViewById(R.id.library_et_search);
        submit = findViewById(R.id.tv_submit);
    }

    public void setDefaultCondition(String condition) {
        // The hint shows only while the input is empty.
        input.setHint(condition);
    }

    public void setEdCondition(String condition) {
        // Replaces the typed text, unlike setDefaultCondition, which changes only the hint.
        input.setText(condition);
    }

    /**
     * A disabled input takes no focus; a tap on it then goes to the bar click listener.
     */
    public void setInputEnabled(boolean enabled) {
        // The touch-mode flag decides whether a tap focuses the field and brings up the keyboard,
        // so it is set together with focusable in both directions.
        input.setFocusable(enabled);
        input.setFocusableInTouchMode(enabled);
    }

    public void setOnBarClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        // Also set on the input, since a tap on the input goes to the input's own listener, not
        // the bar's.
        input.setOnClickListener(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        input.setOnEditorActionListener(listener);
    }

    public void setOnSubmitClickListener(View.OnClickListener listener) {
        submit.setOnClickListener(listener);
    }

    public void setSubmitVisible(boolean visible) {
        submit.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showKeyboard() {
        input.requestFocus();
        // Focus is requested first so the keyboard attaches to this input; SHOW_IMPLICIT lets the
        // system decline to show it.
        inputMethodManager().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput() {
        // Uses the input's window token, so this has an effect only while the bar is attached to a
        // window.
        inputMethodManager().hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
