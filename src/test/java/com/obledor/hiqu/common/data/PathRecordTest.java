/*
 * Tests PathRecord's timing, its derived speed, pace and calorie figures, and its Parcel round
 * trip. The Parcel test reuses DataManagerTest.run with an empty middle segment, so a segment
 * without points must survive too.
 */
package com.obledor.hiqu.common.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathRecordTest {

    @Test
    public void durationCountsOnlyRunningSegments() {
        PathRecord record = new PathRecord("快跑");
        record.start(0L);
        record.end(1000L);
        record.start(5000L);
        // Only the closed 0 to 1000 segment counts; the open one from 5000 adds nothing without a
        // current time.
        assertEquals(1000L, (long) record.getDuration());
        // With 7000 as now, the open segment adds 7000 - 5000 = 2000, giving 3000.
        assertEquals(3000L, (long) record.getDuration(7000L));
        // The open segment has no end time yet.
        assertEquals(1, record.getEndTimes().size());
    }

    @Test
    public void speedAndCalorieFollowDistanceTimeAndMode() {
        String[] types = {"快跑", "慢跑", "健走", ""};
        // The empty type is expected to use the same factor as 健走.
        double[] factors = {1.797, 1.355, 1.036, 1.036};
        for (int i = 0; i < types.length; i++) {
            PathRecord record = new PathRecord(types[i]);
            record.start(0L);
            record.refresh(360000L);
            // With no points yet the speed is 0.
            assertEquals(0.0, record.getSpeedPerHour(), 0);
            record.addPoint(new LatLng(39.9, 116.4));
            // 0.009 degrees of latitude is about 1 km; over 360000 ms (6 minutes) that gives 10
            // km/h and 360 s per km.
            record.addPoint(new LatLng(39.9 + 0.009, 116.4));
            record.refresh(360000L);
            double km = record.getDistance() / 1000;
            assertEquals(1.0, km, 0.01);
            assertEquals(km * 10, record.getSpeedPerHour(), 1e-9);
            assertEquals(360 / km, record.getSpeedPerKm(), 1e-9);
            // Calorie is kilometres times 60 times the factor of the run's type.
            assertEquals(km * 60 * factors[i], record.getCalorie(), 1e-4);
        }
    }

    @Test
    public void parcelKeepsEverySegmentAndTime() {
        PathRecord record = DataManagerTest.run("健走", 1000L, 3, 0, 2);
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PathRecord back = PathRecord.CREATOR.createFromParcel(parcel);
        assertEquals(record.getPathPoints(), back.getPathPoints());
        assertEquals(record.getStartTimes(), back.getStartTimes());
        assertEquals(record.getEndTimes(), back.getEndTimes());
        assertEquals(record.getDistance(), back.getDistance());
        assertEquals(record.getStep(), back.getStep());
        assertEquals("健走", back.getType());
    }
}
