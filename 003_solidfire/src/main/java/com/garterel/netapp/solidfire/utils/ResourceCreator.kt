/*
 * Turns JSON results of client calls, keyed by endpoint key, into monitored resources for one
 * resource definition. createSingleResource merges the metrics of every endpoint into one
 * resource, adding rollup metrics for the cluster type and then efficiency metrics.
 * createResources walks each record of each endpoint and groups its metrics by a matcher ID read
 * from the record, so metrics for one object from different endpoints end up in one resource.
 * Records without a matcher become separate resources. Any resource whose creation throws
 * KeyNotSpecifiedException is logged and dropped, and names come from the metric flagged by name
 * metadata, falling back to the type.
 */
package com.garterel.netapp.solidfire.utils

import com.garterel.excavator.MissingKeyException
import com.garterel.excavator.digElement
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.ExUnoTimer
import com.garterel.exuno.common.KeyNotSpecifiedException
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.NAME_METADATA
import com.garterel.netapp.solidfire.definitions.resources.ClusterDefinition
import com.google.gson.JsonObject

object ResourceCreator {
    /**
     * Builds one resource from all endpoint results of the definition, adding rollup metrics for clusters
     */
    @Throws(KeyNotSpecifiedException::class)
    fun createSingleResource(
        clientCollection: Map<String, JsonObject>,
        resourceDefinition: IResourceDefinition
    ): ExUnoResource {
        ExUnoTimer.captureTime("Creating resources of type ${resourceDefinition.type}")
        val endpoints = EndpointUtils.getSolidFireEndpointsForDefinition(resourceDefinition)
        // Endpoints with no entry in clientCollection are skipped; each remaining endpoint yields
        // a list of metrics, and these lists are flattened into one mutable list so rollup metrics
        // can be appended.
        val metrics = endpoints.mapNotNull { endpoint ->
            clientCollection[endpoint.key]?.let { endpointResult ->
                MetricsCreator.createMetricsFromEndpointObject(endpointResult, endpoint, resourceDefinition)
            }
        }.flatten().toMutableList()

        if (resourceDefinition.type == ClusterDefinition.TYPE) {
            metrics.addAll(RollupMetricCreator.createRollupMetrics(clientCollection, resourceDefinition))
        }

        // The name is resolved from the complete list including rollups, while efficiency metrics
        // are added to the built resource afterwards and so cannot influence the name.
        val resource = resourceDefinition.toResource(getName(resourceDefinition, metrics), metrics)
        EfficiencyMetricCreator.addEfficiencyMetrics(resource, resourceDefinition)
        ExUnoTimer.logSecondsSince("Creating resources of type ${resourceDefinition.type}")
        return resource
    }

    /**
     * Converts metrics from clients calls into resources to be monitored
     */
    fun createResources(
        clientCollection: Map<String, JsonObject>,
        resourceDefinition: IResourceDefinition
    ): Collection<ExUnoResource> {
        ExUnoTimer.captureTime("Creating resources of type ${resourceDefinition.type}")
        val completeResources = mutableMapOf<String, MutableList<IMetric>>()
        val matcherLessResources = mutableListOf<List<IMetric>>()

        // Fills both collections in place; nothing is returned.
        mapEndpointsToMetrics(clientCollection, resourceDefinition, completeResources, matcherLessResources)

        val resourcesWithMatcher = completeResources.values.mapNotNull {
            safeCreateResource(resourceDefinition, it)
        }

        val resourcesWithoutMatcher: List<ExUnoResource> = matcherLessResources.mapNotNull {
            safeCreateResource(resourceDefinition, it)
        }

        ExUnoTimer.logSecondsSince("Creating resources of type ${resourceDefinition.type}")

        // Matcher-grouped resources come first, in map insertion order, followed by matcherless
        // ones in record order.
        return listOf(resourcesWithMatcher, resourcesWithoutMatcher).flatten()
    }

