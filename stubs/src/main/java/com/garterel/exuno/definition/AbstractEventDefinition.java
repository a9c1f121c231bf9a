// Stand-in for the host SDK (com.garterel.exuno): EventDefinition's state, in Java for platform types.
package com.garterel.exuno.definition;

import com.garterel.exuno.result.ExUnoEvent;
import com.garterel.exuno.result.IResourceEvent;

import java.util.Date;

public abstract class AbstractEventDefinition implements IEventDefinition {
    private final String type;
    private final String typeLabel;
    protected IResourceEvent.Severity eventSeverity;
    protected String eventRecommendation = "";

    protected AbstractEventDefinition(String type, String typeLabel) {
        this.type = type;
        this.typeLabel = typeLabel;
    }

    @Override public String getType() { return type; }
    @Override public String getTypeLabel() { return typeLabel; }
    @Override public IResourceEvent.Severity getSeverity() { return eventSeverity; }
    @Override public String getRecommendation() { return eventRecommendation; }

    @Override
    public ExUnoEvent toEvent(String message) {
        return new ExUnoEvent(type, typeLabel, eventSeverity, message, eventRecommendation, new Date());
    }
}
