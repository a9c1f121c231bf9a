// Stand-in for the host SDK (com.garterel.exuno): a key identifies its resource, a property describes it, a metric measures it.
package com.garterel.exuno.common;

public enum ExUnoMetricClass {
    KEY, PROPERTY, METRIC
}
