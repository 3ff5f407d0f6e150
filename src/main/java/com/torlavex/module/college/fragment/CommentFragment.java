package com.torlavex.module.college.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 评论列表：largePage 为评论列表页，否则为课程详情中的评论
 */
public class CommentFragment extends Fragment {

    public static CommentFragment newInstance(String courseId, String sectionId, boolean largePage) {
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("sectionId", sectionId);
        args.putBoolean("largePage", largePage);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CommentFragment newInstance(String courseId, boolean largePage) {
        return newInstance(courseId, "", largePage);
    }

    public void refresh() {
    }
}
