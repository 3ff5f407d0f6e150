package com.torlavex.module.college.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.common.mySdk.entity.TeacherBean;

import java.util.List;

/**
 * 课程详情的授课老师，一位老师一页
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
        return new Fragment();
    }

    @Override
    public int getCount() {
        return teachers.size();
    }
}
