/*
 * A consent dialog for the user agreement. Cancel and agree report to the AgreementListener given
 * in the constructor and then dismiss. The two link texts open WebViewActivity with the agreement
 * or privacy-policy text taken from the TenantTextBean. That text is passed through the static
 * WebViewActivity.content field, assigned just before each start call, so the page shows whichever
 * text was assigned last.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlavex.common.mySdk.R;
import com.torlavex.common.mySdk.entity.TenantTextBean;
import com.torlavex.common.mySdk.widget.WebViewActivity;

import app.base.dialog.BaseDialog;

/**
 * @des 用户协议
 */
public class UserAgreementDialog extends BaseDialog implements View.OnClickListener {

    private AgreementListener listener;

    private TextView goAgreementText;
    private TextView goPrivacyText;
    private TextView cancelText;
    private TextView sureText;
    private TenantTextBean tenantText;

    public UserAgreementDialog(@NonNull Activity activity, TenantTextBean tenantText, AgreementListener listener) {
        super(activity);
        this.listener = listener;
        this.tenantText = tenantText;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.library_dialog_user_agreement;
    }

    @Override
    public void bindViews(View parent) {
        bindViews2(parent);
    }

    private void bindViews2(View parent) {
        goAgreementText = parent.findViewById(R.id.tv_go_agreement);
        goPrivacyText = parent.findViewById(R.id.tv_go_privacy);
        cancelText =  parent.findViewById(R.id.tv_cancel);
        sureText =  parent.findViewById(R.id.tv_sure);

        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        goAgreementText.setOnClickListener(this);
        goPrivacyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelText) {
            // The listener runs before dismiss, so its callback still sees the dialog showing.
            listener.onCancel();
            dismiss();
        } else if (v == sureText) {
            listener.onAgree();
            dismiss();
        } else if (v == goAgreementText) {
            // The static field must be assigned before start so the launched page can read this
            // text; the URL argument is left empty.
            WebViewActivity.content = tenantText.getSaas_user_agreement();
            WebViewActivity.start(getContext(), "", "用户协议");
        } else if (v == goPrivacyText) {
            // Same hand-off as above, with the privacy-policy text.
            WebViewActivity.content = tenantText.getSaas_privacy_policy();
            WebViewActivity.start(getContext(), "", "隐私政策");
        }
    }


    public interface AgreementListener {
        void onCancel();

        void onAgree();
    }

    @Override
    public int[] computeWindowSize(int screenWidth, int screenHeight) {
        // The middle value is 80% of the screen width: 1080 px gives 864.
        return new int[]{
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (screenWidth * 0.8f),
                WindowManager.LayoutParams.MATCH_PARENT
        };
    }
}
