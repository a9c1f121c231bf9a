// Stand-in for the host SDK (com.garterel.exuno): a metric of a resource; a value accessor gives null where the value is not of its kind.
package com.garterel.exuno.result;

import com.garterel.exuno.common.ExUnoDataType;
import com.garterel.exuno.common.ExUnoUnit;

public interface IMetric {
    String getType();

    String getTypeLabel();

    ExUnoDataType getDataType();

    ExUnoUnit getUnits();

    long getTimestamp();

    boolean isKey();

    /** The value as text (numbers in their decimal form, "2" for an integer), for every kind. */
    String getStringValue();

    Number getNumberValue();

    Boolean getBooleanValue();

    Integer getIntValue();

    Long getLongValue();

    Float getFloatValue();

    Double getDoubleValue();
}
