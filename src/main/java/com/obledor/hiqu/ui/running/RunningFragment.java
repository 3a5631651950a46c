/*
 * Runs a workout session screen and records it. A mode label is chosen first, and Start plays a
 * countdown animation whose end creates a PathRecord and starts location updates. A main-looper
 * Handler ticks every 25 ms and, while a run is started and not paused, redraws time, distance,
 * speed and calorie from the record and folds new step-counter readings into it. Location
 * callbacks add path points, and pause toggles the record's timing segments. Stop ends the record
 * and stops location, discards runs that are too short, and otherwise saves the run through
 * DataManager and opens MapActivity with the record.
 */
package com.obledor.hiqu.ui.running;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.DataManager;
import com.obledor.hiqu.common.data.PathRecord;
import com.obledor.hiqu.common.data.RunRecord;
import com.obledor.hiqu.common.utils.CountTimerUtil;
import com.obledor.hiqu.common.utils.Utils;
import com.obledor.hiqu.ui.MapActivity;

public class RunningFragment extends Fragment {
    /**
     * Milliseconds between UI ticks, so the stats refresh about 40 times per second.
     */
    static final int UpdateInterval = 25;
    /**
     * Milliseconds between location fixes, passed to AMapLocationClientOption.setInterval.
     */
    static final int LocateInterval = 2000;
    View root;
    FragmentActivity activity;
    ImageButton start;
    View pause, finish;
    TextView pauseText;
    TextView title, fast, slow, walk;
    TextView selectedMode;
    View selectedModeUnderline, fastUnderline, slowUnderline, walkUnderline;
    View beforeRunning, running;
    FrameLayout flCountTimer;
    TextView tvNumberAnim;
    TextView distance, speed, time, calorie;

    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    PathRecord record;
    DataManager dataManager;
    /**
     * Bound to the main looper so that UpdateCaller runs on the UI thread and can touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private UpdateCaller updateCaller = new UpdateCaller();

    SensorManager sensorManager;
    MySensorEventListener sensorListener;

    boolean isStarted = false;
    boolean isPaused = false;
    /**
     * Step counts are absolute sensor values: lastStepCount is what the record has already
     * absorbed, and currentStepCount minus lastStepCount is the pending number of steps.
     */
    long lastStepCount = 0;
    long currentStepCount = 0;

