/*
 * A bottom-sheet dialog with friend, timeline and cancel buttons. Builder collects the page data,
 * and create attaches the builder to a new dialog. When a share button is tapped, onClick reads
 * the page data from that builder. The overrides supply the layout, bind the three buttons, size
 * the window and make the dialog cancelable.
 */
package app.base.widget.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.torlavex.common.mySdk.R;
import com.torlavex.common.mySdk.kit.wechat.WeChatTool;

import app.base.dialog.BaseDialog;

/**
 * Shares a web page (link, title, description, thumbnail) to a WeChat chat or the moments
 * timeline.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set only by Builder.create, the sole caller of the private constructor, and read by onClick.
     */
    private Builder builder;
    private View friendButton;
    private View squareButton;

    private ShareDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.library_dialog_share;
    }

    @Override
    public void bindViews(View view) {
        // Both share views are kept so onClick can tell them apart by identity; the cancel view
        // needs no field.
        friendButton = view.findViewById(R.id.dialog_share_friend);
        squareButton = view.findViewById(R.id.dialog_share_square);
        friendButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        view.findViewById(R.id.dialog_share_cancel).setOnClickListener(this);
    }

    @Override
    public int[] computeWindowSize(int screenWidth, int screenHeight) {
        // Returned as gravity, width and height: a full-width sheet at the bottom, as tall as its
        // content.
        return new int[]{Gravity.BOTTOM, screenWidth, WindowManager.LayoutParams.WRAP_CONTENT};
    }

    @Override
    public boolean isCancelableByDefault() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Any other view, which here means cancel, skips the share and only closes the dialog.
        if (v == friendButton || v == squareButton) {
            // scene 0: a chat, 1: the moments timeline
            new WeChatTool().shareWebPage(v == friendButton ? 0 : 1, builder.url, builder.title,
                    builder.description, builder.thumb);
        }
        // Every click, share or cancel, closes the dialog.
        dismiss();
    }

    /**
     * The dialog keeps a reference to this builder and reads its fields at click time. Changing
     * the builder after create therefore changes what a later share sends.
     */
    public static class Builder {
        private String url;
        private String title;
        private String description;
        private Bitmap thumb;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setThumb(Bitmap thumb) {
            this.thumb = thumb;
            return this;
        }

        /**
         * type 0: a web page, the only kind the callers share.
         */
        public ShareDialog create(Activity activity, int type) {
            ShareDialog dialog = new ShareDialog(activity);
            // The builder itself is handed over, not a copy of its fields.
            dialog.builder = this;
            return dialog;
        }
    }
}
