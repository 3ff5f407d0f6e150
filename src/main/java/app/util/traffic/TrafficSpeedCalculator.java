/*
 * Estimates device-wide network throughput by differencing the TrafficStats receive and transmit
 * totals against the previous call's count and time, then formats the result with two decimals as
 * KB/s or MB/s. Each instance keeps its own previous sample, so the reported speed covers the
 * interval since that instance's last call.
 */
package app.util.traffic;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.text.DecimalFormat;

public class TrafficSpeedCalculator {
    private static final String TAG = "a";
    private long lastTotalBytes = 0L;
    private long lastTimeMillis = 0L;
    private DecimalFormat formatter = new DecimalFormat("0.00");

    public String currentSpeed(int uid) {
        long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes(); // 从开机到现在总流量

        // Divides by the real interval measured between calls: 4096 bytes over 2 s
        // gives 2048 B/s, shown as "2.00KB/s".
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - this.lastTimeMillis;
        double speed = elapsed > 0 ? (total - this.lastTotalBytes) * 1000.0 / elapsed : 0;
        this.lastTimeMillis = now;
        // The first call only records a baseline and reports 0, because there is no earlier count
        // to difference against.
        if (this.lastTotalBytes == 0) {
            this.lastTotalBytes = total;
            return formatSpeed(0);
        } else {
            this.lastTotalBytes = total;
            return formatSpeed(speed);
        }
    }

    private String formatSpeed(double speed) {
        // Switches to MB at 1,048,576 B/s: 1,572,864 B/s gives "1.50MB/s", and 512 B/s gives
        // "0.50KB/s".
        if (speed >= 1024 * 1024) // 大于1mb/秒
        {
            return formatter.format(speed / (1024 * 1024)) + "MB/s";
        } else {
            return formatter.format(speed / 1024) + "KB/s";
        }
    }

}