    private fun mapEndpointsToMetrics(
        clientCollection: Map<String, JsonObject>,
        resourceDefinition: IResourceDefinition,
        completeResources: MutableMap<String, MutableList<IMetric>>,
        matcherLessResources: MutableList<List<IMetric>>
    ) {
        // IDs are only removed after every endpoint is processed, so one record failing its
        // null-dependency check discards the whole group, including metrics contributed by other
        // endpoints before or after it.
        val resourceIdsRemoval: MutableList<String> = mutableListOf()
        EndpointUtils.getSolidFireEndpointsForDefinition(resourceDefinition).forEach next@{ endpoint ->
            val foundRecords =
                JsonUtils.getJsonArrayFromDefinition(clientCollection, resourceDefinition, endpoint) ?: return@next

            //loop over each record found in client call
            foundRecords.forEach nextRecord@{ element ->
                if (!element.isJsonObject) return@nextRecord
                val record = element.asJsonObject

                // Records whose matcher cannot be resolved are skipped
                val matcherId = try {
                    // Null means the record is kept without a matcher; a thrown exception means
                    // the record is skipped entirely.
                    getMatcherIdAndHandleResult(resourceDefinition, endpoint, record)
                } catch (ex: ExUnoException) {
                    return@nextRecord
                }
                // The resource-type check applies only to endpoints that declare null
                // dependencies.
                if (endpoint.nullDependencies.isNotEmpty()) {
                    if (!isCorrectResourceType(resourceDefinition, endpoint, record)) {
                        if (matcherId != null) {
                            resourceIdsRemoval.add(matcherId)
                        }
                        return@nextRecord
                    }
                }

                val metricsFromRecord: List<IMetric> =
                    MetricsCreator.createMetricsFromEndpointObject(record, endpoint, resourceDefinition)
                if (matcherId == null) {
                    matcherLessResources.add(metricsFromRecord)
                } else {
                    //allows compiling many related metrics from diff endpoints into one resource
                    if (!completeResources.containsKey(matcherId)) {
                        // Example: endpoint A has a record with ID "5" giving [a1], and endpoint B
                        // has a record with ID "5" giving [b1]; the map ends with "5" -> [a1, b1].
                        completeResources[matcherId] = mutableListOf()
                    }
                    completeResources[matcherId]?.addAll(metricsFromRecord)
                }
            }
        }

        // Remove errors in mapping for this resourceIds as they are irrelevant
        resourceIdsRemoval.forEach { completeResources.remove(it) }
    }

    private fun getMatcherIdAndHandleResult(
        resourceDefinition: IResourceDefinition,
        endpoint: SolidFireEndpoint,
        record: JsonObject
    ): String? {
        return try {
            getMatcherID(resourceDefinition, endpoint, record)
        } catch (ex: ExUnoException) {
            // With a single endpoint there is nothing to match across, so a missing matcher makes
            // the record matcherless without logging.
            if (EndpointUtils.resourceHasSingleEndpoint(resourceDefinition)) {
                return null
            }
            ExUnoLogger.warn(ex.message)
            ExUnoLogger.debug(ex.message, ex)

            // Check that all keys for the endpoint were found
            // If a key was not found we cannot continue
            if (EndpointUtils.endpointHasAllKeyMetrics(resourceDefinition, endpoint)) {
                return null
            } else {
                throw ExUnoException("Endpoint ${endpoint.key} without matcher for resource type ${resourceDefinition.type} and missing required keys found. Cannot create resource.")
            }
        }
    }

    private fun isCorrectResourceType(
        resourceDefinition: IResourceDefinition,
        endpoint: SolidFireEndpoint,
        record: JsonObject
    ): Boolean {
        // Each entry maps a record key to an expected NULL or NOT_NULL state, and any mismatch
        // returns false. For example, with {"x": NOT_NULL}, a record whose x is null fails. If
        // there is no entry for this type, the result is true.
        endpoint.nullDependencies[resourceDefinition.type]?.forEach {
            val foundNull = JsonUtils.checkElementIsNull(record, it.key)
            if (foundNull && it.value == SolidFireNullDependencyType.NOT_NULL) return false
            if (!foundNull && it.value == SolidFireNullDependencyType.NULL) return false
        }
        return true
    }

    private fun safeCreateResource(
        resourceDefinition: IResourceDefinition,
        metrics: Collection<IMetric>
    ): ExUnoResource? {
        return try {
            // Returning null on failure lets callers drop the resource through mapNotNull.
            resourceDefinition.toResource(getName(resourceDefinition, metrics), metrics)
        } catch (ex: KeyNotSpecifiedException) {
            ExUnoLogger.warn("Problem creating resource ${getName(resourceDefinition, metrics)} of type ${resourceDefinition.type}")
            ExUnoLogger.debug(ex.message, ex)
            null
        }
    }

    private fun getName(resourceDefinition: IResourceDefinition, metrics: Collection<IMetric>): String {
        // The first metric definition whose NAME_METADATA equals "true", ignoring case, picks the
        // metric type. The first metric of that type supplies the name, and if either is missing
        // the resource type string is used.
        val nameMetricDefinition = resourceDefinition.metricDefinitions.firstOrNull {
            it.getMetadata(NAME_METADATA)?.lowercase() == "true"
        } ?: return resourceDefinition.type

        return metrics.firstOrNull { it.type == nameMetricDefinition.type }?.stringValue ?: resourceDefinition.type
    }

    /**
     * Returns the matcherID used to match metrics from a single endpoint to a specific resource using an identifier inside the json record
     */
    private fun getMatcherID(
        resourceDefinition: IResourceDefinition,
        endpoint: SolidFireEndpoint,
        record: JsonObject
    ): String {
        // The matcher is split on "/" into a path of keys, so "a/b" reads record.a.b. A missing
        // key is rethrown as ExUnoException so callers handle a single exception type.
        val matcherElement = endpoint.matcherMap[resourceDefinition.type] ?: throw ExUnoException("Matcher ID not defined for resources type ${resourceDefinition.type} at endpoint ${endpoint.key}. Cannot associate metrics with a resources.")
        try {
            return record.digElement(matcherElement.split("/")).asString
        } catch (mke: MissingKeyException) {
            throw ExUnoException("Matcher Key missing - cannot associate metrics to appropriate resource.")
        }
    }
}
