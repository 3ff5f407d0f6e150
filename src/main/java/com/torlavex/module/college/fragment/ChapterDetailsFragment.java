package com.torlavex.module.college.fragment;

import androidx.fragment.app.Fragment;

/**
 * 小节详情下方的信息
 */
public class ChapterDetailsFragment extends Fragment {
}
