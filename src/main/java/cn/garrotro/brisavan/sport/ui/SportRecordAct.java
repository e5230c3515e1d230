/*
 * Reads the chosen sport from the intent, starts a clock and redraws time, distance and speed once
 * a second from a main-thread handler, and again at every GPS fix. Fixes arrive through
 * LocationService's static listener, which is registered only when needGps is true; each fix adds
 * its straight-line distance from the previous one. Finishing builds a SportData from the same
 * counters and hands over to SportSave. onDestroy stops the ticking, unregisters the listener and
 * stops the service.
 */
package cn.garrotro.brisavan.sport.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.service.location.LocationService;

import com.miaopuls1.util.R;

import java.util.Locale;

/**
 * Records a session of the "SportWayData" sport, tracked by GPS: the elapsed time and, from the fixes LocationService
 * reports, the distance and the average speed. The finish button opens SportSave with the SportData under
 * Common.DATA_RECORD. Leaving the screen any way ends the session and stops LocationService.
 */
public class SportRecordAct extends BaseActivity implements LocationService.OnLocationListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tv_time, tv_distance, tv_speed;
    private long startTime;
    private double distance; // 米
    /**
     * The previous fix; null until the first one arrives, and that first fix adds no distance.
     */
    private Location lastLocation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showData();
            // Posts itself again, so the display updates every second until onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /** Whether the session is tracked by GPS. */
    protected boolean needGps() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mps_sport_recording);
        // May be null; the title then falls back to a default, and the null is still passed on to
        // SportSave.
        sportWayBean = getIntent().getParcelableExtra("SportWayData");
        ((TextView) findViewById(R.id.tv_title)).setText(sportWayBean != null ? sportWayBean.getName() : "运动中");
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        findViewById(R.id.ll_gps).setVisibility(needGps() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSport();
            }
        });
        // elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
        // changes.
        startTime = SystemClock.elapsedRealtime();
        if (needGps()) {
            // The listener is static, so only the latest recording screen receives fixes.
            LocationService.setOnLocationListener(this);
        }
        handler.post(tick);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation != null) {
            // Straight-line metres between consecutive fixes, summed; e.g. fixes 5 m and 7 m apart
            // give 12 m.
            distance += lastLocation.distanceTo(location);
        }
        lastLocation = location;
        showData();
    }

    private long seconds() {
        return (SystemClock.elapsedRealtime() - startTime) / 1000;
    }

    /** 平均速度，公里/小时 */
    private double speed(long seconds) {
        // Kilometres divided by hours; e.g. 1500 m in 600 s gives 1.5 / (600 / 3600.0) = 9.0 km/h.
        // Zero seconds gives 0 rather than dividing by zero.
        return seconds == 0 ? 0 : distance / 1000 / (seconds / 3600.0);
    }

    private void showData() {
        long s = seconds();
        // E.g. 3725 s gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, shown as 01:02:05.
        tv_time.setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        tv_distance.setText(String.format(Locale.US, "%.2f", distance / 1000));
        tv_speed.setText(String.format(Locale.US, "%.1f", speed(s)));
    }

    private void finishSport() {
        long s = seconds();
        SportData data = new SportData();
        data.setNeedGps(needGps());
        data.setSportTime(s);
        // SportData gets kilometres, while the field here counts metres.
        data.setDistance(distance / 1000);
        data.setAvSpeed(speed(s));
        if (lastLocation != null) {
            // Only the last fix is saved, as latitude and longitude to four decimals.
            data.setLocation(String.format(Locale.US, "%.4f, %.4f", lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
        Intent intent = new Intent(this, SportSave.class);
        intent.putExtra(Common.DATA_RECORD, data);
        intent.putExtra("SportWayData", sportWayBean);
        startActivity(intent);
        // Finishing runs onDestroy, which stops LocationService; the trace it collected stays
        // readable through getTrace until the next session starts.
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        if (needGps()) {
            LocationService.setOnLocationListener(null);
        }
        // Stopped even when needGps is false, because the service is started for every session;
        // stopping a service that is not running does nothing.
        stopService(new Intent(this, LocationService.class));
        super.onDestroy();
    }
}
