// Stand-in for the host SDK (com.garterel.exuno): logs the seconds elapsed since a labelled start.
package com.garterel.exuno.common;

import com.garterel.exuno.logging.ExUnoLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExUnoTimer {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    public static void captureTime(String label) {
        STARTS.put(label, System.nanoTime());
    }

    /** Captures the time under id and returns the id, which logSecondsSince takes. */
    public static String captureTimePoint(String id) {
        captureTime(id);
        return id;
    }

    public static void logSecondsSince(String label) {
        Long start = STARTS.remove(label);
        if (start != null) {
            ExUnoLogger.info(label + " took " + String.format("%.3f", (System.nanoTime() - start) / 1e9) + " s");
        }
    }
}
