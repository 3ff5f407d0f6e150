package com.torlavex.module.college.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 套餐包含的内容
 */
public class BundleContentFragment extends Fragment {
    public static BundleContentFragment newInstance(String bundleId, int amountContent) {
        Bundle args = new Bundle();
        args.putString("id", bundleId);
        args.putInt("amount", amountContent);
        BundleContentFragment fragment = new BundleContentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
