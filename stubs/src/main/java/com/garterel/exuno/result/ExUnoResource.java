// Stand-in for the host SDK (com.garterel.exuno): a collected resource with its metrics (one per key) and events.
package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExUnoResource implements IResource {
    private final String type;
    private final String typeLabel;
    private String name;
    private final Map<String, IMetric> metrics = new LinkedHashMap<>();
    private final List<IResourceEvent> events;

    public ExUnoResource(String type, String typeLabel, String name, Collection<? extends IMetric> metrics,
                         Collection<? extends IResourceEvent> events) {
        this.type = type;
        this.typeLabel = typeLabel;
        this.name = name;
        addMetrics(metrics);
        this.events = new ArrayList<>(events);
    }

    @Override public String getType() { return type; }
    public String getTypeLabel() { return typeLabel; }
    @Override public String getName() { return name; }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getUniqueId() {
        StringBuilder id = new StringBuilder(type);
        for (IMetric key : getKeys()) {
            id.append(':').append(key.getStringValue());
        }
        return id.toString();
    }

    @Override
    public List<IMetric> getKeys() {
        List<IMetric> keys = new ArrayList<>();
        for (IMetric metric : metrics.values()) {
            if (metric.isKey()) keys.add(metric);
        }
        return keys;
    }

    @Override
    public List<IMetric> getMetrics() {
        List<IMetric> others = new ArrayList<>();
        for (IMetric metric : metrics.values()) {
            if (!metric.isKey()) others.add(metric);
        }
        return others;
    }

    @Override
    public List<IResourceEvent> getEvents() {
        return events;
    }

    /** Adds the metric, replacing one of the same key. */
    public void addMetric(IMetric metric) {
        metrics.put(metric.getType(), metric);
    }

    public void addMetrics(Collection<? extends IMetric> metrics) {
        for (IMetric metric : metrics) {
            addMetric(metric);
        }
    }

    /** Adds the other resource's metrics; where both have a key, the other's value replaces this one's. */
    public void addMetrics(ExUnoResource other) {
        addMetrics(other.metrics.values());
    }

    public void removeMetric(String key) {
        metrics.remove(key);
    }

    @Override
    public boolean hasMetric(String key) {
        return metrics.containsKey(key);
    }

    @Override
    public IMetric getMetric(String key) {
        return metrics.get(key);
    }

    @Override
    public String getMetricStringValue(String key) {
        IMetric metric = metrics.get(key);
        return metric == null ? null : metric.getStringValue();
    }

    @Override
    public Number getMetricNumberValue(String key) {
        IMetric metric = metrics.get(key);
        return metric == null ? null : metric.getNumberValue();
    }

    @Override
    public Boolean getMetricBooleanValue(String key) {
        IMetric metric = metrics.get(key);
        return metric == null ? null : metric.getBooleanValue();
    }

    public void addEvent(IResourceEvent event) {
        events.add(event);
    }

    public boolean hasEvent(IResourceEvent event) {
        return events.contains(event);
    }
}
