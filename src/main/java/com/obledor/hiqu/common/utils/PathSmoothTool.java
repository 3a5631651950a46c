package com.obledor.hiqu.common.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a track segment by running a simple one-dimensional Kalman filter over latitude and
 * longitude separately. A higher intensity trusts each fix less, so the track is smoothed more.
 */
public class PathSmoothTool {
    // Only the ratio of measurement noise to process noise matters; it grows with the intensity.
    private static final double PROCESS_NOISE = 1.0;

    private int intensity = 3;

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public List<LatLng> pathOptimize(List<LatLng> path) {
        // Too few points to filter; returned as they are.
        if (path.size() < 3) {
            return new ArrayList<LatLng>(path);
        }
        int n = path.size();
        double[] lat = new double[n];
        double[] lng = new double[n];
        for (int i = 0; i < n; i++) {
            lat[i] = path.get(i).latitude;
            lng[i] = path.get(i).longitude;
        }
        // At the default intensity of 3 each fix pulls the estimate about a quarter of the way.
        double measureNoise = PROCESS_NOISE * 3 * intensity;
        kalmanFilter(lat, measureNoise);
        kalmanFilter(lng, measureNoise);
        List<LatLng> res = new ArrayList<LatLng>(n);
        for (int i = 0; i < n; i++) {
            res.add(new LatLng(lat[i], lng[i]));
        }
        return res;
    }

    // Averages a forward and a backward run of the filter, so the lag each run has behind the
    // points cancels out and the smoothed track does not trail the real one.
    private static void kalmanFilter(double[] values, double measureNoise) {
        int n = values.length;
        double[] forward = new double[n];
        double[] backward = new double[n];
        double estimate = values[0];
        double error = measureNoise;
        for (int i = 0; i < n; i++) {
            error += PROCESS_NOISE;
            double gain = error / (error + measureNoise);
            estimate += gain * (values[i] - estimate);
            error *= 1 - gain;
            forward[i] = estimate;
        }
        estimate = values[n - 1];
        error = measureNoise;
        for (int i = n - 1; i >= 0; i--) {
            error += PROCESS_NOISE;
            double gain = error / (error + measureNoise);
            estimate += gain * (values[i] - estimate);
            error *= 1 - gain;
            backward[i] = estimate;
        }
        for (int i = 0; i < n; i++) {
            values[i] = (forward[i] + backward[i]) / 2;
        }
    }
}
