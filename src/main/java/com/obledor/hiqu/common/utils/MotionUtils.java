package com.obledor.hiqu.common.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MotionUtils {
    // A point is "latitude,longitude"; points of a segment are joined by ";" and every segment
    // ends with "|", so an empty segment is just "|" and no segments at all is "".
    private static final String POINT_SEPARATOR = ",";
    private static final String POINTS_SEPARATOR = ";";
    private static final String LINE_END = "|";

    public static String amapLocationToString(LatLng location) {
        if (location == null)
            return "";
        // Double.toString keeps full precision, so parsing gives back the same value.
        return location.latitude + POINT_SEPARATOR + location.longitude;
    }

    public static String getLatLngPathLinesString(List<List<LatLng>> pathLines) {
        StringBuilder builder = new StringBuilder();
        for (List<LatLng> line : pathLines) {
            for (int i = 0; i < line.size(); i++) {
                if (i > 0)
                    builder.append(POINTS_SEPARATOR);
                builder.append(amapLocationToString(line.get(i)));
            }
            builder.append(LINE_END);
        }
        return builder.toString();
    }

    public static List<List<LatLng>> parseLatLngLocationsList(String pathLines) {
        List<List<LatLng>> result = new ArrayList<>();
        // The text after the last "|" is empty and is not a segment.
        String[] lines = pathLines.split("\\|", -1);
        for (int i = 0; i < lines.length - 1; i++) {
            List<LatLng> line = new ArrayList<>();
            if (!lines[i].isEmpty()) {
                for (String point : lines[i].split(POINTS_SEPARATOR)) {
                    String[] values = point.split(POINT_SEPARATOR);
                    line.add(new LatLng(Double.parseDouble(values[0]), Double.parseDouble(values[1])));
                }
            }
            result.add(line);
        }
        return result;
    }
}
