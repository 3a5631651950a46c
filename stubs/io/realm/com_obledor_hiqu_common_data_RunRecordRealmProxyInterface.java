// A small working stand-in for the accessor interface that Realm's annotation processor would
// generate for RunRecord: the real Realm library cannot run here, as its native library is built
// for Android devices only.
package io.realm;

public interface com_obledor_hiqu_common_data_RunRecordRealmProxyInterface {
    Long realmGet$id();

    void realmSet$id(Long id);

    Double realmGet$distance();

    void realmSet$distance(Double distance);

    Long realmGet$duration();

    void realmSet$duration(Long duration);

    String realmGet$pathPoints();

    void realmSet$pathPoints(String pathPoints);

    String realmGet$startPoint();

    void realmSet$startPoint(String startPoint);

    String realmGet$endPoint();

    void realmSet$endPoint(String endPoint);

    Long realmGet$startTime();

    void realmSet$startTime(Long startTime);

    Long realmGet$endTime();

    void realmSet$endTime(Long endTime);

    Double realmGet$calorie();

    void realmSet$calorie(Double calorie);

    Double realmGet$speedPerHour();

    void realmSet$speedPerHour(Double speedPerHour);

    Double realmGet$speedPerKm();

    void realmSet$speedPerKm(Double speedPerKm);

    Long realmGet$step();

    void realmSet$step(Long step);

    String realmGet$dateTag();

    void realmSet$dateTag(String dateTag);

    String realmGet$type();

    void realmSet$type(String type);
}
