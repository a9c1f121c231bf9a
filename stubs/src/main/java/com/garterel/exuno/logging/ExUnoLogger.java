// Stand-in for the host SDK (com.garterel.exuno): the host's log, written to standard error.
package com.garterel.exuno.logging;

import java.util.List;

public class ExUnoLogger {
    private static final List<String> LEVELS = List.of("TRACE", "DEBUG", "INFO", "WARN", "ERROR");
    /** Lowest level written; the system property exuno.log.level changes it (default INFO). */
    private static final int THRESHOLD = LEVELS.indexOf(System.getProperty("exuno.log.level", "INFO").toUpperCase());

    private static void log(String level, Object message, Throwable t) {
        if (LEVELS.indexOf(level) >= THRESHOLD) {
            System.err.println("[" + level + "] " + message + (t == null ? "" : " (" + t + ")"));
        }
    }

    public static void trace(String message) {
        log("TRACE", message, null);
    }

    public static void trace(String message, Throwable t) {
        log("TRACE", message, t);
    }

    public static void debug(String message) {
        log("DEBUG", message, null);
    }

    public static void debug(Object message, Throwable t) {
        log("DEBUG", message, t);
    }

    public static void info(String message) {
        log("INFO", message, null);
    }

    public static void warn(String message) {
        log("WARN", message, null);
    }

    public static void error(String message) {
        log("ERROR", message, null);
    }
}
