// Stand-in for the host SDK (com.garterel.exuno): a metric value of a resource.
package com.garterel.exuno.result;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoMetricClass;
import com.garterel.exuno.common.ExUnoUnit;

public class ExUnoMetric implements IMetric {
    private final String type;
    private final String typeLabel;
    private final ExUnoDataType dataType;
    private final Object value;
    private final ExUnoMetricClass metricClass;
    private final ExUnoUnit units;
    private final long timestamp;

    /** value is a Number, Boolean or String that fits dataType (MetricDefinition.toMetric checks it). */
    public ExUnoMetric(String type, String typeLabel, ExUnoDataType dataType, Object value, ExUnoMetricClass metricClass,
                       ExUnoUnit units, long timestamp) {
        this.type = type;
        this.typeLabel = typeLabel;
        this.dataType = dataType;
        this.value = value;
        this.metricClass = metricClass;
        this.units = units;
        this.timestamp = timestamp;
    }

    public ExUnoMetric(String type, String typeLabel, Number value, ExUnoMetricClass metricClass, ExUnoUnit units, long timestamp) {
        this(type, typeLabel, value instanceof Float || value instanceof Double ? ExUnoDataType.FLOAT : ExUnoDataType.INTEGER,
                value, metricClass, units, timestamp);
    }

    public ExUnoMetric(String type, String typeLabel, Boolean value, ExUnoMetricClass metricClass, ExUnoUnit units, long timestamp) {
        this(type, typeLabel, ExUnoDataType.BOOLEAN, value, metricClass, units, timestamp);
    }

    public ExUnoMetric(String type, String typeLabel, String value, ExUnoMetricClass metricClass, ExUnoUnit units, long timestamp) {
        this(type, typeLabel, ExUnoDataType.STRING, value, metricClass, units, timestamp);
    }

    @Override public String getType() { return type; }
    @Override public String getTypeLabel() { return typeLabel; }
    @Override public ExUnoDataType getDataType() { return dataType; }
    @Override public ExUnoUnit getUnits() { return units; }
    @Override public long getTimestamp() { return timestamp; }
    @Override public boolean isKey() { return metricClass == ExUnoMetricClass.KEY; }

    @Override
    public String getStringValue() {
        return value == null ? null : value.toString();
    }

    @Override
    public Number getNumberValue() {
        return value instanceof Number ? (Number) value : null;
    }

    @Override
    public Boolean getBooleanValue() {
        return value instanceof Boolean ? (Boolean) value : null;
    }

    @Override
    public Integer getIntValue() {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    @Override
    public Long getLongValue() {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    @Override
    public Float getFloatValue() {
        return value instanceof Number ? ((Number) value).floatValue() : null;
    }

    @Override
    public Double getDoubleValue() {
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }
}
