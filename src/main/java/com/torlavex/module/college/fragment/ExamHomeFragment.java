package com.torlavex.module.college.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 题库列表，参数 "params" 为分类
 */
public class ExamHomeFragment extends Fragment {
    private String params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            params = getArguments().getString("params");
        }
    }

    public void setParams(String params) {
        this.params = params;
    }
}
