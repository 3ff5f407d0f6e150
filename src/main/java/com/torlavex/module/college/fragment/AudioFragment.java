package com.torlavex.module.college.fragment;

import androidx.fragment.app.Fragment;

/**
 * 音频小节的播放器
 */
public class AudioFragment extends Fragment {
    public static AudioFragment newInstance() {
        return new AudioFragment();
    }
}
