/*
 * Derives extra metrics for already collected resources, using the shared
 * COLLECTION_RESULT_DEFINITION and RESOURCE_DEFINITIONS configuration. addCalculatedMetrics works
 * on each resource by itself and adds difference and percent metrics whose inputs are other
 * metrics named in the definition metadata. addCalculatedMetricFromParents works on a whole
 * collection result: it follows relationships to parent resources and builds a sorted,
 * comma-joined string metric. Resources are changed in place. A missing input metric only skips
 * that calculated metric and never fails the run.
 */
package com.garterel.netapp.ocum

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource

/**
 * This class is used to process the [ExUnoCollectionResult]
 */
@Suppress("LoopToCallChain")
object PostProcessor {

    /**
     * Mutates each resource and returns the same collection it was given, not a copy.
     */
    fun addCalculatedMetrics(resources: Collection<ExUnoResource>): Collection<ExUnoResource> {
        ExUnoLogger.debug("Adding calculated metrics")

        for (resource in resources) {
            // Differences are added before percents, so a percent definition whose numerator or
            // denominator is a difference metric finds that metric already present.
            addDifferenceMetrics(resource)
            addPercentMetrics(resource)
        }

        return resources
    }

    /**
     * Adding all metrics where "calculated_type" = "percent" and they don't yet exist on the resource
     * using the formula of (numerator / denominator) * 100
     */
    private fun addPercentMetrics(resource: ExUnoResource) {
        // Metrics already on the resource are not overwritten, so a value collected directly wins
        // over a calculated one.
        val metricDefinitions = COLLECTION_RESULT_DEFINITION
                .getResourceDefinition(resource.type).metricDefinitions
                .filter { it.getMetadata(METADATA_CALCULATED_TYPE) == METADATA_PERCENT && !resource.hasMetric(it.type) }

        for (metricDefinition in metricDefinitions) {
            // The numerator and denominator metadata hold the metric types to look up, and the
            // metric is skipped if either one is absent. A zero denominator is not checked, so
            // Double division gives Infinity, or NaN when the numerator is also zero.
            val denominator = getMetricDoubleValue(resource, metricDefinition.getMetadata(METADATA_DENOMINATOR)) ?: continue
            val numerator = getMetricDoubleValue(resource, metricDefinition.getMetadata(METADATA_NUMERATOR)) ?: continue
            // For example, a numerator of 25 over a denominator of 200 gives 12.5.
            val percent = (numerator / denominator) * 100

            resource.addMetric(metricDefinition.toMetric(percent))
        }
    }

    /**
     * Adding all metrics where "calculated_type" = "difference" and they don't yet exist on the resource
     * using the formula of (minuend - subtrahend)
     */
    private fun addDifferenceMetrics(resource: ExUnoResource) {
        val metricDefinitions = COLLECTION_RESULT_DEFINITION
                .getResourceDefinition(resource.type).metricDefinitions
                .filter { it.getMetadata(METADATA_CALCULATED_TYPE) == METADATA_DIFFERENCE && !resource.hasMetric(it.type) }

        for (metricDefinition in metricDefinitions) {
            // For example, a minuend of 100 and a subtrahend of 30 give 70. If either input metric
            // is missing, this metric is skipped.
            val minuend = getMetricDoubleValue(resource, metricDefinition.getMetadata(METADATA_MINUEND)) ?: continue
            val subtrahend = getMetricDoubleValue(resource, metricDefinition.getMetadata(METADATA_SUBTRAHEND)) ?: continue
            val difference = minuend - subtrahend

            resource.addMetric(metricDefinition.toMetric(difference))
        }
    }

    /**
     * Returns null and traces a message when the resource lacks the metric, which lets callers
     * skip with the elvis operator.
     */
    private fun getMetricDoubleValue(resource: IResource, metricKey: String): Double? {
        val metric = resource.getMetric(metricKey)
        if (metric == null) {
            ExUnoLogger.trace("Resource did not have metric of type $metricKey")
            return null
        }
        return metric.doubleValue
    }

    /**
     * Only metric definitions that carry all four of these metadata keys are treated as
     * parent-derived.
     */
    val parentMetricMetadata = listOf(METADATA_PARENT_TYPE, METADATA_PARENT_METRIC, METADATA_THIS_METRIC, METADATA_SEPARATOR)

    /**
     * For metric definitions carrying all [parentMetricMetadata] keys, joins each parent's metric values
     * with the resource's own metric value and adds the sorted result as a metric
     */
    fun addCalculatedMetricFromParents(collectionResult: ExUnoCollectionResult){
        for (resourceDefinition in RESOURCE_DEFINITIONS) {
            val type = resourceDefinition.type
            val resources = collectionResult.getResourcesOfType(type)
            val metricDefinitions = resourceDefinition.metricDefinitions
                    .filter { def -> parentMetricMetadata.all { def.getMetadata(it) != null } }
            if (metricDefinitions.isEmpty()) continue


            for (resource in resources) {
                val uniqueId = resource.uniqueId
                val relationships = collectionResult.getRelationships(uniqueId)

                for (metricDefinition in metricDefinitions) {
                    // Only relationships whose resourceOne type matches the configured parent type
                    // count. Each parent metric key from the "|"-separated list is read and split
                    // on ", ", and every part is suffixed with the separator and this resource's
                    // own value. For example, parent values "x, y" and "z" with separator ":" and
                    // own value "v" give "x:v, y:v, z:v". The sorted set removes duplicates and
                    // fixes the order.
                    val newMetricValue = relationships
                            .filter { metricDefinition.getMetadata(METADATA_PARENT_TYPE) == it.resourceOneType }
                            .flatMap { relationship ->
                                val parent = collectionResult.getResourceById(relationship.resourceOneId)!!
                                val parentMetricValues = metricDefinition
                                        .getMetadata(METADATA_PARENT_METRIC)
                                        .split("|")
                                        .mapNotNull { getMetricStringValue(parent, it) }

                                // If this resource lacks its own metric, no relationship
                                // contributes anything, and the resulting value is empty.
                                val currentMetricValue = getMetricStringValue(resource, metricDefinition.getMetadata(METADATA_THIS_METRIC))
                                        ?: return@flatMap emptyList<String>()

                                return@flatMap parentMetricValues
                                        .flatMap { it.split(", ") }
                                        .map { "$it${metricDefinition.getMetadata(METADATA_SEPARATOR)}$currentMetricValue" }

                            }.toSortedSet()
                            .joinToString(", ")

                    // An empty join means nothing matched, so no metric is added. The cast
                    // requires the resource to be an ExUnoResource.
                    if (newMetricValue.isNotEmpty()) {
                        (resource as ExUnoResource).addMetric(metricDefinition.toMetric(newMetricValue))
                    }
                }
            }
        }
    }

    private fun getMetricStringValue(resource: IResource, metricKey: String): String? {
        val metric = resource.getMetric(metricKey)
        if (metric == null) {
            ExUnoLogger.trace("Resource did not have metric of type $metricKey")
            return null
        }
        return metric.stringValue
    }

}
