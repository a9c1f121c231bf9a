// Stand-in for the host SDK (com.garterel.exuno): a metric a resource kind has; getMetadata gives null when absent.
package com.garterel.exuno.definition;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.result.ExUnoMetric;

public interface IMetricDefinition {
    String getType();

    String getTypeLabel();

    ExUnoDataType getDataType();

    String getMetadata(String key);

    boolean hasMetadata(String key);

    /** Each toMetric throws InvalidValueException when the value does not fit the data type. */
    ExUnoMetric toMetric(String value);

    ExUnoMetric toMetric(boolean value);

    ExUnoMetric toMetric(int value);

    ExUnoMetric toMetric(long value);

    ExUnoMetric toMetric(float value);

    ExUnoMetric toMetric(double value);
}
