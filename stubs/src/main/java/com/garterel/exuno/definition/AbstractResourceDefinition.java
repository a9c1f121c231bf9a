// Stand-in for the host SDK (com.garterel.exuno): ResourceDefinition's state and lookups, in Java for platform types.
package com.garterel.exuno.definition;

import com.garterel.exuno.common.DefinitionNotFoundException;
import com.garterel.exuno.common.KeyNotSpecifiedException;
import com.garterel.exuno.result.ExUnoMetric;
import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractResourceDefinition implements IResourceDefinition {
    private final String type;
    private final String typeLabel;
    protected final Map<String, IMetricDefinition> metricDefinitionMap = new LinkedHashMap<>();
    protected final List<IEventDefinition> eventDefinitionList = new ArrayList<>();
    protected final Map<String, String> metadataMap = new LinkedHashMap<>();

    protected AbstractResourceDefinition(String type, String typeLabel) {
        this.type = type;
        this.typeLabel = typeLabel;
    }

    @Override public String getType() { return type; }
    @Override public String getTypeLabel() { return typeLabel; }
    @Override public String getMetadata(String key) { return metadataMap.get(key); }

    @Override
    public Collection<IMetricDefinition> getMetricDefinitions() {
        return metricDefinitionMap.values();
    }

    @Override
    public Collection<IMetricDefinition> getKeyDefinitions() {
        List<IMetricDefinition> keys = new ArrayList<>();
        for (IMetricDefinition definition : metricDefinitionMap.values()) {
            if (((MetricDefinition) definition).isKey()) keys.add(definition);
        }
        return keys;
    }

    @Override
    public Collection<IEventDefinition> getEventDefinitions() {
        return eventDefinitionList;
    }

    @Override
    public IMetricDefinition getMetricDefinition(String type) {
        IMetricDefinition definition = metricDefinitionMap.get(type);
        if (definition == null) throw new DefinitionNotFoundException("No metric " + type + " in resource kind " + this.type);
        return definition;
    }

    public ExUnoMetric toMetric(String key, String value) { return getMetricDefinition(key).toMetric(value); }
    public ExUnoMetric toMetric(String key, int value) { return getMetricDefinition(key).toMetric(value); }
    public ExUnoMetric toMetric(String key, float value) { return getMetricDefinition(key).toMetric(value); }
    public ExUnoMetric toMetric(String key, boolean value) { return getMetricDefinition(key).toMetric(value); }

    public ExUnoResource toResource(String name, IMetric... metrics) {
        return toResource(name, Arrays.asList(metrics));
    }

    /** The key metrics come first, in key order; a later metric of the same key replaces an earlier one. */
    @Override
    public ExUnoResource toResource(String name, Collection<? extends IMetric> metrics) {
        List<IMetric> ordered = new ArrayList<>();
        for (IMetricDefinition key : getKeyDefinitions()) {
            IMetric found = null;
            for (IMetric metric : metrics) {
                if (metric.getType().equals(key.getType())) found = metric;
            }
            if (found == null) throw new KeyNotSpecifiedException("Key metric " + key.getType() + " of " + type + " " + name + " not specified");
            ordered.add(found);
        }
        ordered.addAll(metrics);
        ExUnoResource resource = new ExUnoResource(type, typeLabel, name, ordered, List.of());
        return resource;
    }
}
