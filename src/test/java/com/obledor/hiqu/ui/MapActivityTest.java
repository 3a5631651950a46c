/*
 * Opens MapActivity on a run that has gone through storage: a run of 6 and 3 points is saved, read
 * back, turned into a PathRecord and passed under MapActivity.RECORD. The tests then check the
 * figures shown, the drawn path with its start and end markers, and that both the return button
 * and the up arrow close the screen.
 */
package com.obledor.hiqu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.obledor.hiqu.R;
import com.obledor.hiqu.common.data.DataManager;
import com.obledor.hiqu.common.data.DataManagerTest;
import com.obledor.hiqu.common.data.PathRecord;
import com.obledor.hiqu.common.data.RunRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    static ActivityController<MapActivity> open() {
        PathRecord run = DataManagerTest.run("快跑", System.currentTimeMillis(), 6, 3);
        DataManagerTest.save(RuntimeEnvironment.getApplication(), run);
        DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());
        // Clears the cached list so queryRecordList reads the saved run back from storage.
        dataManager.clearRecordListCache();
        RunRecord saved = dataManager.queryRecordList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        intent.putExtra(MapActivity.RECORD, saved.toPathRecord());
        return Robolectric.buildActivity(MapActivity.class, intent).setup();
    }

    static String text(MapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRunAndItsPath() {
        MapActivity activity = open().get();
        PathRecord record = activity.record;
        // Two one-minute segments give 00:02:00.
        assertEquals("00:02:00", text(activity, R.id.time));
        assertEquals(String.format("%.2f", record.getDistance() / 1000), text(activity, R.id.sumDistance));
        // The figure for 快跑 is kilometres times 60 times 1.797, shown with two decimals.
        assertEquals(String.format("%.2f", record.getDistance() * 60 / 1000 * 1.797), text(activity, R.id.calorie));
        assertEquals("120", text(activity, R.id.sumTime));
        long pace = Math.round(record.getSpeedPerKm());
        // Pace is rounded to whole seconds, then split into minutes and two-digit seconds.
        assertEquals(pace / 60 + "'" + String.format("%02d", pace % 60) + "\"", text(activity, R.id.speedPerKm));
        assertEquals(String.format("%.2f", record.getSpeedPerHour()), text(activity, R.id.speedPerHour));

        List<LatLng> path = activity.polylineOptions.getPoints();
        // All 6 + 3 points go into one polyline.
        assertEquals(9, path.size());
        // The markers sit on the first and last drawn points.
        assertEquals(path.get(0), activity.startMarker.getPosition());
        assertEquals(path.get(8), activity.endMarker.getPosition());
        // Smoothing moves the inner points of a segment towards their neighbours.
        LatLng raw = record.getPathPoints().get(0).get(1);
        // The point moves, but by less than the 0.0009 spacing between points.
        assertTrue(Math.abs(path.get(1).latitude - raw.latitude) < 0.0009);
        assertTrue(!path.get(1).equals(raw));
    }

    @Test
    public void returnButtonAndUpArrowClose() {
        ActivityController<MapActivity> controller = open();
        MapActivity activity = controller.get();
        activity.btnReturn.performClick();
        assertTrue(activity.isFinishing());
        // Closing the screen releases the map view's map.
        controller.pause().stop().destroy();
        assertNotSame(activity.aMap, activity.mapView.getMap());

        activity = open().get();
        // Sends android.R.id.home, the up arrow that BaseActivity handles.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
