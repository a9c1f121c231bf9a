package com.garterel.netapp.solidfire.utils

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.netapp.solidfire.definitions.resources.ClusterDefinition

/**
 * Contains any utils shared between api data collects and event collection.
 */

object CommonUtils {
    /**
     * Assumes that there will only ever be one cluster resource in the results for the collection and takes the first result as the cluster.
     */
    fun getClusterResourceFromCollectionResult(collectionResult: ExUnoCollectionResult) : ExUnoResource {
        val clusters = collectionResult.getResourcesOfType(ClusterDefinition.TYPE)
        // Zero clusters fail here as well as several, so first() below never sees an empty list.
        if(clusters.size != 1) throw ExUnoException("Cannot add events - collection should contain one cluster resource. It contains ${clusters.size} clusters.")
        return clusters.first() as ExUnoResource
    }

    /**
     * Resources without the metric, or whose metric has a null string value, are dropped. If two
     * resources share a value, toMap keeps the later one.
     */
    fun mapResourceTypeByStringMetric(collectionResult: ExUnoCollectionResult, type: String, metricKey: String) : Map<String, ExUnoResource>
            = collectionResult.getResourcesOfType(type).mapNotNull { resource ->
        resource.getMetric(metricKey)?.stringValue?.let { value -> Pair(value, resource as ExUnoResource) }
    }.toMap()
}
