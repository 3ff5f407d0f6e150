/*
 * Shows a popup of tappable course type labels, backed by one CourseChildLabelAdapter created in
 * init. Callers build it with an item click listener, fill it through setTypes and mark the
 * current label with selectType. Both of those calls go straight to the adapter. A tap on the root
 * content view dismisses the popup.
 */
package app.college.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.CourseChildLabelAdapter;

import java.util.List;

public class CourseLabelPopup extends PopupWindow{

    /**
     * Created in init and used by every setter below; it holds both the label data and the
     * selected position.
     */
    private CourseChildLabelAdapter adapter;

    public CourseLabelPopup(Context context, HLQuickAdapter.OnItemClickListener itemClickListener) {
        super(context);
        init(context, itemClickListener);
    }

    /**
     * Called from the constructor. Calling it again would build a new adapter and content view,
     * losing the listener and data set before.
     */
    public void init(Context context, HLQuickAdapter.OnItemClickListener itemClickListener) {
        adapter = new CourseChildLabelAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        View contentView = LayoutInflater.from(context).inflate(R.layout.college_layout_pop_show_all_type, null);
        // A tap on the inflated root view closes the popup. This gives the user a way out without
        // choosing a label.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        RecyclerView itemRecyclerView = contentView.findViewById(R.id.rv_show_all_type);
        // Labels flow left to right, wrap onto a new line when a row is full and are packed at the
        // start of each line, so labels of any width fit.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        itemRecyclerView.setLayoutManager(flexboxLayoutManager);
        itemRecyclerView.setAdapter(adapter);
        Resources resources = context.getResources();
        // One 16dp resource, converted to pixels for the current density, pads all four sides of
        // the list.
        int dpSize = resources.getDimensionPixelSize(R.dimen.dp_16);
        itemRecyclerView.setPadding(dpSize, dpSize, dpSize, dpSize);

        // A null background drawable means the popup draws only what the inflated layout provides.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(null);

        setContentView(contentView);
    }

    /**
     * Replaces the listener given at construction; only the adapter keeps it.
     */
    public void setItemClickListener(HLQuickAdapter.OnItemClickListener itemClickListener) {
        this.adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Hands the list to the adapter, replacing any labels shown before.
     */
    public void setTypes(List<TypeBean> types) {
        this.adapter.setNewData(types);
    }

    /**
     * Only forwards the index; the adapter decides how it is highlighted.
     */
    public void selectType(int position) {
        this.adapter.setSelectedPosition(position);
    }
}
