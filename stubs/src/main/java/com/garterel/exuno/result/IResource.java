// Stand-in for the host SDK (com.garterel.exuno): a collected resource; metric lookups give null where the metric is absent.
package com.garterel.exuno.result;

import java.util.List;

public interface IResource {
    String getType();

    String getName();

    /** The type followed by the values of the key metrics in key order, e.g. "volume:2:vol1". */
    String getUniqueId();

    /** The key metrics. */
    List<IMetric> getKeys();

    /** The other metrics. */
    List<IMetric> getMetrics();

    List<IResourceEvent> getEvents();

    boolean hasMetric(String key);

    IMetric getMetric(String key);

    String getMetricStringValue(String key);

    Number getMetricNumberValue(String key);

    Boolean getMetricBooleanValue(String key);
}
