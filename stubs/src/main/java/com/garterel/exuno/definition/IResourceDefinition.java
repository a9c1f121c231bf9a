// Stand-in for the host SDK (com.garterel.exuno): a resource kind; getMetadata gives null when absent.
package com.garterel.exuno.definition;

import com.garterel.exuno.result.ExUnoResource;
import com.garterel.exuno.result.IMetric;

import java.util.Collection;

public interface IResourceDefinition {
    String getType();

    String getTypeLabel();

    String getMetadata(String key);

    Collection<IMetricDefinition> getMetricDefinitions();

    /** The metric definitions marked asKey, in order. */
    Collection<IMetricDefinition> getKeyDefinitions();

    Collection<IEventDefinition> getEventDefinitions();

    /** Throws DefinitionNotFoundException for an unknown metric. */
    IMetricDefinition getMetricDefinition(String type);

    /** Throws KeyNotSpecifiedException when a key metric is missing. */
    ExUnoResource toResource(String name, Collection<? extends IMetric> metrics);
}
