/*
 * Stores one finished workout as a Realm database object. Distance, times, speeds, calorie, step
 * count, type and a year-month-day date tag are stored as flat values, and the whole track is
 * stored as one encoded string. Every public getter and setter goes through a realmGet$ or
 * realmSet$ method from the Realm proxy interface, so a managed proxy can override these and
 * supply the storage. toPathRecord turns the row back into a PathRecord for display, and the date
 * helpers split dateTag on "-" to build numeric keys and a display string.
 */
package com.obledor.hiqu.common.data;

import com.obledor.hiqu.common.utils.MotionUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_obledor_hiqu_common_data_RunRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class RunRecord
        extends RealmObject
        implements Serializable, com_obledor_hiqu_common_data_RunRecordRealmProxyInterface {

    // Marks an int that names a kind of record in DataManager queries.
    public @interface Type {
    }

    /**
     * Primary key; PathRecord.toRunRecord fills it from the current time in milliseconds.
     */
    @PrimaryKey
    private Long id;

    @Required
    private Double distance;

    @Required
    private Long duration;

    /**
     * All segments of the track encoded as one string by MotionUtils.
     */
    @Required
    private String pathPoints;

    @Required
    private String startPoint;

    @Required
    private String endPoint;

    @Required
    private Long startTime;

    @Required
    private Long endTime;

    @Required
    private Double calorie;

    @Required
    private Double speedPerHour;

    @Required
    private Double speedPerKm;

    @Required
    private Long step;

    @Required
    private String dateTag;

    @Required
    private String type;

    public RunRecord() {
        // When Realm builds a managed proxy, its context is injected before the defaults below are
        // set through the proxy's setters.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$step(0L);
        realmSet$dateTag("");
        realmSet$type("");
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public void setDistance(Double distance) {
        realmSet$distance(distance);
    }

    public void setDuration(Long duration) {
        realmSet$duration(duration);
    }

    public void setPathPoints(String pathPoints) {
        realmSet$pathPoints(pathPoints);
    }

    public void setStartPoint(String startPoint) {
        realmSet$startPoint(startPoint);
    }

    public void setEndPoint(String endPoint) {
        realmSet$endPoint(endPoint);
    }

    public void setStartTime(Long startTime) {
        realmSet$startTime(startTime);
    }

    public void setEndTime(Long endTime) {
        realmSet$endTime(endTime);
    }

    public void setCalorie(Double calorie) {
        realmSet$calorie(calorie);
    }

    public void setSpeedPerHour(Double speedPerHour) {
        realmSet$speedPerHour(speedPerHour);
    }

    public void setSpeedPerKm(Double speedPerKm) {
        realmSet$speedPerKm(speedPerKm);
    }

    public void setStep(Long step) {
        realmSet$step(step);
    }

    public void setDateTag(String dateTag) {
        realmSet$dateTag(dateTag);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public Long getId() {
        return realmGet$id();
    }

    public Double getDistance() {
        return realmGet$distance();
    }

    public Long getDuration() {
        return realmGet$duration();
    }

    public String getPathPoints() {
        return realmGet$pathPoints();
    }

    public String getStartPoint() {
        return realmGet$startPoint();
    }

    public String getEndPoint() {
        return realmGet$endPoint();
    }

    public Long getStartTime() {
        return realmGet$startTime();
    }

    public Long getEndTime() {
        return realmGet$endTime();
    }

    public Double getCalorie() {
        return realmGet$calorie();
    }

    public Double getSpeedPerHour() {
        return realmGet$speedPerHour();
    }

    public Double getSpeedPerKm() {
        return realmGet$speedPerKm();
    }

    public Long getStep() {
        return realmGet$step();
    }

    public String getDateTag() {
        return realmGet$dateTag();
    }

    public String getType() {
        return realmGet$type();
    }

    @Override
    public String toString() {
        return toPathRecord().toString();
    }

    public PathRecord toPathRecord() {
        PathRecord pathRecord = new PathRecord(realmGet$type());
        pathRecord.setId(realmGet$id());
        pathRecord.setDistance(realmGet$distance());
        // The time lists are not stored, so the stored totals go into the fields that PathRecord
        // keeps for a rebuilt record; getDuration on the result returns null, and its toString
        // uses duration2.
        pathRecord.setDuration2(realmGet$duration());
        pathRecord.setStartTime2(realmGet$startTime());
        pathRecord.setEndTime2(realmGet$endTime());
        pathRecord.setPathPoints(MotionUtils.parseLatLngLocationsList(realmGet$pathPoints()));
        pathRecord.setCalorie(realmGet$calorie());
        pathRecord.setSpeedPerHour(realmGet$speedPerHour());
        pathRecord.setSpeedPerKm(realmGet$speedPerKm());
        pathRecord.setStep(realmGet$step());
        pathRecord.setDateTag(realmGet$dateTag());
        return pathRecord;
    }

    public int getYear() {
        // dateTag is read as year-month-day separated by "-". The default "" splits into one empty
        // part, so parseInt throws NumberFormatException here.
        String[] parts = realmGet$dateTag().split("-");
        if (parts.length >= 1) {
            return Integer.parseInt(parts[0]);
        }
        return 0;
    }

    public int getMonth() {
        String[] parts = realmGet$dateTag().split("-");
        // Returns 0 when dateTag has fewer than two parts, for example the default "".
        if (parts.length >= 2) {
            return Integer.parseInt(parts[1]);
        }
        return 0;
    }

    public int getDay() {
        String[] parts = realmGet$dateTag().split("-");
        if (parts.length >= 3) {
            return Integer.parseInt(parts[2]);
        }
        return 0;
    }

    public int getYearMonth() {
        // Packs year and month into one sortable int as year * 100 + month.
        return getYear() * 100 + getMonth();
    }

    public long getYearMonthDate() {
        // Packs the date as year * 10000 + month * 100 + day; the sum is computed as an int and
        // widened to long on return.
        return getYear() * 10000 + getMonth() * 100 + getDay();
    }

    public String getDate() {
        String[] parts = realmGet$dateTag().split("-");
        // The parts are used as written, so any leading zeros in dateTag show up in the result;
        // the result is "" unless all three parts are present.
        if (parts.length >= 3) {
            return parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
        }
        return "";
    }

    @Override
    public Double realmGet$calorie() {
        return calorie;
    }

    @Override
    public String realmGet$dateTag() {
        return dateTag;
    }

    @Override
    public Double realmGet$distance() {
        return distance;
    }

    @Override
    public Long realmGet$duration() {
        return duration;
    }

    @Override
    public String realmGet$endPoint() {
        return endPoint;
    }

    @Override
    public Long realmGet$endTime() {
        return endTime;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$pathPoints() {
        return pathPoints;
    }

    @Override
    public Double realmGet$speedPerHour() {
        return speedPerHour;
    }

    @Override
    public Double realmGet$speedPerKm() {
        return speedPerKm;
    }

    @Override
    public String realmGet$startPoint() {
        return startPoint;
    }

    @Override
    public Long realmGet$startTime() {
        return startTime;
    }

    @Override
    public Long realmGet$step() {
        return step;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$calorie(Double calorie) {
        this.calorie = calorie;
    }

    @Override
    public void realmSet$dateTag(String dateTag) {
        this.dateTag = dateTag;
    }

    @Override
    public void realmSet$distance(Double distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$duration(Long duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$endPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    @Override
    public void realmSet$endTime(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$pathPoints(String pathPoints) {
        this.pathPoints = pathPoints;
    }

    @Override
    public void realmSet$speedPerHour(Double speedPerHour) {
        this.speedPerHour = speedPerHour;
    }

    @Override
    public void realmSet$speedPerKm(Double speedPerKm) {
        this.speedPerKm = speedPerKm;
    }

    @Override
    public void realmSet$startPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    @Override
    public void realmSet$startTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$step(Long step) {
        this.step = step;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

}
