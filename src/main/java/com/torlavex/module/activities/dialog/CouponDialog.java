/*
 * Shows one coupon in a centered dialog that is 80% of the screen width and lets the user claim
 * it. newInstance stores the coupon as a Parcelable argument, and onViewCreated reads it back to
 * fill in the amount, the title and a rule line that joins the threshold price with the days left.
 * onActivityCreated sizes the window and then creates the action view model and its observer. A
 * tap on the claim button sends the coupon id to that view model, and a successful apply state
 * shows a toast and dismisses the dialog. The claim button therefore relies on onActivityCreated
 * having run first.
 */
package com.torlavex.module.activities.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.viewmodel.CouponActionViewModel;

import app.ui.util.MoneyFormatter;
import app.ui.util.DateUtil;
import app.ui.util.ToastUtil;
import app.ui.util.ViewUtils;

import java.util.Date;

public class CouponDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Filled from the arguments in onViewCreated; buildAmountText and the claim click both read
     * it.
     */
    private CouponBean coupon;
    private CouponActionViewModel actionViewModel;

    private TextView moneyText;
    private TextView ruleTipText;
    private TextView titleText;
    private Button getCouponButton;
    private ImageView closeButton;

    /**
     * The style is set in the constructor, before the dialog is built, so the no-title style takes
     * effect.
     */
    public CouponDialog() {
        setStyle(STYLE_NO_TITLE, R.style.library_dialog_normal_style);
    }

    private SpannableString buildAmountText() {
        SpannableString amountText = null;
        // Discount type 1 puts one character before the relief amount and passes range 0 to 1 at
        // scale 0.5. Type 2 appends one character and passes range 0 to length - 1 at scale 1.1,
        // so for "8.5" the text has 4 characters and the range is 0 to 3. Any other type returns
        // null, which TextView.setText shows as empty text.
        if (coupon.getDisCountType() == 1) {
            String text = String.format("\uffe5%s", coupon.getAmountRelief());
            amountText = ViewUtils.createRelativeSizeSpan(text, 0.5f, 0, 1);
        } else if (coupon.getDisCountType() == 2) {
            String text = String.format("%s\u6298", coupon.getAmountRelief());
            amountText = ViewUtils.createRelativeSizeSpan(text, 1.1f, 0, text.length() - 1);
        }
        return amountText;
    }

    public static CouponDialog newInstance(CouponBean bean) {
        CouponDialog dialog = new CouponDialog();
        Bundle bundle = new Bundle();
        // The key "bean" must match the key read back in onViewCreated.
        bundle.putParcelable("bean", bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void observeReceiveResult() {
        FragmentActivity act = getActivity();
        actionViewModel = new BaseViewModelProvider(this).get(CouponActionViewModel.class);
        actionViewModel.getApplyStateLiveData().observe(this, new SimpleObserver<Object>(act) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                ToastUtil.show(getString(R.string.act_text_hint_receive_coupon_success));
                // The dialog closes only on success; a failed claim is left to SimpleObserver's
                // own handling and the dialog stays open.
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 设置宽度为屏宽的80%
        Window window = getDialog().getWindow();

        window.setGravity(Gravity.CENTER); // 居中显示

        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // For example, a 1080-pixel-wide display gives 864 pixels, and the int cast drops any
        // fraction.
        params.width = (int) (outMetrics.widthPixels * 0.8);
        window.setAttributes(params);

        // 注册监听
        observeReceiveResult();
    }

    @Override
    public void onClick(View v) {
        if (v == getCouponButton) {
            // actionViewModel is assigned in onActivityCreated, and the id comes from the coupon
            // read in onViewCreated.
            actionViewModel.applyCoupon(coupon.getId());
        } else if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_dialog_coupon, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moneyText = view.findViewById(R.id.dialog_tv_money);
        ruleTipText = view.findViewById(R.id.dialog_tv_rule_tip);
        titleText = view.findViewById(R.id.dialog_tv_title);
        getCouponButton = view.findViewById(R.id.dialog_btn_get_coupon);
        closeButton = view.findViewById(R.id.dialog_close);

        closeButton.setOnClickListener(this);
        getCouponButton.setOnClickListener(this);

        Bundle bundle = getArguments();
        // Without arguments, coupon stays null and every text keeps its layout value.
        if (bundle != null) {
            coupon = bundle.getParcelable("bean");
            moneyText.setText(buildAmountText());
            titleText.setText(coupon.getTitle());
            Date now = new Date();
            Date end = DateUtil.parseDate(coupon.getExpire_time());
            // One is added to this count for display, so a result of 0 is shown as 1 day and a
            // result of 6 as 7 days.
            int daysExcludeFirst = DateUtil.daysBetween(now, end);
            String ruleFormat = getString(R.string.act_format_threshold_price);
            String rule = String.format(ruleFormat, MoneyFormatter.format(coupon.getThresholdPrice()));
            String validTime = String.format("\u6709\u6548\u671f\uff1a%s\u5929", daysExcludeFirst + 1);
            // The rule and the validity text share one TextView, separated by a tab.
            String merged = rule + "\t" + validTime;
            ruleTipText.setText(merged);
        }
    }

}
