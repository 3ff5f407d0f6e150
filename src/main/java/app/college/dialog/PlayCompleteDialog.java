/*
 * Shows a centred end-of-playback prompt that offers a replay or moves on, and moves on by itself
 * after a five-second countdown. The countdown starts each time the dialog is shown. The cancel
 * listener stops it, so every path that leaves through cancel() also stops the timer. Both button
 * taps report to the PlayCompleteListener and then cancel the dialog.
 */
package app.college.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlavex.module.college.R;
import timber.log.Timber;

/**
 * desc: 播放完成提示框
 */

public class PlayCompleteDialog extends Dialog implements View.OnClickListener {

    private LinearLayout repeatSection; // 重复播放部分
    private TextView countDownText; // 播放倒计时文本
    private LinearLayout playNextView;  // 播放下一条View
    private PlayCompleteListener listener;

    /**
     * Counts 5000 ms in 1000 ms steps. The text shows the remaining milliseconds divided by 1000
     * and truncated, so 1999 ms reads "1S".
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            int second = (int) (l / 1000);
            countDownText.setText(String.format("%sS", second));
            // Auto-advance fires from the tick whose truncated seconds are 0, because onFinish
            // does nothing. The cancel() here stops the timer only, not the dialog.
            if (second == 0) {
                listener.onPlayNext();
                cancel();
            }
        }

        @Override
        public void onFinish() {
        }
    };

    public interface PlayCompleteListener {
        void onPlayNext();

        void onRepeat();
    }

    /**
     * The listener is stored before initContent, so the timer and the click handler can reach it.
     */
    public PlayCompleteDialog(@NonNull Activity context, PlayCompleteListener listener) {
        super(context, R.style.library_dialog_normal_style);
        this.listener = listener;
        initContent();
        initWindow(context);
    }

    private void initContent() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.college_dialog_play_complete, null);
        setContentView(inflate);
        bindViews(inflate);
        // The timer starts on show, not in the constructor, so a dialog that has been created but
        // not shown does not count down.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                countDownTimer.start();
            }
        });

    }

    private void initWindow(Activity activity) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager m = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        // The width is 90% of the display width in pixels, truncated. For example, a 1080 px wide
        // screen gives 972 px.
        params.width = (int) (dm.widthPixels * 0.9);
        window.setAttributes(params);
        // Covers back presses and the explicit cancel() in onClick. Stopping the timer here keeps
        // it from calling onPlayNext after the dialog is gone.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Timber.e("===========onCancel==============");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

    }

    private void bindViews(View view) {
        repeatSection = view.findViewById(R.id.container_repeat_section);
        countDownText = view.findViewById(R.id.tv_count_down);
        playNextView = view.findViewById(R.id.container_play_next);
        playNextView.setOnClickListener(this);
        repeatSection.setOnClickListener(this);
    }

    /**
     * Calls the listener first, then cancel(), which also stops the countdown through the cancel
     * listener. A tap on any other view only cancels.
     */
    @Override
    public void onClick(View view) {
        if (view == playNextView) {
            listener.onPlayNext();
        } else if (view == repeatSection) {
            listener.onRepeat();
        }
        cancel();
    }

}
