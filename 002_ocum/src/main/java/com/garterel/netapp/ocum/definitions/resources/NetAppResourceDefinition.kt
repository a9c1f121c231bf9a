package com.garterel.netapp.ocum.definitions.resources

import com.garterel.exuno.common.KeyNotSpecifiedException
import com.garterel.exuno.definition.ResourceDefinition
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IMetric
import com.garterel.netapp.ocum.METADATA_NAME_INDEX

class NetAppResourceDefinition(type: String, typeLabel: String) : ResourceDefinition(type, typeLabel) {

    /**
     * Generate the [ExUnoResource] from the available metrics.
     * The values of the metrics whose definitions carry a "name_index" metadata entry
     * are joined together, in "name_index" order, to compute the resource name.
     * If none of those metrics has a value, the name will be calculated
     * from the resource type and value of the id metric, if it exists.
     *
     * @return a fully populated [ExUnoResource]
     * @throws Exception if the key or type or any required metadata is missing
     */
    @Throws(KeyNotSpecifiedException::class, NoNameException::class)
    fun createResource(metricsMap: Map<String, IMetric>): ExUnoResource {
        // The name is built first, so a missing name throws NoNameException before toResource
        // checks the key.
        return super.toResource(generateResourceName(metricsMap), metricsMap.values)
    }

    @Throws(NoNameException::class)
    private fun generateResourceName(metricsMap: Map<String, IMetric>) : String {
        // Metrics without a value are skipped, and two values "a" and "b" give "a - b".
        val name = metricDefinitions
                .filter { it.hasMetadata(METADATA_NAME_INDEX) }
                .sortedBy { it.getMetadata(METADATA_NAME_INDEX) }
                .mapNotNull { metricsMap[it.type]?.stringValue }
                .joinToString(" - ")
        // With no name values, the name falls back to the type and id, for example "namespace -
        // 42".
        return if (name.isEmpty()) {
            "$type - ${metricsMap["id"]?.stringValue
                    ?: throw NoNameException("Resource kind $type did not have a name.")}"
        } else {
            name
        }
    }

}
