/*
 * Robolectric tests for the running tab: choosing a mode, and running from the countdown through
 * measuring, pausing and finishing. setUp grants location permissions, adds a step counter sensor,
 * opens the tab and keeps the RunningFragment, whose views and record the tests read directly.
 * Runs are driven on the main looper's clock: startRun waits out the countdown, steps sends step
 * counter totals, and feedFixes injects GPS fixes one locate interval apart. A long enough run is
 * saved, announced by a toast and opened on the map screen; a run with no distance is refused and
 * stores nothing.
 */
package com.obledor.hiqu.ui.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.DataManager;
import com.obledor.hiqu.common.data.PathRecord;
import com.obledor.hiqu.common.data.RunRecord;
import com.obledor.hiqu.ui.MainActivity;
import com.obledor.hiqu.ui.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;

// The fragment reads System.currentTimeMillis; instrumenting its package puts that on Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obledor.hiqu.ui.running")
public class RunningFragmentTest {
    Application app;
    Sensor stepCounter;
    MainActivity main;
    RunningFragment fragment;

    @Before
    public void openRunningTab() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fragment's step listener needs a step counter to register with;
        // leavingTheTabUnregistersTheStepCounter checks that listener.
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepCounter);
        new DataManager(app).clearRecordListCache();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_running);
        ShadowLooper.idleMainLooper();
        // The tab's fragment is the primary navigation fragment inside the nav host, not a direct
        // child of the activity.
        fragment = (RunningFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * The countdown must show "3" at once and still be up before any time passes; 3.5 s later the
     * running panel replaces it.
     */
    void startRun() {
        fragment.start.performClick();
        assertEquals(View.GONE, fragment.beforeRunning.getVisibility());
        assertEquals(View.VISIBLE, fragment.flCountTimer.getVisibility());
        assertEquals("3", fragment.tvNumberAnim.getText().toString());
        assertEquals(View.GONE, fragment.running.getVisibility());
        idle(3500);
        assertEquals("1", fragment.tvNumberAnim.getText().toString());
        assertEquals(View.GONE, fragment.flCountTimer.getVisibility());
        assertEquals(View.VISIBLE, fragment.running.getVisibility());
    }

    // Feeds GPS fixes one at a time, once AMap's client has registered its listener from its own
    // thread; each fix comes a locate interval after the last, and is waited for.
    void feedFixes(double[][] points) throws InterruptedException {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Waits up to 300 times 10 ms of real time, running the main looper each time, for the
        // location listener to appear; with none, the fixes below reach no one.
        for (int i = 0; i < 300 && locations.getLocationUpdateListeners().isEmpty(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        for (double[] point : points) {
            // Advancing the clock first keeps each fix a full locate interval after the one
            // before.
            idle(RunningFragment.LocateInterval);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(point[0]);
            fix.setLongitude(point[1]);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            int count = fragment.record.getCurrentPoints().size();
            locations.simulateLocation(fix);
            // Waits up to 100 rounds for the record to gain a point; if none arrives it moves on,
            // and the later assertions fail instead.
            for (int i = 0; i < 100 && fragment.record.getCurrentPoints().size() == count; i++) {
                Thread.sleep(50);
                idle(100);
            }
        }
    }

    /**
     * The step counter reports a running total, not a count per event: sending 1000 then 1030 must
     * leave the record at 30 steps.
     */
    void steps(float total) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{total}).build());
        idle(50);
    }

    @Test
    public void choosingAModeMovesTheHighlight() {
        fragment.slow.performClick();
        assertEquals(Color.WHITE, fragment.slow.getCurrentTextColor());
        // An unchosen mode's text keeps the translucent white; only the chosen one turns fully
        // white and shows its underline.
        assertEquals(Color.parseColor("#CCFFFFFF"), fragment.fast.getCurrentTextColor());
        assertEquals(View.VISIBLE, fragment.slowUnderline.getVisibility());
        assertEquals(View.INVISIBLE, fragment.fastUnderline.getVisibility());
        fragment.walk.performClick();
        assertEquals(View.VISIBLE, fragment.walkUnderline.getVisibility());
        assertEquals(View.INVISIBLE, fragment.slowUnderline.getVisibility());
        assertEquals(Color.parseColor("#CCFFFFFF"), fragment.slow.getCurrentTextColor());
    }

    @Test
    public void runIsMeasuredPausedAndSaved() throws Exception {
        fragment.slow.performClick();
        startRun();
        assertEquals("慢跑", fragment.record.getType());

        steps(1000);
        // Each fix is 0.0009 degrees of latitude north of the last; five gaps make 0.0045 degrees,
        // about 500 m at roughly 111 km a degree, which the distance checks allow for.
        feedFixes(new double[][]{{39.9000, 116.4000}, {39.9009, 116.4000}, {39.9018, 116.4000},
                {39.9027, 116.4000}, {39.9036, 116.4000}, {39.9045, 116.4000}});
        steps(1030);
        assertEquals(30L, (long) fragment.record.getStep());
        double shownKm = Double.parseDouble(fragment.distance.getText().toString());
        assertTrue("distance " + shownKm, shownKm > 0.4 && shownKm < 0.6);
        assertTrue(Double.parseDouble(fragment.speed.getText().toString()) > 0);
        assertTrue(Double.parseDouble(fragment.calorie.getText().toString()) > 0);
        assertNotEquals("00:00:00", fragment.time.getText().toString());

        fragment.pause.performClick();
        assertEquals("继续", fragment.pauseText.getText().toString());
        assertEquals(View.VISIBLE, fragment.finish.getVisibility());
        // Duration is read just after pausing, so the paused minute can be measured against it.
        long duration = fragment.record.getDuration();
        idle(60000);
        fragment.pause.performClick();
        assertEquals("暂停", fragment.pauseText.getText().toString());
        fragment.pause.performClick();
        // The minute spent paused is not counted.
        duration = fragment.record.getDuration() - duration;
        assertTrue("resumed for " + duration, duration < 1000);

        fragment.finish.performClick();
        // Runs the saving work queued by the finish click before the toast and storage are
        // checked.
        idle(0);

        assertEquals("跑步数据保存成功！", ShadowToast.getTextOfLatestToast());
        DataManager dataManager = new DataManager(app);
        dataManager.clearRecordListCache();
        List<RunRecord> saved = dataManager.queryRecordList();
        assertEquals(1, saved.size());
        RunRecord run = saved.get(0);
        assertEquals("慢跑", run.getType());
        assertEquals(500, run.getDistance(), 30);
        // Calories follow distance alone: 500 m gives 500 × 60 / 1000 × 1.355 = 40.65.
        assertEquals(run.getDistance() * 60 / 1000 * 1.355, run.getCalorie(), 0.01);
        assertEquals(30L, (long) run.getStep());
        assertEquals(fragment.record.getDuration2(), run.getDuration());
        // The saved duration must fall between 10 and 20 s and leave out the paused minute.
        assertTrue(run.getDuration() >= 10000 && run.getDuration() < 20000);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        PathRecord shown = intent.getParcelableExtra(MapActivity.RECORD);
        assertEquals(run.getDistance(), shown.getDistance());
        // All six fixes land in the path's first segment.
        assertEquals(6, shown.getPathPoints().get(0).size());
        assertEquals(View.VISIBLE, fragment.beforeRunning.getVisibility());
    }

    @Test
    public void leavingTheTabUnregistersTheStepCounter() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The step listener is registered while the running tab is shown.
        assertTrue(shadowOf(sensors).hasListener(fragment.sensorListener));
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(sensors).hasListener(fragment.sensorListener));
    }

    @Test
    public void shortRunIsNotSaved() {
        startRun();
        idle(20000);
        // Finish is offered only after pausing, so the run is paused first.
        fragment.pause.performClick();
        fragment.finish.performClick();
        // With no fixes fed the run has no distance, so finishing is refused with a toast.
        assertEquals("跑步距离过短，无法记录数据！", ShadowToast.getTextOfLatestToast());
        DataManager dataManager = new DataManager(app);
        dataManager.clearRecordListCache();
        assertEquals(0, dataManager.queryRecordList().size());
        // A refused run opens no map screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
