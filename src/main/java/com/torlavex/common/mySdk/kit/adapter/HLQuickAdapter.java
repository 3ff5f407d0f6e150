/*
 * Subclasses give one layout and a convert method; the adapter owns the list, inflates that layout
 * for every row and calls convert with the item and its position. A footer, when set, counts as
 * one extra last position, so rows occupy 0 to data.size() - 1 and the footer sits at data.size().
 * Click, long-click and child-click listeners are attached once per holder and resolve the
 * position when the event happens.
 */
package com.torlavex.common.mySdk.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with one row layout (onLoadLayout) bound by convert, and
 * an optional footer view after the rows.
 */
public abstract class HLQuickAdapter<T> extends RecyclerView.Adapter<HLViewHolder> {
    /**
     * Negative, so it cannot equal a layout resource id returned by onLoadLayout.
     */
    private static final int TYPE_FOOTER = -1;

    private final List<T> data = new ArrayList<>();
    private View footerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnChildClickListener childClickListener;

    public abstract int onLoadLayout();

    public abstract void convert(HLViewHolder holder, T item, int position);

    public void setNewData(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addData(List<T> items) {
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Throws IndexOutOfBoundsException for the footer position or any index past the rows.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Only one footer is held; a second call replaces the first, and that same View is given to
     * the footer holder.
     */
    public void addFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. with 5 rows and a footer, positions 0 to 4 use the row layout and position 5 is the
        // footer.
        return position == data.size() ? TYPE_FOOTER : onLoadLayout();
    }

    @NonNull
    @Override
    public HLViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer holder gets no click listeners, so taps on it never reach the item
            // listeners.
            return new HLViewHolder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final HLViewHolder holder = new HLViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Returns false when no listener is set, leaving the long click unhandled.
            return itemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && itemLongClickListener.onItemLongClick(this, v, position);
        });
        holder.childClickListener = v -> {
            int position = holder.getAdapterPosition();
            if (childClickListener != null && position != RecyclerView.NO_POSITION) {
                childClickListener.onChildClick(this, v, position);
            }
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HLViewHolder holder, int position) {
        // Skips the footer position, which has no item to convert.
        if (position < data.size()) {
            convert(holder, data.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // e.g. 5 rows count as 5 without a footer and 6 with one.
        return data.size() + (footerView == null ? 0 : 1);
    }

    public interface OnItemClickListener {
        void onItemClick(HLQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(HLQuickAdapter adapter, View view, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(HLQuickAdapter adapter, View view, int position);
    }
}
