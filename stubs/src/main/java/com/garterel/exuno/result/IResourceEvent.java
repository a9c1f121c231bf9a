// Stand-in for the host SDK (com.garterel.exuno): an event raised on a resource.
package com.garterel.exuno.result;

import java.util.Date;

public interface IResourceEvent {
    /** Declared from least to most severe. */
    enum Severity {
        DEBUG, INFO, WARNING, SERIOUS, CRITICAL, FATAL;

        /** Grows with the severity. */
        public int toInt() {
            return ordinal();
        }
    }

    String getType();

    String getTypeLabel();

    Severity getSeverity();

    String getMessage();

    String getRecommendation();

    Date getTimestamp();
}
