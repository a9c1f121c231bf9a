package com.garterel.netapp.eseries.collection

import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoCollectionResult
import com.garterel.exuno.result.ExUnoResource
import com.garterel.exuno.result.IResource
import com.garterel.netapp.eseries.Constants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.containers.IMetricDefinitionContainer
import com.garterel.netapp.eseries.definitions.DriveDefinition
import com.garterel.netapp.eseries.definitions.VolumeDefinition
import com.garterel.netapp.eseries.definitions.VolumeGroupDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

class VolumeGroupCollection {

    companion object {

        fun getResources(
            resultSet: ResultSet,
            systemIdToDrives: Map<String, List<ExUnoResource>>,
            systemIdToVolumes: Map<String, List<ExUnoResource>>
        ): Map<String, List<ExUnoResource>> {
            // This is a map of array IDs returned and to any VolumeGroup that exists in this case for the array
            val output = mutableMapOf<String, MutableList<ExUnoResource>>()

            // For each array that was returned
            for (key in resultSet.graph.keys) {
                // Every array gets an entry, even one with no volume groups, so the result always
                // has one key per graph key. getMetricsFromJSON adds through
                // output[graphKey]?.add, which silently drops resources for a key that was never
                // created here.
                output[key] = mutableListOf()

                // Each graph value must be a JsonObject. This cast is outside the try in
                // getMetricsFromJSON, so a failure here ends the whole call.
                val array = resultSet.graph[key] as JsonObject

                // If there are no VolumeGroups on this array no point in continue
                if (!array.has("volumeGroup")) continue

                val volumegroupsArray = array.getAsJsonArray("volumeGroup")

                // Building the drives and volumes on this array into one collection result for its VolumeGroups
                val childResources: ExUnoCollectionResult = buildChildResources(key, systemIdToDrives, systemIdToVolumes)

                // This is what we are going to pass into the getMetricsFromJSON method.
                // This is a map of the arrayID to the array with a list of VolumeGroups
                val volumegroupArrayMap = mutableMapOf(Pair(key, volumegroupsArray))

                // Metrics and properties are merged into one list and handled alike. Either map
                // entry being absent makes its cast throw.
                val metricDefinitions = arrayOf(VolumeGroupDefinition.DEFINITION_MAP["metrics"] as List<IMetricDefinitionContainer>,
                    VolumeGroupDefinition.DEFINITION_MAP["properties"] as List<IMetricDefinitionContainer>).flatMap { it }

                // We are passing in the map because we will be iterating over the map.  After each collection we can
                // add the resources back into the output map  we created earlier
                // We are passing in the metrics and properties in this case and not the entire definition object because all the elements are assumed to be metrics
                getMetricsFromJSON(volumegroupArrayMap, metricDefinitions, output, key, childResources)

            }

            return output
        }

        /**
         * Iterates over each VolumeGroup object in the list of VolumeGroup objects
         *
         * @param volumeObjects  This is a Map of the arrayID to a list of VolumeGroups that are on that array
         * @param definitionList A list of metrics and properties
         * @param output A Map of the arrayID along with the list of resources we create that are associated to that array
         * @param graphKey An arrayID
         * @param existingResources This is a collection result of the Drives and Volumes on the array, built in getResources.
         *          It will be used for calculating some Metrics
         */
        fun getMetricsFromJSON(
            volumeObjects: Map<String, JsonArray>,
            definitionList: List<IMetricDefinitionContainer>,
            output: MutableMap<String, MutableList<ExUnoResource>>,
            graphKey: String,
            existingResources: ExUnoCollectionResult
        ) {
            val resourceKey = VolumeGroupDefinition.ID

            
            // An exception skips only the volume group it happens in. The other groups are still
            // collected, and the error is only logged at debug level.
            for (key in volumeObjects.keys) {
                //volumeJSONS = JSON for VolumeGroup/s
                val volumeJSONS: JsonArray = volumeObjects[key] as JsonArray

                // Built once per array and shared by every volume group resource created for
                // it.
                val arrayIdMetric = VolumeGroupDefinition.DEFINITION.toMetric("array_id", graphKey)

                //For each VolumeGroup JSON...
                for (volJSON in volumeJSONS) {
                    try {
                        val volJSONObj: JsonObject = volJSON as JsonObject

                        // resourceKeyValue is what we call the id in this case.
                        // If it returns blank then there is no data
                        val resourceKeyValue = JSONParser.parseJSON(volJSONObj, resourceKey.jsonPath)

                        // Entries without an id are dropped entirely, because the id is the
                        // resource key.
                        if (resourceKeyValue.isBlank())
                            continue

                        // Disk pools are listed alongside volume groups; skip them,
                        // otherwise we would double collect on disk pools as volume groups
                        val isDiskPool = JSONParser.parseJSON(volJSONObj, "diskPool").toBoolean()
                        // toBoolean is true only for "true" in any letter case. A missing or other
                        // value keeps the entry as a volume group.
                        if (isDiskPool) {
                            ExUnoLogger.debug("Resource [${resourceKeyValue}] is a disk pool. Not collecting volume group metrics.")
                            continue
                        }

                        // Build the resource with its id and array id metrics
                        val resource = VolumeGroupDefinition.DEFINITION.toResource(
                            resourceKey.name,
                            ContainerHelper.buildMetricDefinition(resourceKey, true).toMetric(resourceKeyValue),
                            arrayIdMetric
                        )

                        val definitions = ContainerHelper.getDefinitionContainers(definitionList)

                        // *** Metric collection happens here ***
                        MetricHelper.addMetricsBasedOnDefinitions(definitions, volJSONObj, resource)

                        // This reads the raid_level metric, so it has to run after
                        // addMetricsBasedOnDefinitions has filled the resource.
                        addRAIDPenalty(resource)

                        // Use the label as the resource name, falling back to the id
                        if(resource.hasMetric("label")){
                            // The label is trimmed. Without a label the name becomes, for example,
                            // "Volume Group 12" for id 12.
                            resource.name = resource.getMetricStringValue("label").trim()
                        } else {
                            resource.name = "Volume Group ${resource.getMetricStringValue("id")}"
                        }

                        // NOTE: All aggregations need the existingResources which is the collection result containing
                        // the Volumes and Drives of the array, built in getResources

                        MetricHelper.addAggregateMetrics(
                            "volume",
                            VolumeDefinition.VOLUME_GROUP_REF.name,
                            VolumeGroupDefinition.ID.name,
                            ContainerHelper.getRollupContainers(VolumeGroupDefinition.DEFINITION_MAP["volume_totals"] as List<IMetricDefinitionContainer>),
                            listOf(resource),
                            existingResources)

                        // Drives are matched to this group through CURRENT_VOLUME_GROUP_REF, while
                        // volumes use VOLUME_GROUP_REF. Both are compared against the group's ID.
                        MetricHelper.addAggregateMetrics(
                            "drive",
                            DriveDefinition.CURRENT_VOLUME_GROUP_REF.name,
                            VolumeGroupDefinition.ID.name,
                            ContainerHelper.getRollupContainers(VolumeGroupDefinition.DEFINITION_MAP["drive_totals"] as List<IMetricDefinitionContainer>),
                            listOf(resource),
                            existingResources)

                        // Averages draw on the same existingResources as the totals. An array with
                        // no volumes or drives gives them nothing to average.
                        MetricHelper.addAverageMetrics(
                            "volume",
                            VolumeDefinition.VOLUME_GROUP_REF.name,
                            VolumeGroupDefinition.ID.name,
                            ContainerHelper.getRollupContainers(VolumeGroupDefinition.DEFINITION_MAP["volume_averages"] as List<IMetricDefinitionContainer>),
                            listOf(resource),
                            existingResources)

                        MetricHelper.addAverageMetrics(
                            "drive",
                            DriveDefinition.CURRENT_VOLUME_GROUP_REF.name,
                            VolumeGroupDefinition.ID.name,
                            ContainerHelper.getRollupContainers(VolumeGroupDefinition.DEFINITION_MAP["drive_averages"] as List<IMetricDefinitionContainer>),
                            listOf(resource),
                            existingResources)

                        MetricHelper.addMaxIOps(resource, existingResources, VolumeGroupDefinition.MAX_IOPS)

                        // This is handed the group_max_iops and total volume read/write physical
                        // IOPS definitions, so keep it after addMaxIOps and the volume
                        // aggregations above.
                        MetricHelper.addIOpsUtilization(
                            resource,
                            VolumeGroupDefinition.DEFINITION.getMetricDefinition("group_max_iops"),
                            VolumeGroupDefinition.DEFINITION.getMetricDefinition("total_volume_read_physical_iops"),
                            VolumeGroupDefinition.DEFINITION.getMetricDefinition("total_volume_write_physical_iops"),
                            VolumeGroupDefinition.DEFINITION.getMetricDefinition("iops_utilization")
                        )

                        // Add Resource to result map by key
                        output[graphKey]?.add(resource)

                    } catch (e: Exception) {
                        // Exceptions are swallowed here, so the loop goes on with the next volume group.
                        ExUnoLogger.debug("Error encountered during collection: [${e.message}]")
                    }
                }
            }
        }

        /**
         * Adds a RAID_PENALTY metric derived from raid_level, and only when that penalty is
         * non-zero.
         */
        private fun addRAIDPenalty(resource: ExUnoResource) {
            if(!resource.hasMetric("raid_level"))
                return

            val raid = resource.getMetricStringValue("raid_level")
            // An unknown RAID level falls back to 0. Both unknown levels and levels with a zero
            // penalty leave the resource without any raid_penalty metric.
            val raidPenalty : Int = Constants.getRAIDPenalty(raid) ?: 0

            if (raidPenalty == 0)
                return

            MetricHelper.addMetricToResource(resource, raidPenalty.toString(), VolumeGroupDefinition.RAID_PENALTY)
        }

        /**
         * This is really just a helper method that puts all the related resources for a particular array on
         * a single object that we can refer to elsewhere in the code.
         */
        private fun buildChildResources(
            systemId: String,
            systemIdToDrives: Map<String, List<IResource>>,
            systemIdToVolumes: Map<String, List<IResource>>
        ): ExUnoCollectionResult {
            // An array missing from either map gets only the resources from the other map, or none
            // at all. That is not an error.
            val resources = ExUnoCollectionResult()
            // If the drives are in the map
            if (systemIdToDrives.containsKey(systemId)) {
                // add the drives to the collection result
                resources.addResources(systemIdToDrives[systemId]!!)
            }
            // If the volumes are in the map
            if (systemIdToVolumes.containsKey(systemId)) {
                // add the volumes to the collection result
                resources.addResources(systemIdToVolumes[systemId]!!)
            }

            return resources
        }

    }

}
