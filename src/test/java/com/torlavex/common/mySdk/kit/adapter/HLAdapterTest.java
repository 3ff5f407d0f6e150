package com.torlavex.common.mySdk.kit.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.AdapterItem;

/**
 * Screens cast the item of a tapped row to their own item class: a tap on the state row must not
 * reach them.
 */
@RunWith(RobolectricTestRunner.class)
public class HLAdapterTest {

    @Test
    public void tapOnStateRowIsNotReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        HLAdapter adapter = new HLAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        List<String> taps = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> taps.add("item " + position));

        adapter.showEmpty();
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = (TextView) list.getChildAt(0);
        assertEquals(activity.getString(R.string.library_state_empty), state.getText().toString());
        state.performClick();

        adapter.setNewData(Arrays.asList(new Row(), new Row()));
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("item 1"), taps);
    }

    /** A plain row. */
    private static class Row implements AdapterItem {
        @Override
        public int getViewType() {
            return R.layout.library_item_state;
        }

        @Override
        public void bindViewHolder(HLViewHolder holder, int position) {
        }

        @Override
        public int getSpanSize() {
            return 1;
        }
    }
}
