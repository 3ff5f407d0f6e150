/*
 * Wraps one row view and caches child lookups by id, so repeated binds of a recycled row skip
 * searching the view tree. Every setter fetches its view through getView, casts where a subtype is
 * needed and returns the holder, so calls chain. The adapters set childClickListener when the
 * holder is created, and addOnClickListener hands it to a child view.
 */
package com.torlavex.common.mySdk.kit.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder with cached view lookups and chainable setters. Views given to addOnClickListener
 * report to the adapter's child click listener.
 */
public class HLViewHolder extends RecyclerView.ViewHolder {
    /**
     * Entries stay for the holder's whole life; itemView never changes, so a cached view stays the
     * right one.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Set by the adapters in this package when they create the holder; null until then.
     */
    View.OnClickListener childClickListener;

    public HLViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id leaves null, which is looked up again on the next call; setters on such
            // an id throw NullPointerException.
            views.put(id, view);
        }
        // Unchecked cast: a wrong type V shows up as ClassCastException where the caller uses the
        // result, not here.
        return (V) view;
    }

    /** The community rows' name for {@link #getView}. */
    public <V extends View> V get(int id) {
        return getView(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The typed setters cast to TextView, ImageView, CompoundButton or ProgressBar; an id of
     * another view type throws ClassCastException.
     */
    public HLViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    /** The community rows' name for {@link #setText}. */
    public HLViewHolder setCharSequence(int id, CharSequence text) {
        return setText(id, text);
    }

    public HLViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public HLViewHolder setMaxLines(int id, int maxLines) {
        ((TextView) getView(id)).setMaxLines(maxLines);
        return this;
    }

    public HLViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public HLViewHolder setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    public HLViewHolder setBackgroundResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public HLViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public HLViewHolder setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
        return this;
    }

    public HLViewHolder setClickable(int id, boolean clickable) {
        getView(id).setClickable(clickable);
        return this;
    }

    public HLViewHolder setSelected(int id, boolean selected) {
        getView(id).setSelected(selected);
        return this;
    }

    public HLViewHolder setChecked(int id, boolean checked) {
        ((CompoundButton) getView(id)).setChecked(checked);
        return this;
    }

    public HLViewHolder setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }

    public HLViewHolder setProgress(int id, int progress) {
        ((ProgressBar) getView(id)).setProgress(progress);
        return this;
    }

    public HLViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public HLViewHolder setOnCheckedChangeListener(int id, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(id)).setOnCheckedChangeListener(listener);
        return this;
    }

    public HLViewHolder addOnClickListener(int id) {
        // On a holder not created by one of the adapters the listener is null, so the view gets no
        // click handling.
        getView(id).setOnClickListener(childClickListener);
        return this;
    }
}
