package com.torlavex.module.college.fragment;

import androidx.fragment.app.Fragment;

/**
 * 我的直播（由 CollegeService.createMyLiveFragment 提供）
 */
public class MyOwnLiveFragment extends Fragment {
}
