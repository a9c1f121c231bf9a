/*
 * Turns JSON endpoint results into resources. Each endpoint and its direct paged endpoints are
 * parsed. The endpoint type selects which metadata key holds the JSON paths, both for the list of
 * resource objects and for each metric inside them. Each object becomes a resource whose metrics
 * are enriched from a details child endpoint looked up by the object's id. Resources with the same
 * uniqueId are then merged. Missing JSON paths and nameless or keyless resources are logged and
 * dropped, and any other exception propagates and aborts the whole parse.
 */
package com.garterel.netapp.ocum

import com.garterel.excavator.JsonException
import com.garterel.excavator.dig
import com.garterel.excavator.digList
import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.KeyNotSpecifiedException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoMetric
import com.garterel.exuno.result.ExUnoResource
import com.garterel.netapp.ocum.definitions.resources.NoNameException
import com.google.gson.JsonObject

object ResourceProcessor {

    /**
     * Paged endpoints are appended after their originals, and only one level deep, because
     * pagedEndpoints of paged endpoints are not expanded.
     */
    fun parseResources(endpoints: List<Endpoint>): Collection<ExUnoResource> = endpoints
        .let { it + it.flatMap { endpoint -> endpoint.pagedEndpoints } }
        .flatMap { endpoint ->
            val relevantMetrics: List<IMetricDefinition>
            val jsonPathMetadata: String

            val jsonResult = endpoint.result

            if (jsonResult == null) {
                ExUnoLogger.debug("result is null for endpoint ${endpoint.path}")
                return@flatMap listOf()
            }

            // The three handled types differ only in the metadata key used for paths, and any
            // other endpoint type yields no resources.
            when (endpoint.type) {
                Endpoint.Type.MAIN -> {
                    jsonPathMetadata = METADATA_JSON_PATH
                    relevantMetrics = endpoint.resourceDefinition.metricDefinitions
                        .filter { it.getMetadata(jsonPathMetadata) != null }
                }
                Endpoint.Type.HEALTH -> {
                    jsonPathMetadata = METADATA_HEALTH_METRICS_ENDPOINT_JSON_PATH
                    relevantMetrics = endpoint.resourceDefinition.metricDefinitions
                        .filter { it.getMetadata(jsonPathMetadata) != null }
                }
                Endpoint.Type.ADDITIONAL -> {
                    jsonPathMetadata = METADATA_ADDITIONAL_METRICS_ENDPOINT_JSON_PATH
                    relevantMetrics = endpoint.resourceDefinition.metricDefinitions
                        .filter { it.getMetadata(jsonPathMetadata) != null }
                }
                else -> return@flatMap listOf()
            }

            // Metadata paths are "|"-separated segments, so a value "a|b" becomes the path [a, b].
            val resourcePath = endpoint.resourceDefinition.getMetadata(jsonPathMetadata).split("|")

            try {
                // If the resource list path is missing, the JsonException drops the whole endpoint
                // with a warning.
                jsonResult
                    .digList<JsonObject>(resourcePath)
                    .mapNotNull { subObject ->
                        val metrics = getMetrics(relevantMetrics, jsonPathMetadata, subObject, endpoint)

                        ExUnoLogger.debug("Creating Resource of type ${endpoint.resourceDefinition.type}")

                        // Metrics from the main result take precedence over the detail metrics
                        val enhancedMetrics = metrics["id"]
                            ?.numberValue
                            ?.toLong()
                            ?.let { id -> getDetailsMetrics(id, endpoint) + metrics } ?: metrics

                        try {
                            enhancedMetrics
                                .let { m -> endpoint.resourceDefinition.createResource(m) }
                                .also { resource -> ExUnoLogger.debug("Created Resource with uniqueId: ${resource.uniqueId}") }
                        } catch (e: Exception) {
                            // Only these two exception types skip a single object. Any other
                            // exception escapes and aborts the whole parse.
                            when (e) {
                                is NoNameException,
                                is KeyNotSpecifiedException -> {
                                    ExUnoLogger.warn(e.message)
                                    ExUnoLogger.debug(e, e)
                                    return@mapNotNull null
                                }
                                else -> throw e
                            }
                        }
                    }
            } catch (e: JsonException) {
                ExUnoLogger.warn("No resources of type ${endpoint.resourceDefinition.type} found in endpoint ${endpoint.path}.")
                ExUnoLogger.debug(e, e)
                listOf()
            }
        }.let { resources ->
            time("Merging Resources") { mergeResources(resources) }
        }

