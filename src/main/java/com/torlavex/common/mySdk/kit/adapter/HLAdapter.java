/*
 * One list of AdapterItems both draws the rows and decides their view types: getItemViewType
 * returns each item's layout id, onCreateViewHolder inflates that id directly, and
 * onBindViewHolder lets the item bind itself. Click listeners are wired once per holder and look
 * up the position at click time. The state methods reuse the same list, so showing a state
 * discards the rows.
 */
package com.torlavex.common.mySdk.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.R;

import java.util.ArrayList;
import java.util.List;

import app.base.AdapterItem;

/**
 * RecyclerView adapter over AdapterItems; an item's view type is its layout id. The loading,
 * empty and error states replace the rows with one full-width state row.
 */
public class HLAdapter extends RecyclerView.Adapter<HLViewHolder> {
    /**
     * getData returns this list itself, so changing it from outside needs a notify call
     * afterwards.
     */
    private final List<AdapterItem> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;

    public void setNewData(List<? extends AdapterItem> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends behind whatever is there, a state row included: e.g. showLoading then addData of 10
     * items gives 11 rows with the state row first.
     */
    public void addData(List<? extends AdapterItem> items) {
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<AdapterItem> getData() {
        return data;
    }

    public AdapterItem getItem(int position) {
        return data.get(position);
    }

    public void showLoading() {
        showState(R.string.library_state_loading);
    }

    public void showEmpty() {
        showState(R.string.library_state_empty);
    }

    public void showError() {
        showState(R.string.library_state_error);
    }

    /**
     * Replaces all rows with one StateItem; setNewData is what brings rows back.
     */
    private void showState(int text) {
        data.clear();
        data.add(new StateItem(text));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @NonNull
    @Override
    public HLViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout resource id, so it is inflated as is; an item whose view type
        // is not a layout id fails here.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final HLViewHolder holder = new HLViewHolder(view);
        view.setOnClickListener(v -> {
            // Read at click time because rows may have moved since the holder was created.
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION
                    && !(data.get(position) instanceof StateItem)) {
                itemClickListener.onItemClick(this, v, position);
            }
        });
        // Stored on the holder so that HLViewHolder.addOnClickListener can attach it to chosen
        // child views while a row is bound.
        holder.childClickListener = v -> {
            int position = holder.getAdapterPosition();
            if (itemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                itemChildClickListener.onItemChildClick(this, v, position);
            }
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HLViewHolder holder, int position) {
        // Each item binds its own holder, so the adapter needs no knowledge of row contents.
        data.get(position).bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(HLAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(HLAdapter adapter, View view, int position);
    }

    /**
     * The row shown for a state: one text, the whole width of a two-column grid.
     */
    private static class StateItem implements AdapterItem {
        private final int text;

        StateItem(int text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return R.layout.library_item_state;
        }

        @Override
        public void bindViewHolder(HLViewHolder holder, int position) {
            holder.setText(R.id.library_tv_state, holder.getContext().getString(text));
        }

        @Override
        public int getSpanSize() {
            // Reported through AdapterItem, so a grid's span lookup can ask each item for its
            // width.
            return 2;
        }
    }
}
