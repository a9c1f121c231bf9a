// Stand-in for the host SDK (com.garterel.exuno): an event raised on a resource; equal when all its fields are.
package com.garterel.exuno.result;

import java.util.Date;
import java.util.Objects;

public class ExUnoEvent implements IResourceEvent {
    private final String type;
    private final String typeLabel;
    private final Severity severity;
    private final String message;
    private final String recommendation;
    private final Date timestamp;

    public ExUnoEvent(String type, String typeLabel, Severity severity, String message, String recommendation, Date timestamp) {
        this.type = type;
        this.typeLabel = typeLabel;
        this.severity = severity;
        this.message = message;
        this.recommendation = recommendation;
        this.timestamp = timestamp;
    }

    public ExUnoEvent(String type, String typeLabel, Severity severity, String message, Date timestamp) {
        this(type, typeLabel, severity, message, "", timestamp);
    }

    @Override public String getType() { return type; }
    @Override public String getTypeLabel() { return typeLabel; }
    @Override public Severity getSeverity() { return severity; }
    @Override public String getMessage() { return message; }
    @Override public String getRecommendation() { return recommendation; }
    @Override public Date getTimestamp() { return timestamp; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExUnoEvent)) return false;
        ExUnoEvent e = (ExUnoEvent) o;
        return type.equals(e.type) && typeLabel.equals(e.typeLabel) && severity == e.severity && message.equals(e.message)
                && recommendation.equals(e.recommendation) && timestamp.equals(e.timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, severity, message, timestamp);
    }
}
