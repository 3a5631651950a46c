/*
 * Tests saving runs through DataManager and reading them back: the round trip after dropping the
 * static cache, week totals, grouping by month and day, ids and deletion. The helpers build
 * PathRecords the way a real session would and make local times with Calendar. setUp calls
 * clearRecordListCache before each test, and the tests expect the first saved run to get id 0.
 */
package com.obledor.hiqu.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    Context context;

    /**
     * A run as RunningFragment records it: each segment of points is started, walked and ended one
     * minute apart, from the given start time, 0.0009 degrees (about 100 m) between points.
     */
    public static PathRecord run(String type, long startTime, int... segmentSizes) {
        PathRecord record = new PathRecord(type);
        long time = startTime;
        // Latitude carries over between segments, so each segment continues north from where the
        // last one ended.
        double lat = 39.9;
        for (int size : segmentSizes) {
            record.start(time);
            for (int i = 0; i < size; i++) {
                // The increment happens before use, so the first point is at 39.9009.
                record.addPoint(new LatLng(lat += 0.0009, 116.4));
            }
            // Each segment runs exactly 60000 ms, so k segments give k minutes of running.
            time += 60000;
            record.refresh(time);
            record.end(time);
            // The minute after each segment is a pause, which the tests expect to be left out of
            // the duration.
            time += 60000;
        }
        record.setStep(120L);
        return record;
    }

    public static RunRecord save(Context context, PathRecord record) {
        RunRecord runRecord = record.toRunRecord();
        new DataManager(context).insertRunRecord(runRecord);
        return runRecord;
    }

    public static long time(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, hence month - 1; clear() beforehand zeroes the fields not
        // set here, so equal arguments give equal times.
        calendar.set(year, month - 1, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        new DataManager(context).clearRecordListCache();
    }

    @Test
    public void savedRunComesBackAfterRestart() {
        // Segments of 3 and 2 points have 2 + 1 gaps of about 100 m, hence about 300 m with 10 m
        // slack.
        PathRecord record = run("慢跑", time(2026, 12, 16, 7), 3, 2);
        assertEquals(300, record.getDistance(), 10);
        save(context, record);

        // Dropping the static cache makes queryRecordList read from storage, as a fresh start
        // would.
        DataManager.cachedRecordList = null;
        List<RunRecord> list = new DataManager(context).queryRecordList();
        assertEquals(1, list.size());
        RunRecord saved = list.get(0);
        assertEquals(0L, (long) saved.getId());
        assertEquals(record.getDistance(), saved.getDistance());
        // Two one-minute segments; the pause between them does not count.
        assertEquals(120000L, (long) saved.getDuration());
        assertEquals("2026-12-16", saved.getDateTag());
        // The date as a number: 2026 * 10000 + 12 * 100 + 16.
        assertEquals(20261216L, saved.getYearMonthDate());
        assertEquals("2026年12月16日", saved.getDate());

        PathRecord back = saved.toPathRecord();
        assertEquals(record.getPathPoints(), back.getPathPoints());
        assertEquals(record.getSpeedPerKm(), back.getSpeedPerKm());
        assertEquals(120000L, (long) back.getDuration2());
    }

    @Test
    public void weekTotalsCountOnlyRunsInsideTheWeek() {
        // One second past Monday 00:00 already lies inside the week.
        save(context, run("快跑", time(2026, 12, 14, 0) + 1000, 2));       // Monday
        save(context, run("快跑", time(2026, 12, 14, 18), 3));             // Monday again
        save(context, run("健走", time(2026, 12, 20, 21), 2));             // Sunday
        // Starts at 23:59:30 on Sunday and its one-minute segment ends at 00:00:30 on Monday; the
        // expected count of 3 leaves it out, as it does last Sunday's run.
        save(context, run("健走", time(2026, 12, 20, 23) + 3570000, 2));   // ends next Monday
        save(context, run("慢跑", time(2026, 12, 13, 20), 4));             // last Sunday

        DataManager dataManager = new DataManager(context);
        Calendar wednesday = Calendar.getInstance();
        wednesday.setTimeInMillis(time(2026, 12, 16, 12));
        List<RunRecord> week = dataManager.queryWeekRecordList(wednesday);

        assertEquals(3, week.size());
        // The three runs inside the week fall on two days, Monday and Sunday.
        assertEquals(2, dataManager.querySumDay(week));
        assertEquals(Math.round(week.get(0).getDistance() + week.get(1).getDistance() + week.get(2).getDistance()),
                dataManager.querySumDistance(week), 2);
        // querySumTime takes no list: the five saved runs have one minute of running each, 5
        // minutes in all.
        assertEquals(5 * 60000L, dataManager.querySumTime());
    }

    @Test
    public void monthsAndDaysGroupTheRuns() {
        save(context, run("快跑", time(2027, 1, 3, 8), 2));
        save(context, run("快跑", time(2026, 12, 5, 8), 2));
        save(context, run("慢跑", time(2026, 11, 30, 8), 2));
        save(context, run("健走", time(2026, 12, 5, 18), 2));
        save(context, run("健走", time(2026, 12, 9, 18), 2));

        DataManager dataManager = new DataManager(context);
        List<Integer> yearMonths = dataManager.queryYearMonths();
        // Runs saved out of order come back as three months in ascending order.
        assertEquals(Arrays.asList(202611, 202612, 202701), yearMonths);
        // A month is expected to drop its year when the entry before it has the same year: 202612
        // follows 202611 and becomes 12, while 202701 starts a new year and stays whole.
        assertEquals(Arrays.asList(202611, 12, 202701), dataManager.queryMonths(yearMonths));

        List<List<RunRecord>> days = dataManager.queryMonthRecordList(202612);
        // December's three runs fall on two days, the 5th with two runs and the 9th with one.
        assertEquals(2, days.size());
        int runs = 0;
        for (List<RunRecord> day : days) {
            for (RunRecord record : day) {
                assertEquals(day.get(0).getDateTag(), record.getDateTag());
            }
            runs += day.size();
        }
        assertEquals(3, runs);
    }

    @Test
    public void newRecordsTakeTheNextIdAndDeleteRemovesThem() {
        save(context, run("快跑", time(2026, 12, 5, 8), 2));
        save(context, run("快跑", time(2026, 12, 6, 8), 2));
        DataManager dataManager = new DataManager(context);
        List<RunRecord> list = dataManager.queryRecordList();
        assertEquals(1L, (long) list.get(1).getId());

        // deleteRunRecord takes no argument and is expected to remove every run.
        dataManager.deleteRunRecord();
        assertTrue(dataManager.queryRecordList().isEmpty());
    }
}
