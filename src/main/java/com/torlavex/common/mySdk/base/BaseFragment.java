/*
 * Base for fragments. A subclass gives its layout id and initView, and overrides any other hooks
 * it needs. The lazyLoad flag follows the view's lifetime rather than the fragment's.
 */
package com.torlavex.common.mySdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment. Once its view exists: initView(root), initObservers, initData, loadData; on the
 * first onResume of that view: lazyLoad; when the view goes: releaseResources.
 */
public abstract class BaseFragment extends Fragment {
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here: the fragment manager adds the returned view to the container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initObservers();
        initData();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the screen. The flag limits lazyLoad to the first one.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a view created again later, such as after the fragment returns from the
        // back stack, gets lazyLoad again.
        loaded = false;
        releaseResources();
    }

    public abstract int getLayoutId();

    public abstract void initView(View root);

    public void initObservers() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void lazyLoad() {
    }

    public void releaseResources() {
    }

    public void startTargetActivity(Class<?> target) {
        startActivity(new Intent(getContext(), target));
    }
}
