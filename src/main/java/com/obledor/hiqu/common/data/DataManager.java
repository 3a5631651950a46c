/*
 * Wraps one encrypted Realm file that stores RunRecord rows. Each instance opens its own Realm in
 * the constructor, and callers must call closeRealm when done. The statistics, week and month
 * queries read a static list of detached copies of all records. The list is shared by every
 * instance, filled on first use and emptied only by clearRecordListCache. After an insert or
 * delete, the cache must be cleared before those queries can see the change. The week, day and
 * distance sums all derive from that cached list.
 */
package com.obledor.hiqu.common.data;

import android.content.Context;

import com.obledor.hiqu.common.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataManager {
    private static final String DB_SPORT = "run_record.realm";
    private static final String DB_KEY = "0123456789012345";

    private Realm runRealm;
    /**
     * The list is static, so it outlives any single instance and its closed Realm.
     */
    static List<RunRecord> cachedRecordList;

    public DataManager(Context context) {
        Realm.init(context);
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(2)
                .name(DB_SPORT)
                .encryptionKey(Utils.getRealmKey(DB_KEY)) //数据库加密
                .allowWritesOnUiThread(true) //允许UI线程设置
                .build();
        runRealm = Realm.getInstance(configuration);
    }

    public void insertRunRecord(RunRecord runRecord) {
        runRealm.executeTransaction((realm) -> {
            // The id is assigned inside the transaction, so the max-id read and the write happen
            // in the same write lock. This replaces any id the caller set.
            runRecord.setId(generateNewPrimaryKey());
            realm.copyToRealmOrUpdate(runRecord);
        });
    }

    public void deleteRunRecord(RunRecord runRecord) {
        // The record must be a managed object of this Realm, and a null record is ignored.
        if (runRecord != null)
            runRealm.executeTransaction(realm -> runRecord.deleteFromRealm());
    }

    public void deleteRunRecord() {
        // Clears every table in this Realm file but leaves the static cache as it is.
        runRealm.executeTransaction(realm -> realm.deleteAll());
    }

    public List<RunRecord> queryRecordList(@RunRecord.Type int type) {
        RealmResults<RunRecord> realmResults = runRealm.where(RunRecord.class)
                .equalTo("master", type)
                .findAll();
        // Copies are detached, so they stay readable after closeRealm.
        return runRealm.copyFromRealm(realmResults);
    }

    public List<RunRecord> queryRecordList(@RunRecord.Type int type, String date) {
        // Returns live results, not copies, which are usable only while this Realm is open.
        return runRealm.where(RunRecord.class)
                .equalTo("master", type)
                .equalTo("dateTag", date)
                .findAll();
    }

    public List<RunRecord> queryRecordList() {
        RealmResults<RunRecord> realmResults = runRealm.where(RunRecord.class).findAll();
        return runRealm.copyFromRealm(realmResults);
    }

    public List<RunRecord> queryRecordListInCache() {
        if (cachedRecordList == null)
            cachedRecordList = queryRecordList();
        return cachedRecordList;
    }

    public void clearRecordListCache() {
        cachedRecordList = null;
    }

    /**
     * Steps back one day per recursive call on a clone until it reaches Monday, then sets the time
     * to 00:00:00. A Wednesday takes two steps. Only a Monday input is changed in place, and the
     * milliseconds are not reset.
     */
    public Calendar getWeekStart(Calendar calendar) {
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            calendar.set(Calendar.HOUR_OF_DAY, 0); //小时
            calendar.set(Calendar.MINUTE, 0); //分钟
            calendar.set(Calendar.SECOND, 0); //秒
            return calendar;
        }

        Calendar tempCalendar = (Calendar) calendar.clone();
        tempCalendar.add(Calendar.DATE, -1);
        return getWeekStart(tempCalendar);
    }

    /**
     * Walks forward to Sunday and sets the time to 23:59:59, so weeks run from Monday to Sunday.
     */
    public Calendar getWeekEnd(Calendar calendar) {
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.set(Calendar.HOUR_OF_DAY, 23); //小时
            calendar.set(Calendar.MINUTE, 59); //分钟
            calendar.set(Calendar.SECOND, 59); //秒
            return calendar;
        }

        Calendar tempCalendar = (Calendar) calendar.clone();
        tempCalendar.add(Calendar.DATE, 1);
        return getWeekEnd(tempCalendar);
    }

    public List<RunRecord> queryWeekRecordList() {
        return queryWeekRecordList(Calendar.getInstance());
    }

    public List<RunRecord> queryWeekRecordList(Calendar calendar) {
        // A Monday input is changed in place here, but it stays in the same week, so getWeekEnd
        // still finds the right Sunday.
        Calendar weekStart = getWeekStart(calendar);
        Calendar weekEnd = getWeekEnd(calendar);
        long min = weekStart.getTimeInMillis();
        long max = weekEnd.getTimeInMillis();

        List<RunRecord> recordList = queryRecordListInCache();
        List<RunRecord> result = new ArrayList<>();
        for (RunRecord record : recordList) {
            long start = record.getStartTime();
            long end = record.getEndTime();
            // A record counts only if its whole span lies inside the week, so a run that crosses
            // Sunday midnight is left out.
            if (min <= start && start <= end && end <= max)
                result.add(record);
        }
        return result;
    }

    public long queryWeekDistance(Calendar calendar) {
        List<RunRecord> recordList = queryWeekRecordList(calendar);
        return querySumDistance(recordList);
    }

    public long queryWeekDay(Calendar calendar) {
        List<RunRecord> recordList = queryWeekRecordList(calendar);
        return querySumDay(recordList);
    }

    public long querySumDistance(List<RunRecord> recordList) {
        long sum = 0;
        for (RunRecord record : recordList) {
            sum += record.getDistance();
        }
        return sum;
    }

    /**
     * Counts distinct getDay() values with a linear contains check, which is quadratic in the list
     * size.
     */
    public int querySumDay(List<RunRecord> recordList) {
        List<Integer> dayList = new ArrayList<>();
        for (RunRecord record : recordList) {
            int day = record.getDay();
            if (!dayList.contains(day)) {
                dayList.add(day);
            }
        }
        return dayList.size();
    }

    public long querySumTime() {
        List<RunRecord> list = queryRecordListInCache();
        return querySumTime(list);
    }

    public long querySumTime(List<RunRecord> list) {
        long sum = 0L;
        for (RunRecord record : list) {
            sum += record.getDuration();
        }
        return sum;
    }

    /**
     * Returns the distinct year-month values of all cached records, in ascending order.
     */
    public List<Integer> queryYearMonths() {
        List<RunRecord> list = queryRecordListInCache();
        List<Integer> yearMonths = new ArrayList<>();
        for (RunRecord record : list) {
            int yearMonth = record.getYearMonth();
            if (!yearMonths.contains(yearMonth)) {
                yearMonths.add(yearMonth);
            }
        }
        yearMonths.sort(Comparator.naturalOrder());
        return yearMonths;
    }

    public List<Integer> queryMonths() {
        List<Integer> yearMonths = queryYearMonths();
        return queryMonths(yearMonths);
    }

    /**
     * For example, [202311, 202312, 202401] gives [202311, 12, 202401]. lastYear starts at 0, so
     * the first entry always keeps its year.
     */
    public List<Integer> queryMonths(List<Integer> yearMonths) {
        List<Integer> months = new ArrayList<>();
        int lastYear = 0;
        for (int yearMonth : yearMonths) {
            int y = yearMonth / 100;
            int m = yearMonth % 100;

            if (lastYear != y) {
                lastYear = y;
                months.add(y * 100 + m);
            } else
                months.add(m);
        }

        return months;
    }

    public List<List<RunRecord>> queryMonthRecordList(int yearMonth) {
        List<RunRecord> list = queryRecordListInCache();
        //<YearMonthDate, List<RunRecord>>
        Map<Long, List<RunRecord>> map = new TreeMap<>();
        for (RunRecord record : list) {
            long yearMonthDate = record.getYearMonthDate();
            // Dividing a date such as 20240315 by 100 gives 202403, which is then compared with
            // the requested month.
            if (yearMonthDate / 100 != yearMonth)
                continue;

            if (!map.containsKey(yearMonthDate)) {
                map.put(yearMonthDate, new ArrayList<>());
            }
            List<RunRecord> dayList = map.get(yearMonthDate);
            dayList.add(record);
        }

        // The TreeMap keeps the days in date order.
        return new ArrayList<>(map.values());
    }

    public RunRecord queryRecord(int type, long startTime, long endTime) {
        // Returns a live object, or null when nothing matches.
        return runRealm.where(RunRecord.class)
                .equalTo("master", type)
                .equalTo("startTime", startTime)
                .equalTo("endTime", endTime)
                .findFirst();
    }

    public RunRecord queryRecord(int type, String date) {
        return runRealm.where(RunRecord.class)
                .equalTo("master", type)
                .equalTo("dateTag", date)
                .findFirst();
    }

    /**
     * Does nothing if the Realm is already closed, so a second call has no effect.
     */
    public void closeRealm() {
        if (runRealm != null && !runRealm.isClosed())
            runRealm.close();
    }

    /**
     * 生成新的主键
     */
    private long generateNewPrimaryKey() {
        // The new key is the largest stored id plus one, and an empty table starts at 0. Results
        // come in no set order, so the last one need not hold the largest id.
        RealmResults<RunRecord> realmResults = runRealm.where(RunRecord.class).findAll();
        if (realmResults == null || realmResults.size() <= 0)
            return 0;

        return realmResults.max("id").longValue() + 1;
    }
}
