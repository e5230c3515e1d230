package cn.garrotro.brisavan.sport.utils.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer without end: onTick runs on the UI thread every interval after start, until stop.
 */
public abstract class MUnlimitedCountDownTimer {
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long elapsed;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            elapsed += interval;
            onTick(elapsed);
            if (running) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public MUnlimitedCountDownTimer(long interval) {
        this.interval = interval;
    }

    public void start() {
        stop();
        elapsed = 0;
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * @param millisSinceStart the time since start (the timer never finishes)
     */
    public abstract void onTick(long millisSinceStart);
}
