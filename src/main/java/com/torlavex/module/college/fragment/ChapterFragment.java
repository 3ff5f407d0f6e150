package com.torlavex.module.college.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torlavex.library.room.entity.ChapterBean;

/**
 * 课程目录
 */
public class ChapterFragment extends Fragment {
    private ChapterBean.SectionBean currentSection;

    public static ChapterFragment newInstance(String courseId, boolean isBuy, int issueStatus) {
        Bundle args = new Bundle();
        args.putString("id", courseId);
        args.putBoolean("isBuy", isBuy);
        args.putInt("issueStatus", issueStatus);
        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ChapterBean.SectionBean getCurrentSection() {
        return currentSection;
    }
}
