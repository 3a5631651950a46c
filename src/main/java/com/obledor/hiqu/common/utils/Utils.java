package com.obledor.hiqu.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Realm needs a 64-byte key; the SHA-512 digest of the text is exactly that long.
     */
    public static byte[] getRealmKey(String key) {
        try {
            return MessageDigest.getInstance("SHA-512").digest(key.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    // 日期 yyyy-MM-dd, the form RunRecord splits on "-"
    public static String getStringDateShort(Long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    // 时长 HH:mm:ss; hours go past 24 rather than wrapping
    public static String time2Str(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    // 配速: seconds per km as minutes and seconds, e.g. 365.0 gives 6'05"
    public static String time2MinuteStr(double secondsPerKm) {
        long seconds = (long) secondsPerKm;
        return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
    }

    // 时间 yyyy-MM-dd HH:mm
    public static String dateTime2MinuteStr(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(ms));
    }
}
