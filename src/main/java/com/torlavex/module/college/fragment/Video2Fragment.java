package com.torlavex.module.college.fragment;

import androidx.fragment.app.Fragment;

/**
 * 视频小节的播放器
 */
public class Video2Fragment extends Fragment {
    public static Video2Fragment newInstance() {
        return new Video2Fragment();
    }
}
