/*
 * Builds rollup metrics for SolidFire resources from metric definitions that carry rollup metadata
 * keys. Endpoint rollups read an array from the raw client JSON responses and join its distinct
 * non-blank string fields into one comma separated value. Resource rollups average or total one
 * numeric metric across a resource's children in the collection result. Both paths select
 * definitions by the presence of a metadata key, and an unsupported rollup type or child data type
 * throws ExUnoException.
 */
package com.garterel.netapp.solidfire.utils

import com.garterel.excavator.JsonException
import com.garterel.excavator.dig
import com.garterel.exuno.common.ExUnoDataType
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.definition.IMetricDefinition
import com.garterel.exuno.definition.IResourceDefinition
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.exuno.result.IResource
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.JSON_FIELD_METADATA
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.ROLLUP_ENDPOINT_ARRAY_METADATA
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.ROLLUP_ENDPOINT_METADATA
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.ROLLUP_RESOURCE_CHILD_TYPE_METADATA
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.ROLLUP_RESOURCE_METRIC_TYPE_METADATA
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.ROLLUP_TYPE_AVERAGE
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.ROLLUP_TYPE_CSL
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.ROLLUP_TYPE_METADATA
import com.garterel.netapp.solidfire.NetAppSolidFireConstants.ROLLUP_TYPE_TOTAL
import com.garterel.netapp.solidfire.definitions.NetAppSolidFireCollectionDefinition
import com.google.gson.JsonObject

internal object RollupMetricCreator {

    /**
     * Only the CSL rollup type is handled here, and any other type aborts the whole call instead
     * of skipping that definition. Null results from createCslRollupMetric are dropped by
     * mapNotNull.
     */
    fun createRollupMetrics(clientCollection: Map<String, JsonObject>, resourceDefinition: IResourceDefinition): Collection<IMetric> {
        return getEndpointRollupDefinitions(resourceDefinition).mapNotNull {
            when (it.getMetadata(ROLLUP_TYPE_METADATA)) {
                ROLLUP_TYPE_CSL -> createCslRollupMetric(clientCollection, it)
                else -> throw ExUnoException("Unknown rollup type for definition ${it.type} for resource ${resourceDefinition.type}." +
                        " Ensure resource definition is correct.")
            }
        }
    }

    fun createResourceRollupMetrics(resource: ExUnoResource, collectionResult: ExUnoCollectionResult): Collection<IMetric> {
        // The resource definition is looked up from the static collection definition by the
        // resource's type, not passed in by the caller.
        val resourceDefinition = NetAppSolidFireCollectionDefinition.DEFINITION.getResourceDefinition(resource.type)
        val rollupDefinitions = getResourceRollupDefinitions(resourceDefinition)

        if(rollupDefinitions.isEmpty()) {
            return emptyList()
        }

        return rollupDefinitions.mapNotNull {
            val childType = it.getMetadata(ROLLUP_RESOURCE_CHILD_TYPE_METADATA)
            // Children are limited to this resource's uniqueId and the child type named in the
            // rollup definition's metadata.
            val children = collectionResult.getChildrenOf(resource.uniqueId, childType)
            val metricType = it.getMetadata(ROLLUP_RESOURCE_METRIC_TYPE_METADATA)
            val rollupType = it.getMetadata(ROLLUP_TYPE_METADATA)
            // The child metric's declared data type, not the rollup definition's own type, decides
            // whether values are read as longs or doubles.
            val originalMetricDataType = NetAppSolidFireCollectionDefinition.DEFINITION.getMetricDefinition(childType, metricType).dataType

            when(originalMetricDataType){
                ExUnoDataType.INTEGER -> createOriginallyLongMetric(children, metricType, rollupType, it)
                ExUnoDataType.FLOAT-> createOriginallyDoubleMetric(children, metricType, rollupType, it)
                else -> throw ExUnoException("Illegal metric definition ${it.type}. Rollup metric must be an integer or a float.")
            }
        }
    }