    private Toast mToast = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_running, container, false);

        activity = getActivity();
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears any hide or fullscreen flags that another
        // screen may have left on the decor view.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setupView();
        dataManager = new DataManager(activity);
        // Starts the tick loop at once; update() returns early until the countdown sets isStarted.
        handler.postDelayed(updateCaller, 0);

        WindowInsetsControllerCompat insetsController =
                ViewCompat.getWindowInsetsController(activity.getWindow().getDecorView());
        if(insetsController != null)
            insetsController.setAppearanceLightStatusBars(false);
        setupStepSensor();

        return root;
    }

    public void setupView() {
        start = root.findViewById(R.id.buttonStart);
        pause = root.findViewById(R.id.buttonPause);
        finish = root.findViewById(R.id.buttonFinish);
        pauseText = root.findViewById(R.id.pauseText);
        title = root.findViewById(R.id.title);
        fast = root.findViewById(R.id.fast);
        slow = root.findViewById(R.id.slow);
        walk = root.findViewById(R.id.walk);
        // Fast is the initial mode, so its underline becomes the tracked selected underline.
        selectedModeUnderline = fastUnderline = root.findViewById(R.id.fastUnderline);
        slowUnderline = root.findViewById(R.id.slowUnderline);
        walkUnderline = root.findViewById(R.id.walkUnderline);
        selectedMode = fast;
        beforeRunning = root.findViewById(R.id.beforeRunning);
        running = root.findViewById(R.id.running);
        flCountTimer = root.findViewById(R.id.fl_count_timer);
        tvNumberAnim = root.findViewById(R.id.tv_number_anim);
        distance = root.findViewById(R.id.sumDistance);
        speed = root.findViewById(R.id.speedPerKm);
        time = root.findViewById(R.id.time);
        calorie = root.findViewById(R.id.calorie);

        setupRunModeClicks();
        setupRunControlClicks();
    }

    /**
     * Each handler dims the previous label and hides its underline, then highlights the new one.
     * Clicking the current mode dims and re-highlights the same view, so nothing changes.
     */
    private void setupRunModeClicks() {
        fast.setOnClickListener(v -> {
            selectedMode.setTextColor(Color.parseColor("#CCFFFFFF"));
            fast.setTextColor(Color.parseColor("#FFFFFFFF"));
            selectedModeUnderline.setVisibility(View.INVISIBLE);

            fastUnderline.setVisibility(View.VISIBLE);
            selectedMode = fast;
            selectedModeUnderline = fastUnderline;
        });

        slow.setOnClickListener(v -> {
            selectedMode.setTextColor(Color.parseColor("#CCFFFFFF"));
            slow.setTextColor(Color.parseColor("#FFFFFFFF"));
            selectedModeUnderline.setVisibility(View.INVISIBLE);

            slowUnderline.setVisibility(View.VISIBLE);
            selectedMode = slow;
            selectedModeUnderline = slowUnderline;
        });

        walk.setOnClickListener(v -> {
            selectedMode.setTextColor(Color.parseColor("#CCFFFFFF"));
            walk.setTextColor(Color.parseColor("#FFFFFFFF"));
            selectedModeUnderline.setVisibility(View.INVISIBLE);

            walkUnderline.setVisibility(View.VISIBLE);
            selectedMode = walk;
            selectedModeUnderline = walkUnderline;
        });
    }

    private void setupRunControlClicks() {
        start.setOnClickListener(v -> start());
        pause.setOnClickListener(v -> pause());
        finish.setOnClickListener(v -> stop());
    }

    void setupStepSensor() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new MySensorEventListener();
        // A sampling period of 0 requests the fastest delivery. onDestroyView unregisters the
        // listener.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), 0);
    }

    private class UpdateCaller implements Runnable {
        @Override
        public void run() {
            // onDestroy nulls updateCaller, so a tick that is already queued exits here instead of
            // re-posting itself.
            if (handler == null || updateCaller == null) return;
            update();
            // Re-posting after the work keeps roughly UpdateInterval between ticks, however long
            // update() takes.
            handler.postDelayed(this, UpdateInterval);
        }
    }

    private void update() {
        if (!isStarted) return;
        // updatePausing is empty, so a paused run freezes the displayed stats.
        if (isPaused) updatePausing();
        else updateStarting();
    }

    void updatePausing() {
    }

    void updateStarting() {
        updateTime();
        updateDistance();
        updateSpeed();
        updateCalorie();
        updateStep();
    }

    void updateTime() {
        // The record receives the current time so that it can work out the duration of the run so
        // far.
        Long duration = record.getDuration(System.currentTimeMillis());
        time.setText(Utils.time2Str(duration));
    }

    void updateDistance() {
        double dVal = record.getDistance() / 1000;
        // Rounds to two decimals: 1234.5 / 1000 = 1.2345, times 100 gives 123.45, which rounds to
        // 123, and 123 / 100d gives 1.23.
        distance.setText("" + Math.round(dVal * 100) / 100d);
    }

    void updateSpeed() {
        Double dVal = record.getSpeedPerHour();
        speed.setText("" + Math.round(dVal * 100) / 100d);
    }

    void updateCalorie() {
        Double dVal = record.getCalorie();
        calorie.setText("" + Math.round(dVal * 100) / 100d);
    }

    void updateStep() {
        // Adds only the steps not yet absorbed. With current 1050 and last 1000 it adds 50, then
        // sets last to 1050, so later ticks add 0 until the sensor reports again.
        record.setStep(record.getStep() + currentStepCount - lastStepCount);
        lastStepCount = currentStepCount;
    }

    /**
     * Hides the setup panel and shows the countdown. The run only begins in onStarted, from the
     * animation's end callback.
     */
    public void start() {
        beforeRunning.setVisibility(View.GONE);
        flCountTimer.setVisibility(View.VISIBLE);
        CountTimerUtil.start(tvNumberAnim, new CountTimerUtil.AnimationState() {

            @Override
            public void start() {

            }

            @Override
            public void end() {
                flCountTimer.setVisibility(View.GONE);
                onStarted();
            }

            @Override
            public void repeat() {

            }
        });
    }

    void onStarted() {
        running.setVisibility(View.VISIBLE);
        isStarted = true;
        // A fresh record on each start, labelled with the text of the selected mode.
        record = new PathRecord(selectedMode.getText().toString());
        record.start(System.currentTimeMillis());
        startLocation();
    }

    public void pause() {
        // Pausing ends the current timing segment, and resuming starts a new one. The finish
        // button is shown only while paused.
        isPaused = !isPaused;
        if (isPaused) record.end(System.currentTimeMillis());
        else record.start(System.currentTimeMillis());
        pauseText.setText(isPaused ? "继续" : "暂停");
        finish.setVisibility(isPaused ? View.VISIBLE : View.GONE);
    }

    public void stop() {
        finish.setVisibility(View.GONE);
        pauseText.setText("暂停");
        beforeRunning.setVisibility(View.VISIBLE);
        running.setVisibility(View.GONE);
        // Clearing both flags makes the tick loop idle until the next start.
        isPaused = false;
        isStarted = false;

        record.end(System.currentTimeMillis());
        stopLocation();

        // Distance is checked before duration, so a run that fails both checks shows only the
        // distance message. Either failure returns before saving or navigating.
        if (record.getDistance() < 10.0) {
            Toast.makeText(activity, "跑步距离过短，无法记录数据！", Toast.LENGTH_SHORT).show();
            return;
        } else if (record.getDuration() < 10000) {
            Toast.makeText(activity, "跑步时间过短，无法记录数据！", Toast.LENGTH_SHORT).show();
            return;
        }
        saveRecord();
        gotoRecordDetail();
    }

    private void startLocation() {
        // Each start builds a new client, which stopLocation destroys.
        locationClient = new AMapLocationClient(activity);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000);
        locationOption.setInterval(LocateInterval);
        locationOption.setNeedAddress(false);
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        // This is a static setter, so it sets the protocol for the process, not only for this
        // client.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(aMapLocationListener);
        locationClient.startLocation();
    }

    public void stopLocation() {
        // The null guard lets stop() and onDestroy() both call this without calling into a client
        // that has already been destroyed.
        if (locationClient == null) return;
        locationClient.stopLocation();
        locationClient.unRegisterLocationListener(aMapLocationListener);
        locationClient.onDestroy();
        locationClient = null;
    }

    private AMapLocationListener aMapLocationListener = amapLocation -> {
        if (amapLocation == null) return;
        // Error code 0 marks a successful fix. Any other code is only logged, and no point is
        // added.
        if (amapLocation.getErrorCode() == 0) {
            System.out.println("经度信息为" + amapLocation.getLongitude());
            System.out.println("纬度信息为" + amapLocation.getLatitude());
            updateLocation(amapLocation);
        } else { //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
            String info = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            System.out.println("AmapErr: " + info);
        }
    };

    private void updateLocation(AMapLocation loc) {
        // Fixes that arrive while paused are dropped, so the paused stretch is not added to the
        // path.
        if (isPaused) return;
        record.addPoint(new LatLng(loc.getLatitude(), loc.getLongitude()));
        // The record is refreshed with the current time after each accepted point.
        record.refresh(System.currentTimeMillis());
    }

    public void saveRecord() {
        try {
            // The live record is converted and stored, then replaced by a PathRecord rebuilt from
            // the stored RunRecord, and that rebuilt record is what the detail screen receives. If
            // anything throws, the live record stays in place and stop() still opens the detail
            // screen.
            RunRecord runRecord = record.toRunRecord();
            dataManager.insertRunRecord(runRecord);
            record = runRecord.toPathRecord();
            Toast.makeText(activity, "跑步数据保存成功！", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "保存运动数据失败：" + e, Toast.LENGTH_SHORT).show();
        }
    }

    void gotoRecordDetail() {
        Intent intent = new Intent();
        intent.setClass(activity, MapActivity.class);
        // For this putExtra overload to compile, PathRecord must be Parcelable or Serializable.
        intent.putExtra(MapActivity.RECORD, record);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration made in onCreateView through setupStepSensor.
        sensorManager.unregisterListener(sensorListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Location is stopped first so no callback reaches the record while teardown runs. The
        // tick loop is then cancelled and DataManager is closed.
        stopLocation();
        handler.removeCallbacks(updateCaller);
        dataManager.closeRealm();
        updateCaller = null;
        super.onDestroy();
    }

    /**
     * TYPE_STEP_COUNTER reports a running total since the device booted. On the first event
     * lastStepCount is 0, so it is set equal to the reading: a first value of 5230 leaves a delta
     * of 0 rather than counting 5230 steps. A later reading of 5235 makes last 5230 and current
     * 5235, so 5 steps are pending.
     */
    class MySensorEventListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                lastStepCount = currentStepCount;
                currentStepCount = (long) event.values[0];
                if (lastStepCount == 0) {
                    lastStepCount = currentStepCount;
                }
            }
            // Logs every sensor event, including events whose type is not the step counter.
            System.out.println("onSensorChanged: " + event.sensor.getType() + ": " + lastStepCount + " -> " + currentStepCount);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
