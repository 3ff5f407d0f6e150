/*
 * Runs one red-packet rain at a time over the activity's window. start() can first show a
 * countdown overlay of 1 to 3 seconds; it then adds a transparent TextureView driven by a
 * RedPacketRenderer thread and schedules a DismissTask that ends the rain. A touch asks the
 * renderer for an unopened packet under the finger and reports the rain's ids through
 * RedPacketCallback. The running flag, the ids and the views are cleared when the renderer's
 * onFinished work runs on the UI thread, or in stop() if the rain ends during the countdown.
 * Countdown and dismiss tasks run through a main-looper Handler.
 */
package redpacket.anim;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.view.redpacket.RedPacketAnimView;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * GIFT RAIN CONTROL
 */
public class RedPacketController {
    private TextureView textureView;
    private Activity activity;
    private String redPacketId;
    private String liveId;
    private RedPacketCallback callback;
    private RedPacketRenderer renderer;
    private ViewGroup container;
    private RedPacketAnimView animView;
    private int duration;//红包持续展示时长
    private DismissTask dismissTask;
    /**
     * Every countdown and dismiss task is posted here, so they all run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Countdown countdown;
    /**
     * Set by a successful start() and cleared by the onFinished cleanup or by a countdown-time
     * stop(). start() refuses while it is set.
     */
    private boolean running;




    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only ACTION_DOWN is checked, using raw screen coordinates. findBoxAt switches the
            // hit box to TYPE_SPECIAL, so it plays the opening frames and cannot be hit again.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                BoxInfo boxInfo = renderer.findBoxAt((int) event.getRawX(), (int) event.getRawY(), BitmapCache.TYPE_SPECIAL);
                if (boxInfo != null) {
                    // 通知上层
                    notifyOpened(boxInfo);
                }
            }
            // Returning true consumes every touch, so events do not reach views under the rain.
            return true;
        }
    };




    private RedPacketRenderer.RenderListener rendererListener = new RedPacketRenderer.RenderListener() {
        @Override
        public synchronized void onFinished(final boolean finished) {
            // Called from the render thread or through stop(). The cleanup is posted to the UI
            // thread because it removes views, and it is skipped when the activity is gone or
            // finishing.
            if(activity==null || activity.isFinishing()){
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // finished is the success flag from finish(); onError is called only when it
                    // is false.
                    if (!finished&& callback != null) {
                        callback.onError(redPacketId);
                    }
                    if (container != null && animView != null) {
                        container.removeView(animView);
                        animView = null;
                    }

                    // State is reset only when a TextureView exists, and this block is what
                    // readies the controller for the next start().
                    if (textureView != null) {
                        textureView.setVisibility(View.GONE);
                        textureView.setSurfaceTextureListener(null);
                        if (container != null) {
                            container.removeView(textureView);
                        }
                        textureView = null;
                        renderer = null;
                        // Clearing running here allows start() to accept a new rain.
                        running = false;
                        redPacketId = null;
                        liveId = null;
                        Log.i("xyz", "gift rain remove textureView");
                    }
                }
            });
        }

        @Override
        public void onStarted() {
            // Called on the render thread at the start of run(). Showing the view and calling
            // onStart are moved to the UI thread.
            if(textureView==null || activity==null || activity.isFinishing()){
                return ;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textureView.setVisibility(View.VISIBLE);
                    if(callback!=null){
                        callback.onStart();
                    }
                }
            });

        }
    };


    private void cancelCountdown() {
        // The pending callback is removed before the reference is dropped, so an old tick cannot
        // fire after a restart or stop.
        if (countdown != null) {
            handler.removeCallbacks(countdown);
            countdown = null;
        }
    }

    private void cancelDismiss() {
        if (dismissTask != null) {
            handler.removeCallbacks(dismissTask);
            dismissTask = null;
        }
    }

    public class Countdown  implements Runnable {

        public void run() {
            if (animView != null) {
                // The remaining seconds are read back from the overlay text, which is the
                // countdown's only state. For example, 3 becomes 2, then 1, and when it reaches 0
                // the rain starts.
                int startTime = Integer.valueOf(animView.getTime().getText().toString()) - 1;
                if (startTime < 1) {
                    List<BoxInfo> boxes = createBoxList(duration);
                    // A stop() during the countdown clears running, so the rain is not started
                    // afterwards.
                    if (isRunning()){
                        startRenderer(boxes);
                    }
                } else {
                    animView.getTime().setText(String.valueOf(startTime));
                    // Each tick posts a new task one second later and keeps its reference so
                    // cancelCountdown can remove it.
                    countdown = new Countdown();
                    handler.postDelayed(countdown, 1000);
                }
            }
        }
    }

    /**
     * setup renderer and start animation
     */
    private void startRenderer(@NonNull List<BoxInfo> boxList) {
        // The countdown overlay is taken off before the TextureView is added on top, as the
        // container's last child.
        if (animView != null) {
            container.removeView(animView);
        }
        textureView = new TextureView(activity);
        textureView.setOnTouchListener(touchListener);
        textureView.setOpaque(false);
        container.addView(textureView, container.getChildCount());
        renderer = new RedPacketRenderer(activity.getResources(), boxList, activity);
        renderer.setListener(rendererListener);
        // The renderer is the surface listener, so its thread, started next, waits until the view
        // supplies a SurfaceTexture.
        textureView.setSurfaceTextureListener(renderer);
        renderer.start();
    }

    /**
     * 添加倒计时视图
     */
    private void addAnimView(Activity activity) {
        animView = new RedPacketAnimView(activity);
        container.addView(animView, container.getChildCount());
    }

    /**
     * 创建红包
     */
    private List<BoxInfo> createBoxList(int duration) {
        List boxes = new ArrayList();
        // Ten packets per second of duration, e.g. 5 seconds gives 50. Each starts as a normal
        // packet at (0,0) and is positioned later by the renderer's layout.
        int count = duration * 10;
        // 生成所有的 礼物信息
        for (int i = 0; i < count; i++) {
            BoxInfo boxInfo = new BoxInfo();
            boxes.add(boxInfo);
        }
        return boxes;
    }

    /**
     * notify click item
     */
    private synchronized void notifyOpened(BoxInfo boxInfo) {
        // Clicks are reported only while the rain's view and renderer exist. Only the rain's ids
        // are passed on, not the box.
        if (textureView == null || renderer == null) {
            return;
        }
        if (callback != null) {
            callback.onOpen(redPacketId, liveId);
        }
    }

    public void setCallback(RedPacketCallback callback) {
        this.callback = callback;
    }

    /**
     * start gift rain
     */
    public boolean start(RedPacketInfo redPacketInfo, Activity activity) {
        // Rejected while a rain is running, with no info, or with a zero duration. A false return
        // leaves all state untouched.
        if (running || redPacketInfo==null || redPacketInfo.getDuration()==0) {
            return false;
        }

        this.activity = activity;
        running = true;
        redPacketId = redPacketInfo.getId();
        liveId = redPacketInfo.getLiveId();
        this.duration = redPacketInfo.getDuration();
        // Leftover tasks from an earlier rain are removed before new ones are posted.
        cancelDismiss();
        cancelCountdown();
        dismissTask = new DismissTask();
        // Elapsed time since the rain began, where each 1000 skips one countdown second. For
        // example, 1500 shows a countdown from 2 and dismisses after duration+2 seconds, so the
        // rain itself still lasts duration seconds.
        final int startTime = redPacketInfo.getCurrentTime() - redPacketInfo.getStartTime();
        // The views go on the window's root view, so they cover the whole activity.
        container = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // Above 3000 there is no countdown: the renderer starts at once and the dismiss follows
        // after exactly duration seconds.
        if (startTime > 3000) {
            //开始超过3s 则现实最大时长 因为不倒计时
            List<BoxInfo> boxes = createBoxList(duration);
            startRenderer(boxes);
            handler.postDelayed(dismissTask, duration * 1000);
        } else if (startTime > 2000) {
            addAnimView(activity);
            animView.getTime().setText(String.valueOf(1));
            //开始超过2s 则现实剩余时长
            handler.postDelayed(dismissTask, (duration + 1) * 1000);
            startCountdown();
        } else if (startTime > 1000) {
            addAnimView(activity);
            animView.getTime().setText(String.valueOf(2));
            //开始超过1s 则现实剩余时长
            handler.postDelayed(dismissTask, (duration + 2) * 1000);
            startCountdown();
        } else {
            addAnimView(activity);
            animView.getTime().setText(String.valueOf(3));
            //添加页面 倒计时3秒
            handler.postDelayed(dismissTask, (duration + 3) * 1000);
            startCountdown();
        }

        return true;
    }

    private void startCountdown() {
        // Plays the countdown background animation and posts the first one-second tick. Any
        // pending tick is removed first so only one chain of ticks runs.
        animView.getImageView().setBackgroundResource(R.drawable.red_packet_start_anim);
        AnimationDrawable anim = (AnimationDrawable) animView.getImageView().getBackground();
        anim.start();
        if (countdown != null) {
            handler.removeCallbacks(countdown);
            countdown = null;
        }
        countdown = new Countdown();
        handler.postDelayed(countdown, 1000);
    }

    public class DismissTask implements Runnable {
        @Override
        public void run() {
            // A timed end counts as success, so the cleanup does not call onError.
            stop(true);
        }
    }


    public void stop(boolean success) {
        // Pending tasks are removed first. If a renderer exists, finishing it leads to the cleanup
        // in onFinished, and success false makes that cleanup call onError.
        cancelCountdown();
        cancelDismiss();
        if (renderer != null) {
            renderer.finish(success);
        } else if (animView != null) {
            // Stopped during the countdown: no renderer yet, so the overlay goes and the rain ends here.
            container.removeView(animView);
            animView = null;
            running = false;
        }
    }


    public boolean isRunning() {
        return running;
    }
}
