/*
 * Holds one workout track while it is being recorded and carries it between Android components as
 * a Parcelable. A caller calls start to open a new segment with its start time, addPoint to append
 * points to the newest segment, end to record a stop time, and refresh to recompute distance,
 * speed and calorie from those lists. Start and end times form parallel lists, paired by index to
 * get the moving time. toRunRecord flattens the track into a RunRecord for storage, and
 * RunRecord.toPathRecord rebuilds one, filling the duration2, startTime2 and endTime2 fields
 * instead of the time lists.
 */
package com.obledor.hiqu.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.obledor.hiqu.common.utils.MotionUtils;
import com.obledor.hiqu.common.utils.PathSmoothTool;
import com.obledor.hiqu.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PathRecord implements Parcelable {

    private Long id;
    /**
     * Each inner list is one segment between a start and the following stop; distance is never
     * measured across two segments.
     */
    private List<List<LatLng>> pathPoints = new ArrayList<List<LatLng>>();
    private Double distance = 0.0;

    private List<Long> startTimes = new ArrayList<Long>();
    private List<Long> endTimes = new ArrayList<Long>();

    private Double calorie = 0.0;
    private Double speedPerHour = 0.0;
    private Double speedPerKm = 0.0;
    private Long step = 0L;

    private String dateTag;
    private String type = "";

    /**
     * Filled only when the record is rebuilt from a stored RunRecord, whose time lists are not
     * kept; these stay null on a live recording.
     */
    private Long duration2 = null;
    private Long startTime2 = null;
    private Long endTime2 = null;

    public Long getId() {
        return id;
    }

    // begin setter

    public void setCalorie(Double calorie) {
        this.calorie = calorie;
    }

    public void setDateTag(String dateTag) {
        this.dateTag = dateTag;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDuration2(Long duration2) {
        this.duration2 = duration2;
    }

    public void setEndTime2(Long endTime2) {
        this.endTime2 = endTime2;
    }

    public void setEndTimes(List<Long> endTimes) {
        this.endTimes = endTimes;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPathPoints(List<List<LatLng>> pathPoints) {
        this.pathPoints = pathPoints;
    }

    public void setSpeedPerHour(Double speedPerHour) {
        this.speedPerHour = speedPerHour;
    }

    public void setSpeedPerKm(Double speedPerKm) {
        this.speedPerKm = speedPerKm;
    }

    public void setStartTime2(Long startTime2) {
        this.startTime2 = startTime2;
    }

    public void setStartTimes(List<Long> startTimes) {
        this.startTimes = startTimes;
    }

    public void setStep(Long step) {
        this.step = step;
    }

    public void setType(String type) {
        this.type = type;
    }

    // end setter

    protected PathRecord(Parcel in) {
        // The reads must follow exactly the order and the calls used in writeToParcel; readValue
        // is used for the boxed fields so that a written null comes back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());

        // The segment count written first tells the loop how many typed lists to read back.
        int segmentCount = in.readInt();
        pathPoints = new ArrayList<List<LatLng>>();

        for(int i = 0; i < segmentCount; i++) {
            pathPoints.add(in.createTypedArrayList(LatLng.CREATOR));
        }
        distance = (Double) in.readValue(Double.class.getClassLoader());
        startTimes = in.readArrayList(Long.class.getClassLoader());
        endTimes = in.readArrayList(Long.class.getClassLoader());
        calorie = (Double) in.readValue(Double.class.getClassLoader());
        speedPerHour = (Double) in.readValue(Double.class.getClassLoader());
        speedPerKm = (Double) in.readValue(Double.class.getClassLoader());
        step = (Long) in.readValue(Long.class.getClassLoader());
        dateTag = in.readString();
        type = in.readString();
        duration2 = (Long) in.readValue(Long.class.getClassLoader());
        startTime2 = (Long) in.readValue(Long.class.getClassLoader());
        endTime2 = (Long) in.readValue(Long.class.getClassLoader());

    }

    public static final Creator<PathRecord> CREATOR = new Creator<PathRecord>() {
        @Override
        public PathRecord createFromParcel(Parcel in) {
            return new PathRecord(in);
        }

        @Override
        public PathRecord[] newArray(int size) {
            return new PathRecord[size];
        }
    };

    public PathRecord(String type) {
        this.type = type;
    }

    // begin getter

    public List<List<LatLng>> getPathPoints() {
        return pathPoints;
    }

    public Double getDistance() {
        return distance;
    }

    public List<Long> getStartTimes() {
        return startTimes;
    }

    public List<Long> getEndTimes() {
        return endTimes;
    }

    public Double getCalorie() {
        return calorie;
    }

    public Double getSpeedPerHour() {
        return speedPerHour;
    }

    public Double getSpeedPerKm() {
        return speedPerKm;
    }

    public Long getStep() {
        return step;
    }

    public String getDateTag() {
        return dateTag;
    }

    public String getType() {
        return type;
    }

    public Long getDuration2() {
        return duration2;
    }

    public Long getStartTime2() {
        return startTime2;
    }

    public Long getEndTime2() {
        return endTime2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);

        dest.writeInt(pathPoints.size());
        for(List<LatLng> segment: pathPoints) {
            /*
            public final void writeTypedList (List<T> val)
            Serialize a List of Parcelable objects into a Parcel.
            When serializing a List of Parcelables,
            all instances of the relevant object must be able to share the
            same class loader when being unparceled. That means that they
            must have been defined by the same class loader(s) as, for
            example, their corresponding Parcelable or Creator with which they
            are being read / write from. See the class documentation for more information.
             */
            dest.writeTypedList(segment);
        }
        dest.writeValue(distance);
        dest.writeList(startTimes);
        dest.writeList(endTimes);
        dest.writeValue(calorie);
        dest.writeValue(speedPerHour);
        dest.writeValue(speedPerKm);
        dest.writeValue(step);
        dest.writeString(dateTag);
        dest.writeString(type);
        dest.writeValue(duration2);
        dest.writeValue(startTime2);
        dest.writeValue(endTime2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // A record rebuilt from storage has empty time lists, so its stored duration2 is shown
        // instead of the computed one.
        return "recordSize:" + getPathPoints().size() + ", "
                + "distance:" + getDistance() + "m, "
                + "duration:" + (duration2 != null ? duration2 : getDuration()) + "s";
    }

    public Long getStartTime() {
        // Null when start has never been called; otherwise the start of the first segment.
        return startTimes.size() > 0 ? startTimes.get(0) : null;
    }

    public Long getEndTime() {
        // Uses the last stop time recorded, which may belong to an earlier segment if the current
        // one is still open.
        return endTimes.size() > 0 ? endTimes.get(endTimes.size() - 1) : null;
    }

    /**
     * Pairs startTimes[i] with endTimes[i] and sums the gaps; a trailing start with no matching
     * end is left out. For example, starts [0, 10000] and ends [5000] give 5000. Null if either
     * list is empty.
     */
    public Long getDuration() {
        int startTimeLen = startTimes.size();
        int endTimeLen = endTimes.size();
        if (startTimeLen > 0 && endTimeLen > 0) {
            int minTimeLen = Math.min(startTimeLen, endTimeLen);
            long duration = 0;
            for (int i = 0; i < minTimeLen; i++) {
                duration += endTimes.get(i) - startTimes.get(i);
            }
            return duration;
        }
        return null;
    }

    /**
     * Counts the still-open segment as ending at tempTime by appending it to endTimes for the
     * computation and then removing it again. With starts [0, 10000], ends [5000] and tempTime
     * 12000, the result is 5000 + 2000 = 7000.
     */
    public Long getDuration(Long tempTime) {
        endTimes.add(tempTime);
        Long duration = getDuration();
        endTimes.remove(endTimes.size() - 1);
        return duration;
    }

    public List<LatLng> getCurrentPoints() {
        // The newest segment is the one that start most recently opened; null before the first
        // start.
        return pathPoints.size() > 0 ? pathPoints.get(pathPoints.size() - 1) : null;
    }

    // 获取轨迹所有点
    public List<LatLng> getAllPoints() {
        return getAllPoints(pathPoints);
    }

    /**
     * Concatenates the segments in order into a new list, so the result can be drawn as one line.
     */
    public List<LatLng> getAllPoints(List<List<LatLng>> paths) {
        List<LatLng> allPoints = new ArrayList<LatLng>();
        for(List<LatLng> path: paths) {
            allPoints.addAll(path);
        }
        return allPoints;
    }

    // 返回每段经过平滑处理的轨迹
    public List<List<LatLng>> getSPathPoints() {
        // Each segment is smoothed separately, so smoothing never joins the end of one segment to
        // the start of the next.
        PathSmoothTool pathSmoothTool = new PathSmoothTool();
        List<List<LatLng>> res = new ArrayList<List<LatLng>>();
        for(List<LatLng> item: pathPoints) {
            res.add(pathSmoothTool.pathOptimize(item));
        }
        return res;
    }

    public List<LatLng> getAllSPathPoints() {
        return getAllPoints(getSPathPoints());
    }

    public LatLng getFirstLocation() {
        if (pathPoints.size() <= 0) {
            return null;
        }
        // The first segment can exist yet be empty when start was called before any point arrived.
        if (pathPoints.get(0).size() <= 0) {
            return null;
        }
        return pathPoints.get(0).get(0);
    }

    public LatLng getLastLocation() {
        if (pathPoints.size() <= 0) {
            return null;
        }
        if (getCurrentPoints().size() <= 0) {
            return null;
        }
        // Returns the last point of the last segment; null when that segment is still empty.
        List<LatLng> cp = getCurrentPoints();
        return cp.get(cp.size() - 1);
    }

    /**
     * Opens a new segment and records its start time together, so the segment index and the
     * startTimes index stay in step.
     */
    public void start(Long startTime) {
        pathPoints.add(new ArrayList<LatLng>());
        startTimes.add(startTime);
    }

    /**
     * Adds only a stop time; it does not close or create a segment, so points added after end
     * still go to the same last segment until start is called again.
     */
    public void end(Long endTime) {
        endTimes.add(endTime);
    }

    public void addPoint(LatLng point) {
        // Points that arrive before the first start are dropped.
        List<LatLng> currentPoints = getCurrentPoints();
        if (currentPoints == null) {
            return;
        }
        currentPoints.add(point);
    }

    // 更新数据
    public void refresh(Long tempTime) {
        // Distance must be recomputed first, because both speed and calorie are derived from it.
        refreshDistance();
        refreshSpeed(tempTime);
        refreshCalorie();
    }

    // 获取PathRecord距离
    void refreshDistance() {
        distance = 0.0;
        if (pathPoints == null || pathPoints.size() == 0) {
            return;
        }
        for(List<LatLng> line: pathPoints) {
            // Sums the distance between each consecutive pair of points in a segment; a segment
            // with zero or one point contributes nothing.
            for(int i = 0; i < line.size() - 1; i++) {
                distance += AMapUtils.calculateLineDistance(line.get(i), line.get(i + 1));
            }
        }
    }

    // 更新Record速度
    void refreshSpeed(Long tempTime) {
        // Times are in milliseconds, hence the division by 1000. At least one start must be
        // recorded, or getDuration returns null and unboxing it throws. Example: 3000 m over
        // 900000 ms gives 900 s, 0.25 h and 3 km, so 12 km/h and 300 seconds per km.
        double second = getDuration(tempTime) / 1000.0;
        double hour = second / 3600.0;
        double km = distance / 1000.0;
        // If the time or the distance is still zero, both speeds keep their previous values rather
        // than dividing by zero.
        if (second > 0 && km > 0) {
            // 公里/小时
            // 多少公里每小时
            speedPerHour = km / hour;
            // 公里/秒 => 转换为 秒钟每公里
            // speedPerKm = 秒/公里
            speedPerKm = second / km;
        }
    }

    // 更新Record描述热量
    void refreshCalorie() {
        // 健走 1.036kcal/kg*km
        float k = 1.036f;
        // type must not be null here; any string other than the three listed keeps the default
        // factor of 1.036.
        if (type.equals("健走")) {
            k = 1.036f;
        } else if (type.equals("慢跑")) {
            // 慢跑 1.355kcal/kg*km
            k = 1.355f;
        } else if (type.equals("快跑")) {
            // 快跑 1.797kcal/kg*km
            k = 1.797f;
        }
        // m => 公里 1公里 = 1000 m
        // kcal/kg*km 千卡/kg*km
        calorie = distance * 60 / 1000 * k;
    }

    // 将PathRecord对象转换成RunRecord对象
    public RunRecord toRunRecord() {
        // Expects at least one start and one end to have been recorded; otherwise the duration and
        // the start and end times passed on are null. Speed and calorie are copied as the last
        // refresh left them, not recomputed.
        RunRecord runRecord = new RunRecord();
        LatLng startPoint = getFirstLocation();
        LatLng endPoint = getLastLocation();

        // The stored primary key is taken from the clock when this is called, so calling it twice
        // gives two distinct rows.
        runRecord.setId(System.currentTimeMillis());
        runRecord.setDistance(distance);
        // Uses the closed segments only, with no tempTime, so an open segment adds nothing to the
        // stored duration.
        runRecord.setDuration(getDuration());
        runRecord.setStartTime(getStartTime());
        runRecord.setEndTime(getEndTime());
        runRecord.setStartPoint(MotionUtils.amapLocationToString(startPoint));
        runRecord.setEndPoint(MotionUtils.amapLocationToString(endPoint));
        // All segments are encoded into one string by MotionUtils; toPathRecord reverses this with
        // parseLatLngLocationsList.
        runRecord.setPathPoints(MotionUtils.getLatLngPathLinesString(pathPoints));
        runRecord.setCalorie(calorie);
        runRecord.setSpeedPerHour(getSpeedPerHour());
        runRecord.setSpeedPerKm(getSpeedPerKm());
        runRecord.setStep(step);
        runRecord.setDateTag(Utils.getStringDateShort(getEndTime()));
        runRecord.setType(type);
        return runRecord;
    }
}
