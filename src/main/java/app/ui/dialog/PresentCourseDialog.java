/*
 * A dialog showing a course or poster card (cover, title, texts, user name and avatar, QR code,
 * people count) with friend-share, square-share and close buttons. The setters and setListener
 * work on the view fields that bindViews fills, so they need it to have run first. The first share
 * click captures the content container's drawing cache and passes it through a background task to
 * the dialog's Handler, which stores it in shareBitmap and hands it to the listener. Later clicks
 * reuse the stored bitmap.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlavex.common.mySdk.R;
import com.torlavex.common.mySdk.widget.HttpImageView;

import app.base.dialog.BaseDialog;
import app.base.thread.TaskExecutor;
import com.king.zxing.util.CodeUtils;
import timber.log.Timber;

/**
 * @des 送课弹框
 */
public class PresentCourseDialog extends BaseDialog implements View.OnClickListener {

    private HttpImageView logoImage;
    private TextView userNameText;
    private HttpImageView headerImage;
    private HttpImageView coverImage;
    private TextView titleText;
    private TextView descText;
    private TextView infoText;
    private ImageView qrCodeImage;
    private TextView peopleCountText;
    private View shareFriendContainer;
    private View shareSquareContainer;
    private View closeButton;
    private TextView hintText;
    private View contentContainer;

    /**
     * Must be set before any share click, because performShare calls it directly.
     */
    private ShareListener listener;
    /**
     * Once set, later shares skip the capture and reuse this snapshot, so content changed after
     * the first share does not appear in the shared image.
     */
    private Bitmap shareBitmap;


    /**
     * Created without an explicit Looper, so messages run on the looper of the thread that builds
     * the dialog; message.what carries the share type and obj the bitmap.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            shareBitmap = (Bitmap) message.obj;
            performShare(message.what);
            return true;
        }
    });

    public interface ShareListener {
        void onShareFriend(Bitmap bitmap);

        void onShareSquare(Bitmap bitmap);
    }

    public PresentCourseDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * 0 goes to the friend callback; any other value, including 1 from the square button, goes to
     * the square callback.
     */
    private void performShare(int shareTo) {
        if (shareTo == 0) {
            listener.onShareFriend(shareBitmap);
        } else {
            listener.onShareSquare(shareBitmap);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.library_dialog_present_course;
    }

    @Override
    public void bindViews(View parent) {
        logoImage = parent.findViewById(R.id.dialog_img_logo);
        userNameText = parent.findViewById(R.id.dialog_tv_user_name);
        headerImage = parent.findViewById(R.id.dialog_img_header_portrait);
        coverImage = parent.findViewById(R.id.item_img_course_cover);
        titleText = parent.findViewById(R.id.item_tv_course_title);
        descText = parent.findViewById(R.id.item_tv_course_desc);
        infoText = parent.findViewById(R.id.item_tv_info);
        qrCodeImage = parent
                .findViewById(R.id.dialog_img_qr_code);
        peopleCountText = parent
                .findViewById(R.id.dialog_tv_number_of_people);
        shareFriendContainer = parent.findViewById(R.id.dialog_container_share_friend);
        shareSquareContainer = parent.findViewById(R.id.dialog_container_share_square);
        closeButton = parent.findViewById(R.id.dialog_img_close);
        hintText = parent.findViewById(R.id.dialog_tv_hint1);
        contentContainer = parent.findViewById(R.id.dialog_container_content);

        shareFriendContainer.setOnClickListener(this);
        shareSquareContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setLogoUrl(String url) {
        logoImage.loadImage(url);
    }

    public void setHint(String hint) {
        // The hint is put into the format string resource with String.format.
        hintText.setText(String
                .format(getContext().getString(R.string.library_format_dialog_present_course_hint),
                        hint));
    }

    public void setCourseInfo(String coverUrl, String title, String desc, String info) {
        titleText.setText(title);
        descText.setText(desc);
        infoText.setText(info);
        coverImage.loadCover(coverUrl);
    }

    public void setPeopleCount(int count) {
        peopleCountText.setText(String
                .format(getContext().getString(R.string.library_format_dialog_number_of_people),
                        count));
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == shareFriendContainer) {
            // Type 0 is routed to onShareFriend by performShare.
            share(0);
        } else if (v == shareSquareContainer) {
            // Type 1 is routed to onShareSquare.
            share(1);
        }
    }

    public void setQrCode(String url) {
        // The QR code edge is the dp_112 dimension converted to whole pixels.
        qrCodeImage.setImageBitmap(CodeUtils.createQRCode(url, getContext()
                .getResources().getDimensionPixelOffset(R.dimen.dp_112)));
    }

    public void setPosterTitleAndInfo(String title, String info) {
        titleText.setText(title);
        infoText.setText(info);
        // Puts a local drawable in place of the cover; the description text keeps whatever it held
        // before.
        coverImage.setImageResource(R.drawable.ic_local_exam_poster);
    }

    public void setUserInfo(String userName, String headerUrl) {
        userNameText.setText(userName);
        headerImage.loadImage(headerUrl);
    }

    /**
     * The type is passed unchanged to performShare, either directly or through message.what.
     */
    public void share(final int type) {
        if (shareBitmap == null) {
            // 在主线程截取内容区域，再通过handler回到主线程分享
            contentContainer.buildDrawingCache();
            final Bitmap bitmap = contentContainer.getDrawingCache();
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The drawing cache is built on the UI thread and then passed to the handler
                    // through a Message.

                    Message message = Message.obtain();
                    message.what = type;
                    message.obj = bitmap;

                    // Logs whether the message was queued; the Handler then stores the bitmap and
                    // calls performShare.
                    Timber.e("是否发送成功 :%s", handler.sendMessage(message));
                }
            });
        } else {
            performShare(type);
        }
    }

    @Override
    public int[] computeWindowSize(int screenWidth, int screenHeight) {
        // The middle value is 96% of the screen width, truncated: 1080 px gives 1036 (from
        // 1036.8).
        return new int[] {
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (screenWidth * 0.96),
                WindowManager.LayoutParams.MATCH_PARENT
        };
    }
}
