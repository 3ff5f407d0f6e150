/*
 * List row for one teacher. It gives its layout as the view type, fills in avatar, name and
 * summary when bound, and takes two spans of the grid.
 */
package college.adapter;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

/**
 * 老师条目（老师列表、搜索结果）
 */
public class TeacherItem implements AdapterItem {
    private TeacherBean teacher;

    public TeacherItem(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    @Override
    public int getViewType() {
        // The layout id doubles as the view type, so rows that share this layout share recycled
        // holders.
        return R.layout.college_item_teacher;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_head_portrait)).loadAvatar(teacher.getHeadPortrait());
        holder.setText(R.id.item_tv_teacher_name, teacher.getName())
                .setText(R.id.item_tv_teacher_summary, teacher.getSummary());
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
