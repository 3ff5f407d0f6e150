/*
 * Inflates its layout resource and nothing else: no views are bound, no observers registered and
 * nothing released.
 */
package com.torlavex.module.me.fragment;

import android.view.View;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.me.R;

public class LearnedLiveFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_learned_live;
    }

    @Override
    public void initView(View root) {

    }

    @Override
    public void initObservers() {

    }

    @Override
    public void releaseResources() {

    }
}
