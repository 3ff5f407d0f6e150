/*
 * Shows teachers in a sideways-scrolling two-row grid inside one full-width row, with an indicator
 * that tracks scroll progress. The first bind builds the inner layout manager and adapter, loads
 * the list and attaches the scroll listener that drives the indicator. Tapping a teacher opens the
 * details screen for that teacher's id.
 */
package app.college.template;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.RvHorizontalIndicator;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.adapter.ModuleTeacherGridAdapter;
import com.torlavex.module.college.core.view.GalleryLayoutManager;

import java.util.List;

import app.base.AdapterItem;

public class TeacherGridItem implements AdapterItem {

    private List<TeacherBean> teachers;
    private ModuleTeacherGridAdapter teacherAdapter;
    private int itemWidth;
    private RvHorizontalIndicator indicator;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int offsetWidth = recyclerView.computeHorizontalScrollOffset();
            // Range is the total width minus the visible width, so progress runs from 0 to 1; an
            // offset of 300 over a range of 900 gives 0.33. When all the content fits, both values
            // are 0 and the float division gives NaN instead of throwing.
            int range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
            indicator.setProgress(offsetWidth * 1.0f / range);
        }
    };

    public TeacherGridItem(List<TeacherBean> teachers) {
        this.teachers = teachers;
        // Each cell is a quarter of the screen width, read once here; on a 1080-pixel screen that
        // is 270.
        itemWidth = BaseApp.getAppContext().getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // Setup runs only while the adapter is null, so later binds of this item change nothing.
        if (teacherAdapter == null) {
            RecyclerView rv = holder.getView(R.id.item_teacher_rv_content);
            indicator = holder.getView(R.id.item_rv_indicator);
            GridLayoutManager lm = new GridLayoutManager(holder.getContext(), 2);
            lm.setOrientation(RecyclerView.HORIZONTAL);
            rv.setLayoutManager(lm);
            teacherAdapter = new ModuleTeacherGridAdapter(itemWidth);
            // itemClickListener is declared further down, but field initializers run before the
            // constructor body, so it is set by now.
            teacherAdapter.setOnItemClickListener(itemClickListener);
            rv.setAdapter(teacherAdapter);
            teacherAdapter.setNewData(teachers);
            rv.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_container_teacher2;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    public static class GridScaleTransformer implements GalleryLayoutManager.PageTransformer {

        private GridScaleTransformer() {
        }

        @Override
        public void transformPage(GalleryLayoutManager layoutManager, View itemView, float fraction) {
            itemView.setPivotX(itemView.getWidth() / 2.0f);
            itemView.setPivotY(itemView.getHeight() / 2.0f);
            // Scale falls linearly with distance: fraction 0 keeps full size, ±0.5 gives 0.85 and
            // ±1 gives 0.7; the centred pivot shrinks the view toward its middle.
            float scale = 1 - Math.abs(fraction) * 0.3f;
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    }

    private HLQuickAdapter.OnItemClickListener itemClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter helper, View view, int position) {
            TeacherDetailsActivity.start(view.getContext(), teacherAdapter.getItem(position).getId());
        }
    };
}
