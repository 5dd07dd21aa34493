/*
 * Schedules one TimerTask at a fixed delay on its own daemon Timer thread until cancel stops it.
 */
package gmcc.vod.sdk;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task every delayMs milliseconds, the first time delayMs after start, until cancel.
 */
public class IntervalTimer {
    private final long delayMs;
    private final TimerTask task;
    private Timer timer;

    public IntervalTimer(long delayMs, TimerTask task) {
        this.delayMs = delayMs;
        this.task = task;
    }

    public synchronized void start() {
        timer = new Timer("IntervalTimer", true);
        // Timer rejects a period below 1, so a delay of 0 or less becomes 1 ms.
        long period = Math.max(1, delayMs);
        timer.schedule(task, period, period);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
