/*
 * Builds a fresh content fragment for each teacher page, passing the page index plus the teacher's
 * id and summary, so one fragment class renders every tab.
 */
package com.torlavex.module.college.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.module.college.fragment.TeacherContentFragment;

/**
 * The teacher details' five pages: introduction, courses, bundles, live, watch points.
 */
public class TeacherDetailsPagerAdapter extends FragmentPagerAdapter {
    private final TeacherBean teacher;

    public TeacherDetailsPagerAdapter(FragmentManager fragmentManager, TeacherBean teacher) {
        // With this behavior, only the visible page reaches the resumed state; the other pages
        // stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.teacher = teacher;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return TeacherContentFragment.newInstance(position, teacher.getId(), teacher.getSummary());
    }

    @Override
    public int getCount() {
        return 5;
    }
}
