/*
 * Builds dynamic disk pool resources for each storage system from raw pool JSON, then fills each
 * one with property and metric values, rollups from that system's drives and volumes, and derived
 * space and IOPS figures. The instance getResources only forwards to the companion's version. For
 * each system, the companion gathers drives and volumes into one child collection with
 * buildChildResources and splits the volumes into thin and thick. It then walks the pool array,
 * where getSumOfVolumeMetric supplies the space sums. The result maps each system id to its list
 * of pool resources.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.garterel.netapp.eseries.Constants
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.definitions.DriveDefinition
import com.garterel.netapp.eseries.definitions.DynamicDiskPoolDefinition
import com.garterel.netapp.eseries.definitions.VolumeDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

/**
 * Holds no state; the instance method passes its arguments unchanged to the companion method.
 */
class DynamicDiskPoolCollection {
    @Throws(ExUnoException::class)
    fun getResources(resultSet: ResultSet, systemIdToDrives: Map<String,List<ExUnoResource>>, systemIdToVolumes: Map<String,List<ExUnoResource>>): Map<String,List<ExUnoResource>> {
        return Companion.getResources(resultSet, systemIdToDrives, systemIdToVolumes)
    }

    companion object {
        @Throws(ExUnoException::class)
        fun getResources(resultSet: ResultSet, systemIdToDrives: Map<String,List<ExUnoResource>>, systemIdToVolumes: Map<String,List<ExUnoResource>>): Map<String,List<ExUnoResource>> {
            val output = mutableMapOf<String, MutableList<ExUnoResource>>()

            val resourceKey = DynamicDiskPoolDefinition.ID
            val sscPoolMap = resultSet.dynamicDiskPools
            for(sscPoolMapEntry in sscPoolMap) {
                val key = sscPoolMapEntry.key
                // Every system key gets an entry, even when none of its pools qualify, so callers
                // see an empty list rather than a missing key.
                output[key] = mutableListOf()
                val volumes = systemIdToVolumes[key]?.filter{it.type == "volume"} ?: emptyList()
                // A volume whose thin-provisioned flag is neither true nor false falls into
                // neither list, so it is left out of every space sum below.
                val thinVolumes = volumes.filter{ it.getMetricBooleanValue(VolumeDefinition.THIN_PROVISIONED.name) == true}
                val thickVolumes = volumes.filter{ it.getMetricBooleanValue(VolumeDefinition.THIN_PROVISIONED.name) == false}
                // Built once per system and shared by all of that system's pools; it holds every
                // drive and volume of the system, and the aggregation helpers pick a pool's
                // children by matching reference fields against the pool id.
                val childResources = buildChildResources(key, systemIdToDrives, systemIdToVolumes)
                val pools = sscPoolMapEntry.value

                // Built once per system and attached to every pool resource created from it.
                val arrayIdMetric = DynamicDiskPoolDefinition.DEFINITION.toMetric("array_id", key)

                for (poolElement in pools) {
                    // Each array element must be a JSON object, or this cast throws
                    // ClassCastException.
                    val pool = poolElement as JsonObject
                    val resourceKeyValue = JSONParser.parseJSON(pool, resourceKey.jsonPath)
                    if (resourceKeyValue.isNotBlank()) {
                        // An entry needs both a "pool" member and a diskPool value of "true" in
                        // any case; other entries are dropped without a log line, unlike entries
                        // with a missing id.
                        if(pool.has("pool") && JSONParser.parseJSON(pool, "pool|diskPool").equals("true", ignoreCase = true)) {
                            val resourceName = JSONParser.parseJSON(pool, DynamicDiskPoolDefinition.LABEL.jsonPath)
                            val defaultName = "Unlabelled Dynamic Disk Pool"
                            // A blank label falls back to the default name, and the id value
                            // becomes the resource's key metric.
                            val resource = DynamicDiskPoolDefinition.DEFINITION.toResource(
                                    if(resourceName.isBlank()) defaultName else resourceName,
                                    ContainerHelper.buildMetricDefinition(resourceKey, isKey = true).toMetric(resourceKeyValue),
                                    arrayIdMetric)
                            // The non-null assertions require the "properties" and "metrics"
                            // entries to exist in METRIC_MAP, or a NullPointerException is thrown.
                            MetricHelper.addMetricsBasedOnDefinitions(ContainerHelper.getDefinitionContainers(DynamicDiskPoolDefinition.METRIC_MAP["properties"]!!), pool, resource)
                            MetricHelper.addMetricsBasedOnDefinitions(ContainerHelper.getDefinitionContainers(DynamicDiskPoolDefinition.METRIC_MAP["metrics"]!!), pool, resource)

                            // Volumes roll up to this pool through their VOLUME_GROUP_REF and
                            // drives through CURRENT_VOLUME_GROUP_REF, each matched against the
                            // pool's ID; totals come first, then averages.
                            MetricHelper.addAggregateMetrics("volume",
                                VolumeDefinition.VOLUME_GROUP_REF.name, DynamicDiskPoolDefinition.ID.name,
                                ContainerHelper.getRollupContainers(DynamicDiskPoolDefinition.METRIC_MAP["volume_totals"]!!),
                                listOf(resource), childResources)

                            MetricHelper.addAggregateMetrics("drive",
                                DriveDefinition.CURRENT_VOLUME_GROUP_REF.name, DynamicDiskPoolDefinition.ID.name,
                                ContainerHelper.getRollupContainers(DynamicDiskPoolDefinition.METRIC_MAP["drive_totals"]!!),
                                listOf(resource), childResources)

                            MetricHelper.addAverageMetrics("volume",
                                VolumeDefinition.VOLUME_GROUP_REF.name, DynamicDiskPoolDefinition.ID.name,
                                ContainerHelper.getRollupContainers(DynamicDiskPoolDefinition.METRIC_MAP["volume_averages"]!!),
                                listOf(resource), childResources)

                            MetricHelper.addAverageMetrics("drive",
                                DriveDefinition.CURRENT_VOLUME_GROUP_REF.name, DynamicDiskPoolDefinition.ID.name,
                                ContainerHelper.getRollupContainers(DynamicDiskPoolDefinition.METRIC_MAP["drive_averages"]!!),
                                listOf(resource), childResources)

                            // The penalty metric is added only when the pool's raidLevel string
                            // maps to a non-null value.
                            Constants.getRAIDPenalty(JSONParser.parseJSON(pool, "raidLevel"))?.let {
                                resource.addMetric(DynamicDiskPoolDefinition.DEFINITION.toMetric("raid_penalty", it))
                            }

                            // Runs before addIOpsUtilization at the end, which is handed the
                            // group_max_iops definition along with the volume read and write IOPS
                            // definitions.
                            MetricHelper.addMaxIOps(resource, childResources, DynamicDiskPoolDefinition.GROUP_MAX_IOPS)

                            // Only volumes whose group reference equals this pool's id, ignoring
                            // case, count toward these sums.
                            val thinCapacityTotal = getSumOfVolumeMetric(thinVolumes, "capacity", resourceKeyValue)
                            val thickCapacityTotal = getSumOfVolumeMetric(thickVolumes, "capacity", resourceKeyValue)
                            val provisionedSpace = thinCapacityTotal + thickCapacityTotal

                            // Add thick volumes into allocated space
                            val thinAllocatedSpace = getSumOfVolumeMetric(thinVolumes, "currentProvisionedCapacity", resourceKeyValue)
                            // Thin volumes count only what they currently consume, while thick
                            // volumes count their full capacity. Example: thin capacities 100 and
                            // 200 with current use 40 and 60, plus one thick volume of 500, give
                            // provisioned 800 and allocated 600.
                            val allocatedSpace = thinAllocatedSpace + thickCapacityTotal

                            // Provisioned and allocated space are published when the system has
                            // thin or thick volumes; the ratios below use the same sums.
                            if (thinVolumes.isNotEmpty() || thickVolumes.isNotEmpty()) {
                                resource.addMetric(DynamicDiskPoolDefinition.DEFINITION.toMetric("provisioned_space", provisionedSpace))
                                resource.addMetric(DynamicDiskPoolDefinition.DEFINITION.toMetric("allocated_space", allocatedSpace))
                            }

                            // The guard prevents division by zero; with the example above, the
                            // ratio is 600 / 800 = 0.75.
                            if (provisionedSpace > 0) {
                                val allocatedRatio = allocatedSpace / provisionedSpace
                                resource.addMetric(DynamicDiskPoolDefinition.DEFINITION.toMetric("allocated_to_provisioned_space_ratio", allocatedRatio))
                            }
                            // total_raided_space must already exist from the metric steps above
                            // and be non-null before toFloat is called.
                            if (resource.hasMetric("total_raided_space") && resource.getMetricNumberValue("total_raided_space") != null) {
                                val totalRaidedSpace = resource.getMetricNumberValue("total_raided_space").toFloat()
                                // A zero or negative total skips the ratio; for example,
                                // provisioned 800 against 1600 raided gives 0.5.
                                if (totalRaidedSpace > 0) {
                                    val provisionedAgainstRaidSpaceRatio = provisionedSpace / totalRaidedSpace
                                    resource.addMetric(
                                        DynamicDiskPoolDefinition.DEFINITION.toMetric(
                                            "provisioned_to_total_space_ratio",
                                            provisionedAgainstRaidSpaceRatio))
                                }
                            }

                            // The definitions are looked up by name on the pool definition and
                            // passed to the helper, which derives utilization on the resource.
                            val groupMaxIopsDefinition = DynamicDiskPoolDefinition.DEFINITION.getMetricDefinition("group_max_iops")
                            val totalReadsDefinition = DynamicDiskPoolDefinition.DEFINITION.getMetricDefinition("total_volume_read_physical_iops")
                            val totalWritesDefinition = DynamicDiskPoolDefinition.DEFINITION.getMetricDefinition("total_volume_write_physical_iops")
                            val iopsUtilizationDefinition = DynamicDiskPoolDefinition.DEFINITION.getMetricDefinition("iops_utilization")

                            MetricHelper.addIOpsUtilization(resource, groupMaxIopsDefinition, totalReadsDefinition, totalWritesDefinition, iopsUtilizationDefinition)

                            // The safe call never finds a null list here, because the entry for
                            // this key was created before the pool loop.
                            output[key]?.add(resource)
                        }
                    } else {
                        // A pool without an id value is skipped, and only a debug message records
                        // it.
                        ExUnoLogger.debug("Not creating Dynamic Disk Pool resource because key field ${resourceKey.name} is missing from JSON: $pool")
                    }
                }
            }
            return output
        }

        /**
         * Sums the metric as a Float over volumes belonging to parentRef. Volumes without the
         * metric, or with a null value, add nothing, and an empty match yields 0.0.
         */
        private fun getSumOfVolumeMetric(volumes: List<IResource>, metricKey: String, parentRef: String): Float {
            val volumesOfInterest = volumes.filter{ it.getMetricStringValue(VolumeDefinition.VOLUME_GROUP_REF.name).equals(parentRef, ignoreCase = true) }
            return volumesOfInterest.fold(0.0f) { sum, volume ->
                if (volume.hasMetric(metricKey) && volume.getMetricNumberValue(metricKey) != null) sum + (volume.getMetricNumberValue(metricKey).toFloat()) else sum
            }
        }

        /**
         * Merges the system's drives and then its volumes into a new collection; a system missing
         * from either map contributes nothing from it, so the result can be empty.
         */
        private fun buildChildResources(systemId: String, systemIdToDrives: Map<String,List<IResource>>, systemIdToVolumes: Map<String,List<IResource>>): ExUnoCollectionResult {
            val childResources = ExUnoCollectionResult()
            if(systemIdToDrives.containsKey(systemId)) {
                childResources.addResources(systemIdToDrives[systemId]!!)
            }
            if(systemIdToVolumes.containsKey(systemId)) {
                childResources.addResources(systemIdToVolumes[systemId]!!)
            }
            return childResources
        }
    }
}
