/*
 * Builds an invitation poster that adds a caller-chosen slogan image and a styled hint line to the
 * shared poster content: user name, portrait, course count, tenant logo and name, and an
 * invitation QR code. newInstance stores the slogan drawable id in the arguments; initView binds
 * widgets, styles the hint and sets the slogan from those arguments. The observers write into the
 * bound widgets as user, tenant and learning data arrive. getShareBitmap captures only the content
 * card.
 */
package com.torlavex.module.me.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.me.R;
import com.torlavex.module.me.viewmodel.LearningInfoViewModel;

import com.king.zxing.util.CodeUtils;

import theme.support.content.res.ColorUtil;

public class InvitationPost3Fragment extends BasePostFragment {
    private HttpImageView               portraitView;
    private TextView                    userNameView;
    private TextView                    learnedCountView;
    private ImageView                   invitationCodeView;
    private HttpImageView               logoView;
    private TextView                    appNameView;
    private TextView                    hintText1View;
    private CardView                    contentCardView;
    /**
     * Shows the drawable whose resource id is passed to newInstance.
     */
    private ImageView                   sloganImageView;

    /**
     * The slogan int is stored under "params" as a drawable resource id and read back in initView,
     * so the fragment must be created here for that lookup to find it.
     */
    public static Fragment newInstance(int slogan) {
        Fragment fragment = new InvitationPost3Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("params", slogan);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_invitation_post_3;
    }

    @Override
    public void initObservers() {
        // On each user value, name and portrait update and the QR code is rebuilt from the current
        // invitation code.
        UserCache.onUserChange().observe(this, new Observer<UserBean>() {
            @Override
            public void onChanged(UserBean bean) {
                userNameView.setText(bean.getName());
                portraitView.loadPortrait(bean.getHeadPortrait());

                TenantInfoBean cacheData = TenantInfoBean.getCacheData();
                // Without cached tenant data the QR code is not drawn for this event.
                if (cacheData != null) {
                    // A web site value W and invitation code C give the link
                    // "W/h5?invitation_code=C".
                    String codeAddress = String.format("%s/h5?invitation_code=%s",
                            cacheData.getWebSite(), bean.getInvitationCode());

                    // The QR side length is the dimension resource converted to integer pixels.
                    Bitmap qrCode = CodeUtils.createQRCode(codeAddress, getResources().getDimensionPixelOffset(R.dimen.dp_88));
                    invitationCodeView.setImageBitmap(qrCode);
                }
            }
        });

        TenantConfigBean.onGetTenantConfigResult().observe(this, new Observer<TenantConfigBean>() {
            @Override
            public void onChanged(TenantConfigBean bean) {
                logoView.loadImage(bean.getSystem_tenant_logo());
            }
        });

        TenantInfoBean.onGetTenantInfoResult().observe(this, new Observer<TenantInfoBean>() {
            @Override
            public void onChanged(TenantInfoBean tenantInfoBean) {
                appNameView.setText(tenantInfoBean.getTenant_name());
            }
        });

        // Learning info comes from a view model obtained via a provider built on the host
        // activity.
        new BaseViewModelProvider(getActivity())
                .get(LearningInfoViewModel.class).getLearningInfo()
                .observe(this, new SimpleObserver<UserBean>() {
                    @Override
                    public void onSuccess(UserBean entity) {
                        super.onSuccess(entity);

                        // An amount of 3 renders as "我已学习了3节课程".
                        learnedCountView.setText(String.format("我已学习了%s节课程", entity.getAmountCourse()));
                    }
                });
    }

    @Override
    public void initView(View view) {
        initViews(view);

        // The span offsets below are tied to this exact text; editing it means recounting the
        // indices.
        String hint = "长按识别二维码 领新生优惠券";
        SpannableString spannable = new SpannableString(hint);
        StyleSpan blodSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        // The highlight color is resolved through ColorUtil from the poster's theme color
        // resource.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                ColorUtil.getColor(getContext(), R.color.me_color_invitation_post_3_hint_2));

        // Highlight the coupon part of the hint
        spannable.setSpan(sizeSpan, 9, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets count from 0 and end is exclusive, so 9 to 14 covers the five characters 新生优惠券
        // after 领; size 1.2x, bold and color share that range.
        spannable.setSpan(blodSpan, 9, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(colorSpan, 9, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        hintText1View.setText(spannable);

        Bundle arguments = getArguments();

        // Reads the drawable id stored by newInstance.
        sloganImageView.setImageResource(arguments.getInt("params"));
    }

    private void initViews(View view) {
        portraitView = view.findViewById(R.id.img_user_portrait);
        userNameView = view.findViewById(R.id.tv_user_name);
        learnedCountView = view.findViewById(R.id.tv_learned_class_number);
        invitationCodeView = view.findViewById(R.id.img_invitation_code);
        logoView = view.findViewById(R.id.img_logo);
        appNameView = view.findViewById(R.id.tv_app_name);
        contentCardView = view.findViewById(R.id.container_content_info);
        hintText1View = view.findViewById(R.id.tv_hint_text1);
        sloganImageView = view.findViewById(R.id.img_slogan_2);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public Bitmap getShareBitmap() {
        contentCardView.buildDrawingCache();
        return contentCardView.getDrawingCache();
    }
}
