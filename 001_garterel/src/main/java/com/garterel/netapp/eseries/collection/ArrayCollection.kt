/*
 * Builds one storage array resource per storage system in a ResultSet in two passes. The first
 * pass creates resources from the /storage-systems JSON, keyed by the trimmed resource key value.
 * The second pass matches /graph entries to those resources by world wide name and enriches them.
 * Enrichment adds properties, child rollups, counts, used and provisioned space, utilization and
 * maximum IOps. Child resources come from caller maps keyed by that same key value, so the maps
 * and the storage systems must use one key form.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.containers.RollupContainer
import com.garterel.netapp.eseries.definitions.ArrayDefinition
import com.garterel.netapp.eseries.definitions.DriveDefinition
import com.garterel.netapp.eseries.definitions.VolumeDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

/**
 * Has no instance state; all work is done in companion functions, so callers invoke
 * ArrayCollection.getResources directly.
 */
class ArrayCollection {

    companion object {
        /**
         * Returns a map from each non-blank resource key to a list holding one array resource.
         * Resources with no matching graph entry keep only the /storage-systems metrics. The four
         * child maps are only read during the graph pass, through buildChildResources and
         * getMaxIOps.
         */
        fun getResources(
            resultSet: ResultSet,
            systemIdToDrives: Map<String, List<IResource>>,
            systemIdToVolumes: Map<String, List<IResource>>,
            systemIdToVolumeGroups: Map<String, List<IResource>>,
            systemIdToDynamicDiskPools: Map<String, List<IResource>>
        ): Map<String, List<ExUnoResource>> {
            val storageSystems = resultSet.storageSystems
            val graph = resultSet.graph
            val output = mutableMapOf<String, MutableList<ExUnoResource>>()
            // The definition's jsonPath reads the key from each storage system, and its name is
            // later used to read the key back off a resource in the graph pass.
            val resourceKey = ArrayDefinition.KEY_DEFINITION
            // An exception ends only the storage system or graph entry it happens in. The rest are
            // still collected, and the error is only logged at debug level.
            // /storage-systems
            storageSystems.forEach { systemJSON ->
                try {
                    // A non-object entry throws ClassCastException here, which the catch below
                    // turns into a skipped system.
                    val storageArray = systemJSON as JsonObject
                    // Parse Resource Key and make sure it is not Blank. If it is blank then don't make the resource
                    val resourceKeyOutput = JSONParser.parseJSON(storageArray, resourceKey.jsonPath).trim()
                    if (resourceKeyOutput.isBlank()) {
                        return@forEach
                    }

                    // Create ExUno Resource from Key and construct resource.
                    val constructedResource = ArrayDefinition.DEFINITION.toResource(
                        "Array $resourceKeyOutput",
                        ContainerHelper.buildMetricDefinition(resourceKey, true)
                            .toMetric(resourceKeyOutput)
                    )

                    // Add World Wide Name
                    val wwn = JSONParser.parseJSON(storageArray, "wwn")
                    // The graph pass finds resources only by this metric, so a storage system
                    // whose wwn is not stored here cannot be enriched later.
                    MetricHelper.addMetricToResource(constructedResource, wwn, ArrayDefinition.WORLD_WIDE_NAME)

                    // Parse all storage system metrics
                    val mappings = ArrayDefinition.DEFINITION_MAP["storage_system_metrics"]!!
                    // The !! above throws if the map has no "storage_system_metrics" entry, and
                    // the catch then drops this system.
                    val mappedMetrics = ContainerHelper.getDefinitionContainers(mappings)
                    MetricHelper.addMetricsBasedOnDefinitions(
                        definitionList = mappedMetrics,
                        jsonObject = storageArray,
                        resource = constructedResource
                    )

                    // Add resource to collection output map
                    output[resourceKeyOutput] = mutableListOf()
                    output[resourceKeyOutput]?.add(constructedResource)
                } catch (e: Exception) {
                    ExUnoLogger.debug(e.message)
                }
            }
            // /graph
            graph.keys.forEach { graphKey ->
                try {
                    // Graph values that are not JSON objects throw here and are skipped by the
                    // catch at the end of this block.
                    val json = graph[graphKey] as JsonObject

                    // Gson casts the member, so an "sa" value that is not an object throws
                    // ClassCastException and the entry is dropped.
                    val storageArray = json.getAsJsonObject("sa")
                    val wwn = JSONParser.parseJSON(storageArray, ArrayDefinition.WORLD_WIDE_NAME.jsonPath)

                    // Graph entries without a world wide name are skipped
                    if (wwn.isBlank()) {
                        return@forEach
                    }

                    // Match the graph entry to a /storage-systems resource by its world wide name
                    val constructedResource = output.values.flatten().firstOrNull {
                        it.hasMetric(ArrayDefinition.WORLD_WIDE_NAME.name) &&
                            it.getMetricStringValue(ArrayDefinition.WORLD_WIDE_NAME.name).equals(wwn, true)
                    }
                    // Graph entries that match no /storage-systems resource are skipped
                    if (constructedResource != null) {
                        // This key locates both the resource's list in output and its children in
                        // the caller's maps.
                        val resourceKeyOutput = constructedResource.getMetricStringValue(ArrayDefinition.KEY_DEFINITION.name)
                        // Taken out of its list here and added back when this block ends, even by an
                        // exception, so each key still holds one entry after enrichment.
                        output[resourceKeyOutput]?.remove(constructedResource)

                        try {
                            // Metric value definitions for the storage array
                            val metrics = listOf(ArrayDefinition.DEFINITION_MAP["properties"]!!, ArrayDefinition.DEFINITION_MAP["metrics"]!!)
                            MetricHelper.addMetricsBasedOnDefinitions(
                                definitionList = ContainerHelper.getDefinitionContainers(metrics.flatten()),
                                jsonObject = storageArray,
                                resource = constructedResource
                            )

                            // Add the Array label as the name of the ExUno Resource
                            if (constructedResource.hasMetric(ArrayDefinition.STORAGE_ARRAY_LABEL.name)) {
                                // Replaces the "Array <key>" name given at creation only when a
                                // label metric was found in the graph data.
                                constructedResource.name = constructedResource.getMetricStringValue(
                                    ArrayDefinition.STORAGE_ARRAY_LABEL.name)
                            }

                            // This accumulates all child resources for aggregation and count metrics
                            val childResources = buildChildResources(resourceKeyOutput, systemIdToDrives, systemIdToVolumes, systemIdToVolumeGroups, systemIdToDynamicDiskPools)

                            // Sums and averages load their own definitions internally; only the
                            // count definitions are passed in here.
                            getAggregateAndComputedMetrics(constructedResource, childResources, ContainerHelper.getRollupContainers(ArrayDefinition.DEFINITION_MAP["count_metrics"]!!))
                            // Computed Metric - Used Space and Utilization
                            val calculatedUsedSpace = getUsedSpaceMetric(constructedResource)
                            val calculatedProvisionedSpace = getProvisionedSpaceMetric(constructedResource, childResources)
                            // Needs both values computed above. The provisioned total is always a
                            // number, but zero or a null used space means no utilization metric.
                            getUsedSpaceUtilization(constructedResource, calculatedUsedSpace, calculatedProvisionedSpace)
                            // Computed Metric - IOps Utilization
                            getMaxIOps(constructedResource, systemIdToDrives)
                            // Called after getMaxIOps so the summed maximum IOps can already be on
                            // the resource when utilization is computed.
                            MetricHelper.addIOpsUtilization(
                                resource = constructedResource, maxIOpsDefinition = ArrayDefinition.DEFINITION.getMetricDefinition("array_max_iops"),
                                readIOpsDefinition = ArrayDefinition.DEFINITION.getMetricDefinition("totalDriveReadIOps"),
                                writeIOpsDefinition = ArrayDefinition.DEFINITION.getMetricDefinition("totalDriveWriteIOps"),
                                iopsUtilizationDefinition = ArrayDefinition.DEFINITION.getMetricDefinition("iops_utilization")
                            )
                        } finally {
                            output[resourceKeyOutput]?.add(constructedResource)
                        }
                    }
                } catch (e: Exception) {
                    ExUnoLogger.debug(e.message)
                }
            }
            return output
        }

        /**
         * Adds used space as a percentage of provisioned space. For example, 250 used of 1000
         * provisioned gives 25. A null used space or a zero provisioned space is logged at debug
         * level and adds nothing.
         */
        @Throws(ExUnoException::class)
        private fun getUsedSpaceUtilization(array: ExUnoResource, totalUsedSpace: Float?, totalProvisionedSpace: Float) {
            // Built before the checks, so the "used_space_utilization" definition is looked up
            // even when no metric is added.
            val incapacityToCalcLogPrefix = "Not calculating a value for ${ArrayDefinition.DEFINITION.getMetricDefinition("used_space_utilization").typeLabel} " +
                "on Storage Array resource ${array.name} because "
            if (totalUsedSpace == null) {
                ExUnoLogger.debug(
                    incapacityToCalcLogPrefix + "the ${ArrayDefinition.DEFINITION.getMetricDefinition("total_used_space").typeLabel} metric was incalculable."
                )
                return
            }
            if (totalProvisionedSpace == 0F) {
                ExUnoLogger.debug(
                    incapacityToCalcLogPrefix + "the ${ArrayDefinition.DEFINITION.getMetricDefinition("total_provisioned_space").typeLabel} metric had a value of 0."
                )
                return
            }

            array.addMetric(
                ArrayDefinition.DEFINITION.toMetric("used_space_utilization", (totalUsedSpace / totalProvisionedSpace) * 100)
            )
        }

        /**
         * Sums maximum_iops over the drives listed under the array's key. Drives without that
         * metric are skipped, so drives at 1000 and 1500 plus one without the metric give 2500. An
         * array with no map entry gets no metric. An entry whose drives all lack the metric gets
         * 0.
         */
        private fun getMaxIOps(
            array: ExUnoResource,
            systemIdToMap: Map<String, List<IResource>>
        ) {
            var calculatedMaxIops = 0F
            // The key is read from the resource twice. Both reads must give the same value for the
            // !! on the next line to be reached only when the entry exists.
            if (!systemIdToMap.containsKey(array.getMetricStringValue(ArrayDefinition.KEY_DEFINITION.name)))
                return
            systemIdToMap[array.getMetricStringValue(ArrayDefinition.KEY_DEFINITION.name)]!!.forEach drive@{
                if (!it.hasMetric("maximum_iops"))
                    return@drive
                calculatedMaxIops += it.getMetricNumberValue("maximum_iops").toFloat()
            }
            MetricHelper.addMetricToResource(
                resource = array,
                metricValue = calculatedMaxIops.toString(),
                definition = ArrayDefinition.ARRAY_MAX_IOPS
            )
        }

        /**
         * Returns null when neither used space metric exists. With one metric it returns that
         * value, and with both it returns their sum. Every non-null result is also stored as
         * TOTAL_USED_SPACE, so volume groups at 300 and disk pools at 200 give 500.
         */
        private fun getUsedSpaceMetric(array: ExUnoResource): Float? {
            // used space = volume group used space + disk pool used space
            if (
                !(array.hasMetric(ArrayDefinition.TOTAL_DISK_POOL_USED_SPACE.name)) &&
                !(array.hasMetric(ArrayDefinition.TOTAL_VOLUME_GROUP_USED_SPACE.name))
            ) {
                return null
            } else {
                if (!array.hasMetric(ArrayDefinition.TOTAL_DISK_POOL_USED_SPACE.name)) {
                    val usedSpaceValue = array.getMetricNumberValue(ArrayDefinition.TOTAL_VOLUME_GROUP_USED_SPACE.name).toFloat()
                    MetricHelper.addMetricToResource(
                        resource = array,
                        metricValue = usedSpaceValue.toString(),
                        definition = ArrayDefinition.TOTAL_USED_SPACE
                    )
                    return usedSpaceValue
                }
                if (!array.hasMetric(ArrayDefinition.TOTAL_VOLUME_GROUP_USED_SPACE.name)) {
                    val usedSpaceValue = array.getMetricNumberValue(ArrayDefinition.TOTAL_DISK_POOL_USED_SPACE.name).toFloat()
                    MetricHelper.addMetricToResource(
                        resource = array,
                        metricValue = usedSpaceValue.toString(),
                        definition = ArrayDefinition.TOTAL_USED_SPACE
                    )
                    return usedSpaceValue
                }

                val volumeGroupUsedSpace = array.getMetricNumberValue(ArrayDefinition.TOTAL_VOLUME_GROUP_USED_SPACE.name).toFloat()
                val diskPoolUsedSpace = array.getMetricNumberValue(ArrayDefinition.TOTAL_DISK_POOL_USED_SPACE.name).toFloat()

                val usedSpaceValue = volumeGroupUsedSpace + diskPoolUsedSpace

                MetricHelper.addMetricToResource(
                    resource = array,
                    metricValue = usedSpaceValue.toString(),
                    definition = ArrayDefinition.TOTAL_USED_SPACE
                )
                return usedSpaceValue
            }
        }

        /**
         * Adds each counted volume's provisioned amount and each drive's usable capacity, then
         * stores the total even when it is 0. Type names are matched exactly and with case, unlike
         * the case-insensitive rollup matching. For example, a thin volume with quota 500, a thick
         * volume of 200 and a drive with 1000 usable give 1700.
         */
        private fun getProvisionedSpaceMetric(
            array: ExUnoResource,
            resourceList: List<IResource>
        ): Float {
            var calculatedProvisionedSpace = 0F
            // Volumes without the thin provisioned flag are skipped. Thin provisioned volumes with a
            // provisioned capacity quota add that quota, all others add their capacity if present.
            resourceList.filter {
                it.type == "volume"
            }.forEach {
                if (!it.hasMetric(VolumeDefinition.THIN_PROVISIONED.name))
                    return@forEach
                // A false flag falls to the else branch, so thick volumes contribute their
                // capacity.
                val isProvisioned = it.getMetricBooleanValue(VolumeDefinition.THIN_PROVISIONED.name)
                if (isProvisioned && it.hasMetric(VolumeDefinition.PROVISIONED_CAPACITY_QUOTA.name)) {
                    calculatedProvisionedSpace += it.getMetricNumberValue(VolumeDefinition.PROVISIONED_CAPACITY_QUOTA.name).toFloat()
                } else {
                    if (it.hasMetric(VolumeDefinition.CAPACITY.name))
                        calculatedProvisionedSpace += it.getMetricNumberValue(VolumeDefinition.CAPACITY.name).toFloat()
                }
            }

            // Total up drive usable space
            resourceList.filter {
                it.type == "drive"
            }.forEach {
                if (!it.hasMetric(DriveDefinition.USABLE_CAPACITY.name))
                    return@forEach
                calculatedProvisionedSpace += it.getMetricNumberValue(DriveDefinition.USABLE_CAPACITY.name).toFloat()
            }

            MetricHelper.addMetricToResource(
                resource = array,
                metricValue = calculatedProvisionedSpace.toString(),
                definition = ArrayDefinition.TOTAL_PROVISIONED_SPACE
            )
            return calculatedProvisionedSpace
        }

        /**
         * Sums run first, then averages, then counts. Sums and averages add nothing for an empty
         * child list, but counts still run and record 0.
         */
        private fun getAggregateAndComputedMetrics(
            resource: ExUnoResource,
            sourceList: List<IResource>,
            definitionList: List<RollupContainer>
        ) {
            // Array Aggregate Sum calculations
            getRollupMetrics(resource, sourceList)
            // Array Aggregate Avg calculations
            getAvgMetrics(resource, sourceList)

            getCountMetric(resource, sourceList, definitionList)
        }

        /**
         * Each count definition receives the number of children whose type exactly equals its
         * childResourceKind. Three drives and no volumes give 3 for a drive count and 0 for a
         * volume count.
         */
        private fun getCountMetric(
            resource: ExUnoResource,
            sourceList: List<IResource>,
            definitionList: List<RollupContainer>
        ) {
            definitionList.forEach {
                // Unlike the sum and average filters, this comparison is case-sensitive.
                val correctList =
                    sourceList.filter { item -> item.type == it.childResourceKind }
                val total = correctList.size

                MetricHelper.addMetricToResource(
                    resource = resource,
                    metricValue = total.toString(),
                    definition = it
                )
            }
        }

        /**
         * An empty child list adds no sum metrics at all. A non-empty list with no matching
         * children still adds a 0 for each definition.
         */
        private fun getRollupMetrics(resource: ExUnoResource, sourceList: List<IResource>) {
            if (sourceList.isEmpty()) {
                return
            }

            // Get Array rollup containers
            val mappings = ArrayDefinition.DEFINITION_MAP["aggregate_sum_metrics"]!!
            val rollupContainers = ContainerHelper.getRollupContainers(mappings)
            // For each array metric container sum up all children values and add it to the array as a metric
            rollupContainers.forEach { arrayMetricDefinition ->
                var total = 0F
                // Child types are matched to the container's kind ignoring case.
                val list = sourceList.filter { item ->
                    item.type.equals(
                        arrayMetricDefinition.childResourceKind,
                        true
                    )
                }
                list.forEach {
                    // Children missing the metric add nothing but do not stop the sum.
                    if (!it.hasMetric(arrayMetricDefinition.childMetricKind)) {
                        return@forEach
                    }
                    val currentTotal = it.getMetricNumberValue(arrayMetricDefinition.childMetricKind)
                    total += currentTotal.toFloat()
                }
                MetricHelper.addMetricToResource(
                    resource = resource,
                    metricValue = total.toString(),
                    definition = arrayMetricDefinition
                )
            }
        }

        /**
         * Unlike the sums, a definition with no contributing children is skipped, so no 0 average
         * is ever recorded.
         */
        private fun getAvgMetrics(resource: ExUnoResource, sourceList: List<IResource>) {
            if (sourceList.isEmpty()) {
                return
            }

            // Get Array avg rollup containers
            val mappings = ArrayDefinition.DEFINITION_MAP["aggregate_avg_metrics"]!!
            val rollupContainers = ContainerHelper.getRollupContainers(mappings)
            // For each array metric container sum up all children values and then divide by total children
            // to get the average. Then add it to the array as a metric
            rollupContainers.forEach { arrayMetricDefinition ->
                var total = 0F
                // Counts only children that have the metric, so values 10 and 20 plus one child
                // without the metric average to 15, not 10.
                var count = 0
                val list = sourceList.filter { item ->
                    item.type.equals(
                        arrayMetricDefinition.childResourceKind,
                        true
                    )
                }
                list.forEach {
                    if (!it.hasMetric(arrayMetricDefinition.childMetricKind))
                        return@forEach
                    val currentTotal = it.getMetricNumberValue(arrayMetricDefinition.childMetricKind)
                    total += currentTotal.toFloat()
                    count++
                }

                // Prevents dividing by zero and leaves the metric unset when no child contributed.
                if (count == 0) {
                    return@forEach
                }
                val result = total / count
                MetricHelper.addMetricToResource(
                    resource = resource,
                    metricValue = result.toString(),
                    definition = arrayMetricDefinition
                )
            }
        }

        /**
         * Concatenates the drives, volumes, volume groups and disk pools stored under systemId, in
         * that order. Maps without the key contribute nothing, so an unknown systemId yields an
         * empty list.
         */
        private fun buildChildResources(
            systemId: String,
            systemIdToDrives: Map<String, List<IResource>>,
            systemIdToVolumes: Map<String, List<IResource>>,
            systemIdToVolumeGroups: Map<String, List<IResource>>,
            systemIdToDynamicDiskPools: Map<String, List<IResource>>
        ): List<IResource> {
            val resourceLists = mutableListOf<List<IResource>>()
            if (systemIdToDrives.containsKey(systemId)) {
                resourceLists.add(systemIdToDrives[systemId] ?: emptyList())
            }
            if (systemIdToVolumes.containsKey(systemId)) {
                resourceLists.add(systemIdToVolumes[systemId] ?: emptyList())
            }
            if (systemIdToVolumeGroups.containsKey(systemId)) {
                resourceLists.add(systemIdToVolumeGroups[systemId] ?: emptyList())
            }
            if (systemIdToDynamicDiskPools.containsKey(systemId)) {
                resourceLists.add(systemIdToDynamicDiskPools[systemId] ?: emptyList())
            }
            // Returns a new combined list, so the caller's lists are only read.
            return resourceLists.flatten()
        }
    }
}
