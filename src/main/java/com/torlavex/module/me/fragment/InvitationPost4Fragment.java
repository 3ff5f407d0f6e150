/*
 * Builds an invitation poster whose cover and title images come from a ShareCodeBean passed in,
 * around the shared content: user name, portrait, course count, tenant logo, and a QR code for an
 * invitation link. The tenant name goes into the first hint text view rather than an app-name
 * view. newInstance parcels the bean into the arguments and initView reads it back after binding
 * widgets; the observers then fill the remaining fields as data arrives. getShareBitmap captures
 * only the content card.
 */
package com.torlavex.module.me.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.torlavex.module.me.data.entity.ShareCodeBean;
import com.torlavex.module.me.viewmodel.LearningInfoViewModel;

import com.king.zxing.util.CodeUtils;

public class InvitationPost4Fragment extends BasePostFragment {
    private HttpImageView   portraitView;
    private TextView        userNameView;
    private TextView        learnedCountView;
    private ImageView       invitationCodeView;
    private HttpImageView   logoView;
    private TextView        hintText1View;
    private TextView        hintText2View;
    private CardView        contentCardView;
    private ImageView       coverImageView;
    private ImageView       titleImageView;
    private TextView        sloganView;

    /**
     * The bean is stored as a Parcelable under "bean"; initView reads it back by that key, so the
     * two must stay in step.
     */
    public static Fragment newInstance(ShareCodeBean bean) {
        Fragment fragment = new InvitationPost4Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_invitation_post_4;
    }

    @Override
    public void initObservers() {
        // Each user value refreshes name and portrait and rebuilds the QR code.
        UserCache.onUserChange().observe(this, new Observer<UserBean>() {
            @Override
            public void onChanged(UserBean bean) {
                userNameView.setText(bean.getName());
                portraitView.loadPortrait(bean.getHeadPortrait());

                TenantInfoBean cacheData = TenantInfoBean.getCacheData();
                // The QR step depends on tenant data already being cached; when it is absent, this
                // event leaves the code image untouched.
                if (cacheData != null) {
                    // For web site W and invitation code C the encoded text is
                    // "W/h5?invitation_code=C".
                    String codeAddress = String.format("%s/h5?invitation_code=%s",
                            cacheData.getWebSite(), bean.getInvitationCode());

                    // The bitmap edge is the dimension resource in integer pixels, so it scales
                    // with density.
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
                // Here the tenant name fills the first hint line, since this layout has no
                // separate app-name view.
                hintText1View.setText(tenantInfoBean.getTenant_name());
            }
        });

        // Course count comes from LearningInfoViewModel via a provider built on the host activity;
        // only success updates the text.
        new BaseViewModelProvider(getActivity())
                .get(LearningInfoViewModel.class).getLearningInfo()
                .observe(this, new SimpleObserver<UserBean>() {
                    @Override
                    public void onSuccess(UserBean entity) {
                        super.onSuccess(entity);

                        // An amount of 7 produces "我已学习了7节课程".
                        learnedCountView.setText(String.format("我已学习了%s节课程", entity.getAmountCourse()));
                    }
                });
    }

    @Override
    public void initView(View view) {
        initViews(view);

        // Depends on the arguments set by newInstance, which carry the bean's two drawable ids.
        ShareCodeBean bean = getArguments().getParcelable("bean");

        // contentRes supplies the cover picture and sloganRes the title image.
        coverImageView.setImageResource(bean.getContentRes());
        titleImageView.setImageResource(bean.getSloganRes());
    }

    private void initViews(View view) {
        coverImageView = view.findViewById(R.id.img_cover);
        portraitView = view.findViewById(R.id.img_user_portrait);
        userNameView = view.findViewById(R.id.tv_user_name);
        learnedCountView = view.findViewById(R.id.tv_learned_class_number);
        titleImageView = view.findViewById(R.id.img_title_invited_to_learn);
        sloganView = view.findViewById(R.id.tv_slogan);
        invitationCodeView = view.findViewById(R.id.img_invitation_code);
        hintText1View = view.findViewById(R.id.tv_hint_text1);
        hintText2View = view.findViewById(R.id.tv_hint_text2);
        logoView = view.findViewById(R.id.img_logo);
        contentCardView = view.findViewById(R.id.container_content_info);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public Bitmap getShareBitmap() {
        // Returns the card's drawing cache bitmap, limited to the card's bounds.
        contentCardView.buildDrawingCache();
        return contentCardView.getDrawingCache();
    }
}
