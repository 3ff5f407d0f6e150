/*
 * ConstraintLayout whose content comes entirely from the app_view_coupon_tip_bottom_bar_view
 * layout. All three constructors call the superclass and then initView, so the children exist
 * whether the view is built in code or inflated from XML.
 */
package com.torlavex.saasplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlavex.saasplatform.R;

public class CouponTipBottomBarView extends ConstraintLayout {
    public CouponTipBottomBarView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CouponTipBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CouponTipBottomBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this view.
        ViewGroup.inflate(getContext(), R.layout.app_view_coupon_tip_bottom_bar_view, this);
    }
}
