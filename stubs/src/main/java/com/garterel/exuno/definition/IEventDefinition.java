// Stand-in for the host SDK (com.garterel.exuno): an event a resource kind can raise.
package com.garterel.exuno.definition;

import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.IResourceEvent;

public interface IEventDefinition {
    String getType();

    String getTypeLabel();

    /** Null until one of EventDefinition's as...() calls. */
    IResourceEvent.Severity getSeverity();

    String getRecommendation();

    /** An event of this definition with the message, timestamped now. */
    ExUnoEvent toEvent(String message);
}
