/*
 * Shows teachers in a horizontal gallery inside one full-width row, where items shrink as they
 * move away from the centre. The first bind attaches the gallery layout manager, installs the
 * scale transformer, sets the adapter and loads the list. Tapping a teacher opens that teacher's
 * details screen.
 */
package app.college.template;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.adapter.ModuleTeacherListAdapter;
import com.torlavex.module.college.core.view.GalleryLayoutManager;

import java.util.List;

import app.base.AdapterItem;

public class TeacherListItem implements AdapterItem {

    private GalleryLayoutManager layoutManager;
    private ModuleTeacherListAdapter teacherAdapter;
    private ScaleTransformer scaleTransformer;
    private List<TeacherBean> teachers;
    private HLQuickAdapter.OnItemClickListener itemClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter helper, View view, int position) {
            TeacherDetailsActivity.start(view.getContext(), teacherAdapter.getItem(position).getId());
        }
    };

    public TeacherListItem(List<TeacherBean> teachers) {
        this.teachers = teachers;
        // One transformer is made per item and reused on every bind; its private constructor means
        // only this class can create it.
        scaleTransformer = new ScaleTransformer();
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The adapter check makes setup happen once per item; the layout manager has its own null
        // check and is attached only once.
        if (teacherAdapter == null) {
            RecyclerView rv = holder.getView(R.id.item_teacher_rv_content);
            if (layoutManager == null) {
                layoutManager = new GalleryLayoutManager(RecyclerView.HORIZONTAL);
                layoutManager.attachToRecyclerView(rv, 0);
            }
            layoutManager.setPageTransformer(scaleTransformer);
            teacherAdapter = new ModuleTeacherListAdapter();
            teacherAdapter.setOnItemClickListener(itemClickListener);
            rv.setAdapter(teacherAdapter);
            // With three or more teachers, a smooth scroll to index 1 is requested before the data
            // is set; with one or two, the gallery stays at index 0, where it was attached.
            if (teachers.size() > 2) {
                rv.smoothScrollToPosition(1);
            }
            teacherAdapter.setNewData(teachers);
        }
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_container_teacher;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    public static class ScaleTransformer implements GalleryLayoutManager.PageTransformer {

        private ScaleTransformer() {
        }

        @Override
        public void transformPage(GalleryLayoutManager layoutManager, View itemView, float fraction) {
            itemView.setPivotX(itemView.getWidth() / 2.0f);
            itemView.setPivotY(itemView.getHeight() / 2.0f);
            // The centre item (fraction 0) stays at full size; one position away (fraction ±1) it
            // is scaled to 0.7.
            float scale = 1 - Math.abs(fraction) * 0.3f;
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    }
}
