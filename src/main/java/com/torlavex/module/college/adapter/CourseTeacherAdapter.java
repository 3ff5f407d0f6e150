/*
 * Pages through teachers one fragment at a time. getItem copies each teacher's name, summary and
 * portrait into fragment arguments, and TeacherPage reads them back under the same keys. Arguments
 * are used instead of fields so the fragment can be rebuilt from its Bundle.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED.
 */
package com.torlavex.module.college.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

import java.util.List;

/**
 * The course details' teachers, one teacher a page.
 */
public class CourseTeacherAdapter extends FragmentPagerAdapter {
    private final List<TeacherBean> teachers;

    public CourseTeacherAdapter(FragmentManager fragmentManager, List<TeacherBean> teachers) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.teachers = teachers;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1 of the list passed in.
        TeacherBean teacher = teachers.get(position);
        // These keys must match the ones TeacherPage reads.
        Bundle args = new Bundle();
        args.putString("name", teacher.getName());
        args.putString("summary", teacher.getSummary());
        args.putString("headPortrait", teacher.getHeadPortrait());
        TeacherPage page = new TeacherPage();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    /**
     * One teacher: portrait, name, summary.
     */
    public static class TeacherPage extends Fragment {
        /**
         * getArguments is assumed non-null, which holds only for pages built by getItem.
         */
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.college_item_teacher, container, false);
            ((HttpImageView) view.findViewById(R.id.item_img_head_portrait)).loadAvatar(getArguments().getString("headPortrait"));
            ((TextView) view.findViewById(R.id.item_tv_teacher_name)).setText(getArguments().getString("name"));
            ((TextView) view.findViewById(R.id.item_tv_teacher_summary)).setText(getArguments().getString("summary"));
            return view;
        }
    }
}
