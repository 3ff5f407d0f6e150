/*
 * Samples a TrafficSpeedCalculator on a java.util.Timer thread and posts the formatted speed
 * string to a Handler as Message.obj. The setters chain and are read only when start builds a new
 * task, so they take effect on the next start.
 */
package app.util.traffic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficSpeedTimer {
    /**
     * Sentinel meaning no custom message code was set; the task then uses SPEED_WHAT.
     */
    public static final int UNSET_WHAT = -101011010;
    public static final int SPEED_WHAT = 101010;

    /**
     * Milliseconds before the first report and between reports, as passed to Timer.schedule.
     */
    private long delay = 1000;
    private long period = 1000;
    private Context context;
    private TrafficSpeedCalculator speedCalculator;
    private Handler handler;
    private int what = UNSET_WHAT;
    private SpeedReportTask task;
    private Timer timer;

    public TrafficSpeedTimer(Context context, TrafficSpeedCalculator speedCalculator, Handler handler) {
        this.context = context;
        this.speedCalculator = speedCalculator;
        this.handler = handler;
    }

    public TrafficSpeedTimer setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public TrafficSpeedTimer setWhat(int what) {
        this.what = what;
        return this;
    }

    public TrafficSpeedTimer setPeriod(long period) {
        this.period = period;
        return this;
    }

    /**
     * Each call cancels any Timer from an earlier start() and then creates a new Timer and task.
     */
    public void start() {
        stop();
        timer = new Timer();
        task = new SpeedReportTask(context, speedCalculator, handler, what);
        // Timer.schedule runs at fixed delay, timing each run from the previous actual run; it
        // throws if the delay is negative or the period is not positive.
        timer.schedule(task, delay, period);
    }

    /**
     * Cancels the task and its Timer, so that Timer's thread ends.
     */
    public void stop() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static class SpeedReportTask extends TimerTask {
        private Context context;
        private Handler handler;
        private TrafficSpeedCalculator speedCalculator;
        private int what;

        public SpeedReportTask(Context context, TrafficSpeedCalculator speedCalculator, Handler handler, int what) {
            this.context = context;
            this.handler = handler;
            this.speedCalculator = speedCalculator;
            this.what = what;
        }

        /**
         * Runs on the Timer thread, so currentSpeed is computed there, and the Handler carries the
         * string to its own looper's thread.
         */
        @Override
        public void run() {
            if (speedCalculator == null || handler == null) {
                return;
            }
            Message msg = handler.obtainMessage();
            if (what != UNSET_WHAT) {
                msg.what = what;
            } else {
                msg.what = SPEED_WHAT;
            }
            msg.obj = speedCalculator.currentSpeed(context.getApplicationInfo().uid);
            handler.sendMessage(msg);
        }
    }
}
