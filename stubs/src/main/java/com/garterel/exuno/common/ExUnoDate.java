// Stand-in for the host SDK (com.garterel.exuno): turns timestamp settings into dates.
package com.garterel.exuno.common;

import java.time.OffsetDateTime;
import java.util.Date;

public class ExUnoDate {
    /** Relative values a timestamp setting may hold instead of a date. */
    public enum Time {
        ONE_DAY_AGO
    }

    /**
     * A timestamp setting as the host stores it: a Time name (also when unset, ONE_DAY_AGO being the default),
     * epoch milliseconds, or an ISO-8601 date-time with offset ("2026-12-16T08:00:00Z").
     */
    public static Date toDate(String value) {
        if (value == null || value.equals(Time.ONE_DAY_AGO.name())) {
            return new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        }
        if (value.matches("-?\\d+")) {
            return new Date(Long.parseLong(value));
        }
        try {
            return Date.from(OffsetDateTime.parse(value).toInstant());
        } catch (RuntimeException e) {
            throw new InvalidValueException("Not a timestamp: " + value);
        }
    }

    public static Date toDate(long epochMillis) {
        return new Date(epochMillis);
    }
}