    /**
     * Builds a map from metric type to metric for one JSON object. COUNTER and INTEGER values are
     * truncated to Long, and FLOAT values become Double. A path missing from this object drops
     * only that metric, and a data type not handled here is skipped.
     */
    private fun getMetrics(
        relevantMetrics: List<IMetricDefinition>,
        jsonPathMetadata: String,
        subObject: JsonObject,
        endpoint: Endpoint
    ): Map<String, ExUnoMetric> = relevantMetrics
        .mapNotNull { metricDefinition ->
            val path = metricDefinition.getMetadata(jsonPathMetadata).split("|")
            try {
                with(metricDefinition) {
                    when (dataType) {
                        ExUnoDataType.BOOLEAN -> {
                            type to
                                    metricDefinition.toMetric(subObject.dig<Boolean>(path))
                        }
                        ExUnoDataType.FLOAT -> {
                            type to
                                    metricDefinition.toMetric(subObject.dig<Number>(path).toDouble())
                        }
                        ExUnoDataType.COUNTER,
                        ExUnoDataType.INTEGER -> {
                            type to
                                    metricDefinition.toMetric(subObject.dig<Number>(path).toLong())
                        }
                        ExUnoDataType.STRING,
                        ExUnoDataType.ENUM -> {
                            type to
                                    metricDefinition.toMetric(subObject.digListString(path))
                        }
                        else -> {
                            ExUnoLogger.debug("Metric dataType is not defined for definition $type")
                            return@mapNotNull null
                        }
                    }
                }
            } catch (e: JsonException) {
                ExUnoLogger.warn("Metric type ${metricDefinition.type} not found in result for endpoint ${endpoint.path}")
                ExUnoLogger.debug(e, e)
                null
            }
        }.toMap()

    private fun getDetailsMetrics(id: Long, endpoint: Endpoint): Map<String, ExUnoMetric> {
        ExUnoLogger.debug("Getting details metrics for resource $id")
        // Details endpoints are keyed by the resource id, and a missing child endpoint or a null
        // result gives no extra metrics.
        val detailsEndpoint = endpoint.childEndpoints[id] ?: return mapOf()
        val detailsResult = detailsEndpoint.result ?: return mapOf()
        val relevantMetrics = detailsEndpoint.resourceDefinition.metricDefinitions
            .filter { it.getMetadata(METADATA_DETAIL_JSON_PATH) != null }

        // Detail metrics are read with METADATA_DETAIL_JSON_PATH from the details endpoint's own
        // definition, not the main one.
        return getMetrics(relevantMetrics, METADATA_DETAIL_JSON_PATH, detailsResult, detailsEndpoint)
    }

    /**
     * Keeps the first resource for each uniqueId in input order and folds the metrics of later
     * duplicates into it. For example, A1, B, A2 becomes [A1 with A2's metrics, B].
     */
    fun mergeResources(resources: Collection<ExUnoResource>): Collection<ExUnoResource> {
        val mergedResources = mutableListOf<ExUnoResource>()
        val processedResources = mutableSetOf<String>()

        for (resource in resources) {
            if (resource.uniqueId !in processedResources) {
                // Rescans the whole collection for every unprocessed resource, so the cost is
                // quadratic in the number of resources.
                val duplicates = resources.filter { it.uniqueId == resource.uniqueId && resource !== it }
                for (duplicate in duplicates) {
                    ExUnoLogger.debug("Merging Resources with unique id ${duplicate.uniqueId}")
                    // Recording duplicate ids makes the outer loop skip them when it reaches them
                    // later.
                    processedResources.add(duplicate.uniqueId)
                    resource.addMetrics(duplicate)
                }
                processedResources.add(resource.uniqueId)
                mergedResources.add(resource)
            }
        }

        return mergedResources
    }
}
