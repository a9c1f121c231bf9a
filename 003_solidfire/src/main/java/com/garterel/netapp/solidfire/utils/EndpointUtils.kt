/*
 * Finds which SolidFire endpoints a resource definition's metrics come from by reading each metric
 * definition's endpoint metadata entry and comparing it with an endpoint's key.
 */
package com.garterel.netapp.solidfire.utils

import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.METRIC_ENDPOINT_METADATA

object EndpointUtils {
    /**
     * Metric definitions without the endpoint metadata entry are skipped, and many metrics naming
     * one endpoint collapse into a single set entry.
     */
    fun getSolidFireEndpointsForDefinition(resourceDefinition: IResourceDefinition): Set<SolidFireEndpoint> {
        return resourceDefinition
            .metricDefinitions
            .mapNotNull { it.getMetadata(METRIC_ENDPOINT_METADATA)?.let{SolidFireEndpoint.fromKey(it)} }
            .toSet()
    }
    fun getMetricDefinitionsByEndpoint(resourceDefinition: IResourceDefinition, endpoint: SolidFireEndpoint): List<IMetricDefinition> {
        return resourceDefinition
            .metricDefinitions
            .filter { it.getMetadata(METRIC_ENDPOINT_METADATA) == endpoint.key }
    }
    /**
     * Returns true when keyDefinitions is empty, because all() on an empty list is true.
     */
    fun endpointHasAllKeyMetrics(resourceDefinition: IResourceDefinition, endpoint: SolidFireEndpoint): Boolean {
        return resourceDefinition
            .keyDefinitions
            .all { it.getMetadata(METRIC_ENDPOINT_METADATA) == endpoint.key }
    }
    /**
     * Counts the endpoints whose arrayKeyMap contains the resource type, so no match or two
     * matches both give false.
     */
    fun resourceHasSingleEndpoint(resourceDefinition: IResourceDefinition): Boolean {
        return SolidFireEndpoint
            .values()
            .filter { it.arrayKeyMap.containsKey(resourceDefinition.type)}
            .size == 1
    }
}
