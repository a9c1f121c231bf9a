/*
 * Turns the per-system volume JSON held by a ResultSet into ExUnoResource lists, keyed by the
 * system key. getResources reads each system's "volume" array, then the thin volumes, through
 * getMetricsFromJSON. That method builds one resource per volume, with an ID, an array_id, parsed
 * metrics, a name and readable text for three enum values. collectStatistics then matches
 * statistics entries back to those resources by volume ID and derives a read percentage. The
 * shared output map sets the order of calls: thin volumes and statistics attach only to keys that
 * the volume pass has already given a list. getGroupIOpsUtilization stands apart and is called
 * with a resource and its candidate parent groups.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.definitions.DriveDefinition
import com.garterel.netapp.eseries.definitions.DynamicDiskPoolDefinition
import com.garterel.netapp.eseries.definitions.VolumeDefinition
import com.garterel.netapp.eseries.definitions.VolumeGroupDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

/**
 * Captures Volume metrics
 */
class VolumeCollection {

    companion object {

        /**
         * Maps raw volume-use values to display text; getMetricsFromJSON keeps the raw value for
         * any key not listed here.
         */
        val VOLUME_USE_MAP = mapOf( "standardVolume" to "Standard Volume",
                                    "repositoryVolume" to "Repository Volume",
                                    "mirrorTargetVolume" to "Mirror Target Volume",
                                    "mirrorSourceVolume" to "Mirror Source Volume",
                                    "concatVolume" to "Concat Volume",
                                    "freeRepositoryVolume" to "Free Repository Volume",
                                    "asyncMirrorSourceVolume" to "Async Mirror Source Volume",
                                    "asyncMirrorTargetVolume" to "Async Mirror Target Volume",
                                    "__UNDEFINED" to "Undefined"
        )

        /**
         * Display text for protection-type values; an unlisted value is kept as it stands.
         */
        val PROTECTION_TYPE_MAP = mapOf("type0Protection" to "Type 0 Protection",
                                        "type1Protection" to "Type 1 Protection",
                                        "type2Protection" to "Type 2 Protection",
                                        "type3Protection" to "Type 3 Protection",
                                        "__UNDEFINED" to "Undefined"
        )

        /**
         * Display text for cache-flush values, for example "flush250Msec" becomes "250
         * Milliseconds"; an unlisted value is kept unchanged.
         */
        val CACHE_FLUSH_MODIFIER_MAP = mapOf("flushImmediate" to "Immediate",
                                             "flush250Msec"   to "250 Milliseconds",
                                             "flush500Msec"   to "500 Milliseconds",
                                             "flush750Msec"   to "750 Milliseconds",
                                             "flush1Sec"      to "1 Second",
                                             "flush1500Msec"  to "1500 Milliseconds",
                                             "flush2Sec"      to "2 Seconds",
                                             "flush5Sec"      to "5 Seconds",
                                             "flush10Sec"     to "10 Seconds",
                                             "flush20Sec"     to "20 Seconds",
                                             "flush60Sec"     to "60 Seconds",
                                             "flush120Sec"    to "120 Seconds",
                                             "flush300Sec"    to "300 Seconds",
                                             "flush1200Sec"   to "1200 Seconds",
                                             "flush3600Sec"   to "3600 Seconds",
                                             "flushInfinite"  to "Infinite",
                                             "__UNDEFINED"    to "Undefined"
        )

        /**
         * Builds the result in three passes over one shared output map: regular volumes per
         * system, then thin volumes, then statistics. Each later pass only adds to lists the first
         * pass created.
         */
        fun getResources(resultSet: ResultSet) : Map<String, List<ExUnoResource>> {
            val output          = mutableMapOf<String, MutableList<ExUnoResource>>()
            val graph           = resultSet.graph
            
            // The try covers the whole loop, so one failing system ends the loop, but resources
            // already collected for earlier systems stay in output.
            try {

                for (graphKey in graph.keys) {
                    // A graph value that is not a JsonObject throws here, which ends the loop
                    // through the catch below.
                    val system = graph[graphKey] as JsonObject
                    // A system without "volume" gets no output list, so its thin volumes and
                    // statistics are later dropped too.
                    if (!system.has("volume")) continue
                    val volumesArray    = system.getAsJsonArray("volume")
                    // The list must exist before getMetricsFromJSON runs, because that method only
                    // appends to keys already present in output.
                    output[graphKey]    = mutableListOf()

                    // Wraps the single system in a one-entry map, so getMetricsFromJSON handles
                    // exactly this system's array.
                    val map = mutableMapOf<String, JsonArray>(graphKey to volumesArray)
                    getMetricsFromJSON(map, listOf( VolumeDefinition.DEFINITION_MAP["properties"] as List<IMetricDefinitionContainer>,
                            VolumeDefinition.DEFINITION_MAP["metrics"] as List<IMetricDefinitionContainer>
                    ).flatten(), output )
                }
            } catch (exc: Exception) {
                ExUnoLogger.debug(exc.message, exc.cause)
            }

            // Thin volumes run outside the try and add thin_volume_properties to the same
            // properties and metrics. An exception thrown at this step reaches the caller.
            val thinVolumes = resultSet.thinVolumes
            getMetricsFromJSON(thinVolumes, listOf( VolumeDefinition.DEFINITION_MAP["properties"] as List<IMetricDefinitionContainer>,
                    VolumeDefinition.DEFINITION_MAP["thin_volume_properties"] as List<IMetricDefinitionContainer>,
                    VolumeDefinition.DEFINITION_MAP["metrics"] as List<IMetricDefinitionContainer>
            ).flatten(), output )

            // Runs last because statistics are matched against resources already in output.
            collectStatistics(resultSet.volumeStatistics, output)

            return output
        }

        /**
         * Adds the volume's IOPS utilization of the parent Volume Group or Dynamic Disk Pool
         *
         */
        fun getGroupIOpsUtilization(volume: IResource, volumeGroups: List<IResource>) {
            // Returns without change when the volume has no group reference or no groups are
            // given.
            if (volume.hasMetric(VolumeDefinition.VOLUME_GROUP_REF.name) == false ||
                    volumeGroups.isEmpty()) {
                return
            }

            var matchedGroup : IResource? = null
            // Takes the first group whose ID equals the volume's group reference, ignoring case.
            for (group in volumeGroups) {
                if (group.getMetricStringValue(VolumeGroupDefinition.ID.name).equals(volume.getMetricStringValue(VolumeDefinition.VOLUME_GROUP_REF.name), ignoreCase = true)) {
                    matchedGroup = group
                    break
                }
            }
            if (matchedGroup == null) {
                return
            }

            val parentGroup = matchedGroup!!

            // Only groups that carry a max-IOPS value, either the volume-group or the disk-pool
            // form, produce metrics.
            if (parentGroup.hasMetric(VolumeGroupDefinition.MAX_IOPS.name) || parentGroup.hasMetric(DynamicDiskPoolDefinition.GROUP_MAX_IOPS.name)) {

                var groupIOps = 0f
                // When both forms are present, the volume-group MAX_IOPS wins.
                if (parentGroup.hasMetric(VolumeGroupDefinition.MAX_IOPS.name)) {
                    groupIOps = parentGroup.getMetricNumberValue(VolumeGroupDefinition.MAX_IOPS.name).toFloat()
                } else {
                    groupIOps = parentGroup.getMetricNumberValue(DynamicDiskPoolDefinition.GROUP_MAX_IOPS.name).toFloat()
                }

                var volumeIOps = 0f
                // Volumes read VolumeDefinition physical IOPS and drives read DriveDefinition
                // physical IOPS. A missing read or write value counts as 0.
                if (volume.type == "volume") {
                    if (volume.hasMetric(VolumeDefinition.READ_PHYSICAL_IOPS.name)) {
                        volumeIOps += volume.getMetricNumberValue(VolumeDefinition.READ_PHYSICAL_IOPS.name).toFloat()
                    }
                    if (volume.hasMetric(VolumeDefinition.WRITE_PHYSICAL_IOPS.name)) {
                        volumeIOps += volume.getMetricNumberValue(VolumeDefinition.WRITE_PHYSICAL_IOPS.name).toFloat()
                    }
                } else if (volume.type == "drive") {
                    if (volume.hasMetric(DriveDefinition.READ_PHYSICAL_IOPS.name)) {
                        volumeIOps += volume.getMetricNumberValue(DriveDefinition.READ_PHYSICAL_IOPS.name).toFloat()
                    }
                    if (volume.hasMetric(DriveDefinition.WRITE_PHYSICAL_IOPS.name)) {
                        volumeIOps += volume.getMetricNumberValue(DriveDefinition.WRITE_PHYSICAL_IOPS.name).toFloat()
                    }
                } else {
                    // Any other resource type leaves without adding metrics.
                    return
                }

                // Example: read 300 plus write 200 against a group max of 2000 gives 500 / 2000 *
                // 100 = 25.0. With a group max of 0, float division yields Infinity, or NaN when
                // the volume IOPS are also 0.
                val utilization = volumeIOps / groupIOps * 100
                // Stored as Float.toString text, for example "25.0".
                MetricHelper.addMetricToResource(volume as ExUnoResource, utilization.toString(), VolumeDefinition.GROUP_IOPS_UTILIZATION)

                // The capacity of the parent Volume Group or Disk Volume Group
                MetricHelper.addMetricToResource(volume as ExUnoResource, groupIOps.toString(), VolumeDefinition.PARENT_IOPS_CAPACITY)
            }
        }

        /**
         * Extracts volume metrics from the given JSON arrays
         *
         * Name of volume is determined in the following priority:
         *   - existence of the name metric
         *   - "Volume " followed by the volume ID
         *
         * @param    output    The map of output resources, keyed by array id
         */
        fun getMetricsFromJSON( volumeObjects: Map<String, JsonArray>, definitionList: List<IMetricDefinitionContainer>, output: MutableMap<String, MutableList<ExUnoResource>>) {
            // The ID definition serves both to read each volume's key value and as the resource
            // key.
            val resourceKey              = VolumeDefinition.ID

            for (objectKey in volumeObjects.keys) {
                val volumesArray    = volumeObjects[objectKey] as JsonArray
                // Built once per key, and the same metric value is passed to every resource of
                // that key.
                val arrayIdMetric   = VolumeDefinition.DEFINITION.toMetric("array_id", objectKey)

                for (volumesJSON in volumesArray) {
                    try {
                        // A non-object element throws here and is skipped by the catch below.
                        val volume                          = volumesJSON as JsonObject
                        val resourceKeyValue                = JSONParser.parseJSON(volume, resourceKey.jsonPath)
                        // Volumes with a null or blank ID are skipped and produce no resource.
                        if (resourceKeyValue.isNullOrBlank()) continue

                        val resource                        = VolumeDefinition.DEFINITION.toResource(resourceKey.name, ContainerHelper.buildMetricDefinition(resourceKey, true).toMetric(resourceKeyValue), arrayIdMetric )
                        // The definition containers are rebuilt for every volume from the same
                        // definitionList.
                        val definitionContainers            = ContainerHelper.getDefinitionContainers(definitionList)

                        // Parsing in metrics and properties
                        MetricHelper.addMetricsBasedOnDefinitions(definitionContainers, volume, resource)

                        // Setting Resource name
                        if (resource.hasMetric(VolumeDefinition.NAME.name)) {
                            // A parsed NAME wins. Otherwise the name comes from the ID, so an ID
                            // "abc" gives "Volume abc".
                            resource.name = resource.getMetricStringValue(VolumeDefinition.NAME.name).toString()
                        } else {
                            resource.name = "Volume " + resource.getMetricStringValue(VolumeDefinition.ID.name)
                        }

                        // Mapping enums to text values
                        if (resource.hasMetric(VolumeDefinition.VOLUME_USE.name)) {
                            // The parsed value is looked up and added again under the same
                            // definition. "concatVolume" becomes "Concat Volume", while an
                            // unlisted "foo" stays "foo".
                            val prettyString = VOLUME_USE_MAP.get(resource.getMetricStringValue(VolumeDefinition.VOLUME_USE.name)) ?: resource.getMetricStringValue(VolumeDefinition.VOLUME_USE.name)
                            MetricHelper.addMetricToResource(resource, prettyString, VolumeDefinition.VOLUME_USE)
                        }
                        // Same lookup-with-fallback for protection type, for example
                        // "type2Protection" becomes "Type 2 Protection".
                        if (resource.hasMetric(VolumeDefinition.PROTECTION_TYPE.name)) {
                            val prettyString = PROTECTION_TYPE_MAP.get(resource.getMetricStringValue(VolumeDefinition.PROTECTION_TYPE.name)) ?: resource.getMetricStringValue(VolumeDefinition.PROTECTION_TYPE.name)
                            MetricHelper.addMetricToResource(resource, prettyString, VolumeDefinition.PROTECTION_TYPE)
                        }
                        if (resource.hasMetric(VolumeDefinition.CACHE_FLUSH_MODIFIER.name)) {
                            val prettyString = CACHE_FLUSH_MODIFIER_MAP.get(resource.getMetricStringValue(VolumeDefinition.CACHE_FLUSH_MODIFIER.name)) ?: resource.getMetricStringValue(VolumeDefinition.CACHE_FLUSH_MODIFIER.name)
                            MetricHelper.addMetricToResource(resource, prettyString, VolumeDefinition.CACHE_FLUSH_MODIFIER)
                        }

                        // The resource is appended only if output already has a list for
                        // objectKey; otherwise it is silently discarded.
                        output[objectKey]?.add(resource)
                    } catch (exc: Exception) {
                        // An exception skips only this volume; the remaining volumes and keys of this
                        // call are still collected.
                        ExUnoLogger.debug("Error encountered during collection: [${exc.message}]")
                    }
                }
            }
        }

        /**
         * Statistics keys must match output keys for any entry to find its volume.
         */
        private fun collectStatistics(statistics: Map<String, JsonArray>, output: MutableMap<String, MutableList<ExUnoResource>>) {
            for (statisticKey in statistics.keys) {
                val statisticsArray = statistics[statisticKey] as JsonArray
                ExUnoLogger.debug("Collecting statistics on System [" + statisticKey + "]")

                // Covers indexes 0 through size-1; an empty array gives the range 0..-1 and no
                // iterations.
                for ( i in 0.rangeTo(statisticsArray.size() - 1)) {
                    // There is no try here, so a non-object entry throws out of getResources to
                    // its caller.
                    val statisticsEntry = statisticsArray[i] as JsonObject
                    val volumeID        = JSONParser.parseJSON(statisticsEntry, "volumeId")
                    // Collects every resource of this system whose ID equals the entry's volumeId,
                    // ignoring case.
                    val possibleResources = output[statisticKey]?.filter { it.getMetricStringValue(VolumeDefinition.ID.name).equals(volumeID, ignoreCase = true) }

                    // An entry is used only when exactly one resource matches. No list, no match
                    // or duplicate IDs all skip it.
                    if (possibleResources == null || possibleResources.size != 1) continue
                    val resource           = possibleResources[0]
                    // The analyzed_volume_statistics definitions are parsed from the entry onto
                    // the matched resource.
                    val definitionContainer = ContainerHelper.getDefinitionContainers(VolumeDefinition.DEFINITION_MAP["analyzed_volume_statistics"] as List<IMetricDefinitionContainer>)
                    MetricHelper.addMetricsBasedOnDefinitions(definitionContainer, statisticsEntry, resource)
                    // Parsing in additional metrics that require computing
                    addReadPercentage(resource)
                }
            }
        }

        /**
         * Needs READ_IOPS and WRITE_IOPS, which the statistics pass adds just before this call.
         * Without both, nothing is added.
         */
        private fun addReadPercentage(resource: ExUnoResource) {
            if (resource.hasMetric(VolumeDefinition.READ_IOPS.name) && resource.hasMetric(VolumeDefinition.WRITE_IOPS.name)) {
                val readIOps = resource.getMetricNumberValue( VolumeDefinition.READ_IOPS.name).toFloat()
                val writeIOps = resource.getMetricNumberValue(VolumeDefinition.WRITE_IOPS.name).toFloat()
                // Both zero leaves the percentage unset rather than dividing 0 by 0.
                if (readIOps == 0f && writeIOps == 0f) {
                    ExUnoLogger.debug("Volume read IOPS and write IOPS are both 0. Not calculating read percentage.")
                } else if (writeIOps == 0f) {
                    // Only reads, so the result is exactly 100 without dividing.
                    MetricHelper.addMetricToResource(resource, "100.0", VolumeDefinition.READ_PERCENTAGE)
                } else {
                    // Share of reads in the total IOPS
                    val percentage = readIOps / (readIOps + writeIOps) * 100
                    // Example: read 150 and write 50 give 150 / 200 * 100 = 75.0, stored as
                    // "75.0".
                    MetricHelper.addMetricToResource(resource, percentage.toString(), VolumeDefinition.READ_PERCENTAGE)
                }
            }
        }
    }
}