    private fun createOriginallyDoubleMetric(
        children: Collection<IResource>,
        metricType: String,
        rollupType: String,
        metricDefinition: IMetricDefinition
    ): IMetric {
        // Children that lack the metric or have no double value are skipped, so an average divides
        // only by reporting children. For example, 2.0, 4.0 and one missing value give 3.0.
        val childMetricValues = children.mapNotNull { it.getMetric(metricType)?.doubleValue }

        return when(rollupType) {
            // An empty value list yields 0.0 instead of dividing by zero.
            ROLLUP_TYPE_AVERAGE -> metricDefinition.toMetric(
                if (childMetricValues.isNotEmpty()) childMetricValues.sum() / childMetricValues.size else 0.0
            )
            ROLLUP_TYPE_TOTAL -> metricDefinition.toMetric(childMetricValues.sum())
            else -> throw ExUnoException("Unknown rollup type for definition ${metricDefinition.type}. Ensure resource definition is correct.")
        }
    }

    private fun createOriginallyLongMetric(
        children: Collection<IResource>,
        metricType: String,
        rollupType: String,
        metricDefinition: IMetricDefinition
    ): IMetric {
        // This is the same skipping rule as the double path, with values read as longs.
        val childMetricValues = children.mapNotNull { it.getMetric(metricType)?.longValue }

        return when(rollupType) {
            // The sum is converted to Double before dividing so the fraction is kept. For example,
            // 3 and 4 give 3.5, where Long division would give 3. An average is therefore passed
            // as a Double, while a total stays a Long.
            ROLLUP_TYPE_AVERAGE -> metricDefinition.toMetric(
                if (childMetricValues.isNotEmpty()) childMetricValues.sum().toDouble() / childMetricValues.size else 0.0
            )
            ROLLUP_TYPE_TOTAL -> metricDefinition.toMetric(childMetricValues.sum())
            else -> throw ExUnoException("Unknown rollup type for definition ${metricDefinition.type}. Ensure resource definition is correct.")
        }
    }

    private fun getResourceRollupDefinitions(resourceDefinition: IResourceDefinition) =
        getDefinitionsWithMetadata(resourceDefinition, ROLLUP_RESOURCE_CHILD_TYPE_METADATA)

    private fun getEndpointRollupDefinitions(resourceDefinition: IResourceDefinition) =
        getDefinitionsWithMetadata(resourceDefinition, ROLLUP_ENDPOINT_METADATA)

    /**
     * A definition is kept when its metadata for the key is non-null, and definition order is
     * preserved.
     */
    private fun getDefinitionsWithMetadata(
        resourceDefinition: IResourceDefinition,
        metadataKey: String
    ): List<IMetricDefinition> {
        return resourceDefinition.metricDefinitions.filter { it.getMetadata(metadataKey) != null }
    }

    /**
     * Creates a metric of comma separated values in the element of the array of a client response JsonObject.
     * The rollup_endpoint is the key of the SolidFireEndpoint where the array resides so JsonUtils.getJsonArray()
     * can retrieve it. The rollup_array denotes the path to the correct array that the metric must do the rollup on.
     * json_field denotes the path to an elements value that needs to be rolled up.
     */
    private fun createCslRollupMetric(clientCollection: Map<String, JsonObject>, metricDefinition: IMetricDefinition): IMetric? {
        val endpoint = SolidFireEndpoint.fromKey(metricDefinition.getMetadata(ROLLUP_ENDPOINT_METADATA))
        // The array path is slash separated. When no array is found, null is returned and the
        // caller drops this definition.
        val responses = JsonUtils.getJsonArray(clientCollection, endpoint, metricDefinition.getMetadata(ROLLUP_ENDPOINT_ARRAY_METADATA).split("/"))
            ?: return null
        // Elements that are not objects are skipped. toSet removes repeats and keeps first-seen
        // order, so values "a", "b", "a" and a blank become "a,b".
        val responseListString =responses.mapNotNull { response ->
            when (response) {
                is JsonObject -> {
                    // The field path is split on commas, unlike the slash-separated array path.
                    val path = metricDefinition.getMetadata(JSON_FIELD_METADATA).split(",")
                    try {
                        val stringValue = response.dig<String>(path)
                        if (stringValue.isNullOrBlank()) null else stringValue
                    } catch (e: JsonException) {
                        ExUnoLogger.info("Could not get expected rollup string metric from $path at endpoint ${endpoint.key}")
                        ExUnoLogger.debug(e.message, e)
                        null
                    }
                }
                else -> null
            }
            // Use the toSet() function to avoid duplicate metric entries in the cslString
        }.toSet().joinToString(",")

        // When no usable values remain, null is returned so no empty metric is emitted.
        return if(responseListString.isBlank()){
            null
        } else {
            metricDefinition.toMetric(responseListString)
        }
    }
}
