/*
 * Builds an invitation poster showing the signed-in user's name, portrait and course count, the
 * tenant logo and name, and a QR code for an invitation link. initViews binds the widget fields,
 * and the four observers in initObservers write into those fields, so they rely on the binding
 * having happened first. getShareBitmap snapshots only the content card.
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
import com.torlavex.module.me.viewmodel.LearningInfoViewModel;

import com.king.zxing.util.CodeUtils;

import timber.log.Timber;

public class InvitationPost1Fragment extends BasePostFragment {
    private HttpImageView   portraitView;
    private TextView        userNameView;
    private TextView        learnedCountView;
    private ImageView       invitationCodeView;
    private HttpImageView   logoView;
    private TextView        appNameView;
    /**
     * Root of the poster content; its drawing cache becomes the image returned by getShareBitmap.
     */
    private CardView        contentCardView;

    public static Fragment newInstance() {
        Fragment fragment = new InvitationPost1Fragment();
        // An empty Bundle is attached so getArguments() is non-null even though this poster takes
        // no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_invitation_post_1;
    }

    @Override
    public void initObservers() {
        // Runs for the latest user value and on each later change, refreshing name, portrait and
        // QR code from the same UserBean.
        UserCache.onUserChange().observe(this, new Observer<UserBean>() {
            @Override
            public void onChanged(UserBean bean) {
                userNameView.setText(bean.getName());
                portraitView.loadPortrait(bean.getHeadPortrait());

                TenantInfoBean cacheData = TenantInfoBean.getCacheData();
                // Tenant data is read from the synchronous cache rather than from the tenant
                // LiveData below; with nothing cached, this event leaves the QR image as it was.
                if (cacheData != null) {
                    // For a web site value W and invitation code C the link is
                    // "W/h5?invitation_code=C"; the code is inserted without URL encoding.
                    String codeAddress = String.format("%s/h5?invitation_code=%s", cacheData.getWebSite(),
                            bean.getInvitationCode());

                    Timber.d("二维码生成的地址：%s", codeAddress);

                    // The dimension is converted to whole pixels and used as the QR bitmap's side
                    // length, so the image scales with screen density.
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
        // The course count comes from LearningInfoViewModel, obtained through a provider built on
        // the host activity; only the success callback is overridden.
        new BaseViewModelProvider(getActivity())
                .get(LearningInfoViewModel.class).getLearningInfo()
                .observe(this, new SimpleObserver<UserBean>() {
                    @Override
                    public void onSuccess(UserBean entity) {
                        super.onSuccess(entity);

                        // The amount fills the %s slot, so 12 yields "我已学习了12节课程".
                        learnedCountView.setText(String.format("我已学习了%s节课程", entity.getAmountCourse()));
                    }
                });
    }

    @Override
    public void initView(View view) {
        initViews(view);
    }

    private void initViews(View view) {
        portraitView = view.findViewById(R.id.img_user_portrait);
        userNameView = view.findViewById(R.id.tv_user_name);
        learnedCountView = view.findViewById(R.id.tv_learned_class_number);
        invitationCodeView = view.findViewById(R.id.img_invitation_code);
        logoView = view.findViewById(R.id.img_logo);
        appNameView = view.findViewById(R.id.tv_app_name);
        contentCardView = view.findViewById(R.id.container_content_info);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public Bitmap getShareBitmap() {
        // buildDrawingCache renders the card into a cached bitmap that getDrawingCache returns; it
        // covers only the card's bounds.
        contentCardView.buildDrawingCache();
        return contentCardView.getDrawingCache();
    }
}
