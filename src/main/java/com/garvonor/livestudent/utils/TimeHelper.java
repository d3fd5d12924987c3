package com.garvonor.livestudent.utils;

import org.joda.time.DateTime;

public class TimeHelper {

    /**
     * Epoch milliseconds as local date and time, e.g. "2026-12-18 10:00".
     */
    public static String parseLongTime(long time) {
        return new DateTime(time).toString("yyyy-MM-dd HH:mm");
    }
}
