// Stand-in for the host SDK (com.garterel.exuno): a metric a resource kind has, built fluently; STRING unless set.
package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoCategory;
import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.common.ExUnoRelationshipReferenceType;
import com.garterel.exuno.common.ExUnoUnit;
import com.garterel.exuno.common.InvalidValueException;
import com.garterel.exuno.result.ExUnoMetric;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MetricDefinition implements IMetricDefinition {
    private final String type;
    private final String typeLabel;
    private String description;
    private ExUnoDataType dataType = ExUnoDataType.STRING;
    private Set<String> validValues;
    private ExUnoMetricClass metricClass = ExUnoMetricClass.METRIC;
    private ExUnoRelationshipReferenceType reference = ExUnoRelationshipReferenceType.NONE;
    private ExUnoUnit units = ExUnoUnit.UNITLESS;
    private ExUnoCategory category;
    private final Set<String> tags = new LinkedHashSet<>();
    private final Map<String, String> metadata = new LinkedHashMap<>();

    public MetricDefinition(String type, String typeLabel) {
        this.type = type;
        this.typeLabel = typeLabel;
    }

    @Override public String getType() { return type; }
    @Override public String getTypeLabel() { return typeLabel; }
    @Override public ExUnoDataType getDataType() { return dataType; }
    @Override public String getMetadata(String key) { return metadata.get(key); }
    @Override public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    boolean isKey() {
        return metricClass == ExUnoMetricClass.KEY;
    }

    public MetricDefinition withDescription(String description) {
        this.description = description;
        return this;
    }

    public MetricDefinition withUnits(ExUnoUnit units) {
        this.units = units;
        return this;
    }

    public MetricDefinition withCategory(ExUnoCategory category) {
        this.category = category;
        return this;
    }

    public MetricDefinition withTags(Set<String> tags) {
        this.tags.addAll(tags);
        return this;
    }

    public MetricDefinition withTag(String tag) {
        tags.add(tag);
        return this;
    }

    public MetricDefinition withMetadata(Map<String, String> metadata) {
        this.metadata.putAll(metadata);
        return this;
    }

    public MetricDefinition withMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    public MetricDefinition asKey() {
        metricClass = ExUnoMetricClass.KEY;
        return this;
    }

    public MetricDefinition asProperty() {
        metricClass = ExUnoMetricClass.PROPERTY;
        return this;
    }

    public MetricDefinition asExternalIdentifier() {
        reference = ExUnoRelationshipReferenceType.IDENTIFIER;
        return this;
    }

    public MetricDefinition asExternalReferenceToChild() {
        reference = ExUnoRelationshipReferenceType.REFERENCE_TO_CHILD;
        return this;
    }

    public MetricDefinition asExternalReferenceToCompanion() {
        reference = ExUnoRelationshipReferenceType.REFERENCE_TO_COMPANION;
        return this;
    }

    public MetricDefinition asExternalReferenceToParent() {
        reference = ExUnoRelationshipReferenceType.REFERENCE_TO_PARENT;
        return this;
    }

    public MetricDefinition asBoolean() {
        dataType = ExUnoDataType.BOOLEAN;
        return this;
    }

    public MetricDefinition asCounter() {
        dataType = ExUnoDataType.COUNTER;
        return this;
    }

    public MetricDefinition asInteger() {
        dataType = ExUnoDataType.INTEGER;
        return this;
    }

    public MetricDefinition asFloat() {
        dataType = ExUnoDataType.FLOAT;
        return this;
    }

    public MetricDefinition asString() {
        dataType = ExUnoDataType.STRING;
        return this;
    }

    public MetricDefinition asEnum(Set<String> validValues) {
        dataType = ExUnoDataType.ENUM;
        this.validValues = new LinkedHashSet<>(validValues);
        return this;
    }

    private ExUnoMetric metric(Object value) {
        return new ExUnoMetric(type, typeLabel, dataType, value, metricClass, units, System.currentTimeMillis());
    }

    private InvalidValueException invalid(Object value) {
        return new InvalidValueException("Value " + value + " does not fit " + dataType + " metric " + type);
    }

    @Override
    public ExUnoMetric toMetric(String value) {
        if (dataType == ExUnoDataType.STRING || dataType == ExUnoDataType.ENUM && validValues.contains(value)) return metric(value);
        throw invalid("'" + value + "'");
    }

    @Override
    public ExUnoMetric toMetric(boolean value) {
        if (dataType == ExUnoDataType.BOOLEAN) return metric(value);
        throw invalid(value);
    }

    /** Whole numbers fit every numeric type. */
    private ExUnoMetric whole(Number value) {
        if (dataType.isNumeric()) return metric(value);
        throw invalid(value);
    }

    /** Fractional numbers fit FLOAT, and INTEGER and COUNTER when they have no fraction. */
    private ExUnoMetric fractional(Number value) {
        if (dataType == ExUnoDataType.FLOAT || dataType.isNumeric() && value.doubleValue() == Math.rint(value.doubleValue())) {
            return metric(value);
        }
        throw invalid(value);
    }

    @Override public ExUnoMetric toMetric(int value) { return whole(value); }
    @Override public ExUnoMetric toMetric(long value) { return whole(value); }
    @Override public ExUnoMetric toMetric(float value) { return fractional(value); }
    @Override public ExUnoMetric toMetric(double value) { return fractional(value); }
}
