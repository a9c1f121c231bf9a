/*
 * Builds drive resources for each storage array in a result set, starting from the array's graph
 * data and enriching each drive with metrics from its matching drives entry and drive-statistics
 * entry. getResources filters out drives without a key, slot or serial number. It then applies the
 * definition-driven property metrics and derives maximum_iops, iops_utilization and maximum_speed.
 * The derived steps run in a fixed order, because utilization reads the maximum_iops metric that
 * addMaxIops adds to the same resource. IOPS limits come from values held in SharedConnectionInfo.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.garterel.netapp.eseries.Constants.MAX_IOPS_10K
import com.garterel.netapp.eseries.Constants.MAX_IOPS_15K
import com.garterel.netapp.eseries.Constants.MAX_IOPS_5400
import com.garterel.netapp.eseries.Constants.MAX_IOPS_7200
import com.garterel.netapp.eseries.Constants.MAX_IOPS_SSD
import com.garterel.netapp.eseries.Constants.MAX_IOPS_UNKNOWN
import com.garterel.netapp.eseries.SharedConnectionInfo
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.definitions.DriveDefinition
import com.garterel.netapp.eseries.util.ContainerHelper.Companion.buildMetricDefinition
import com.garterel.netapp.eseries.util.ContainerHelper.Companion.getDefinitionContainers
import com.garterel.netapp.eseries.util.JSONParser.Companion.parseJSON
import com.garterel.netapp.eseries.util.JSONParser.Companion.parseJSONObject
import com.garterel.netapp.eseries.util.JSONParser.Companion.safelyGetJSONArray
import com.garterel.netapp.eseries.util.MetricHelper.Companion.addMetricsBasedOnDefinitions
import com.garterel.netapp.eseries.util.MetricHelper.Companion.getIOInterfaceSpeedFromString

class DriveCollection {
    companion object {

        /**
         * Returns a map keyed by each graph entry's key, which is also used as the array_id
         * metric; every graph key gets a list, even when it has no drives or none pass the checks
         * below.
         */
        @Throws(ExUnoException::class)
        fun getResources(resultSet: ResultSet): Map<String, List<ExUnoResource>> {
            val output = mutableMapOf<String, MutableList<ExUnoResource>>()
            // Only the first container from the "keys" definitions is used as the identifying
            // metric of each drive resource.
            val resourceKey = getDefinitionContainers(DriveDefinition.METRIC_MAP["keys"]!!)[0]
            val graphMap = resultSet.graph
            val driveStatisticsMap = resultSet.driveStatistics
            val drivesMap = resultSet.drives

            for (graphEntry in graphMap) {
                // The empty list is stored before the drive check, so arrays without drives still
                // appear in the output.
                output[graphEntry.key] = mutableListOf()
                val driveFromGraph = safelyGetJSONArray(graphEntry.value, "drive")
                if (driveFromGraph.size() == 0) {
                    continue
                }

                // A missing statistics or drives list becomes an empty array, so lookForMatch
                // returns an empty object and those definitions add nothing.
                val driveStatistics = if (driveStatisticsMap.containsKey(graphEntry.key)) {
                    driveStatisticsMap[graphEntry.key]!!
                } else {
                    JsonArray(0)
                }
                val drives = if (drivesMap.containsKey(graphEntry.key)) {
                    drivesMap[graphEntry.key]!!
                } else {
                    JsonArray(0)
                }

                // Built once per array and shared by every drive resource created for it.
                val arrayIdMetric = DriveDefinition.DEFINITION.toMetric("array_id", graphEntry.key)
                for (driveJSON in driveFromGraph) {
                    val drive = driveJSON as JsonObject
                    val resourceKeyValue = parseJSON(drive, resourceKey.jsonPath)
                    // A blank key value means the resource could not be identified, so the drive
                    // is skipped rather than created without a key.
                    if (resourceKeyValue.isBlank()) {
                        ExUnoLogger.debug("Not creating Drive resource because key field ${resourceKey.name} is missing from JSON: $drive")
                        continue
                    }

                    val slotNumber = parseJSON(drive, DriveDefinition.SLOT.jsonPath)
                    val serialNumber = parseJSON(drive, DriveDefinition.SERIAL_NUMBER.jsonPath)

                    // This uses isEmpty rather than isBlank, so whitespace-only values still pass;
                    // for example, slot "3" and serial "ABC" give the label "Slot 3 - ABC".
                    if (slotNumber.isEmpty() || serialNumber.isEmpty()) {
                        ExUnoLogger.debug("Not creating Drive resource because fields required to create label, " +
                                "'${DriveDefinition.SLOT.jsonPath}' and '${DriveDefinition.SERIAL_NUMBER.jsonPath}' " +
                                "were missing from JSON: $drive")
                        continue
                    }

                    val label = "Slot $slotNumber - $serialNumber"
                    val resource = DriveDefinition.DEFINITION.toResource(label, buildMetricDefinition(resourceKey, true).toMetric(resourceKeyValue), arrayIdMetric)

                    // driveRef links the graph drive to the drives entry through its driveRef
                    // field and to the statistics entry through its diskId field.
                    val driveRef = parseJSONObject(drive, "driveRef")
                    val driveEntry = lookForMatch(drives, "driveRef", driveRef)
                    val driveStatisticsEntry = lookForMatch(driveStatistics, "diskId", driveRef)

                    addMetricsBasedOnDefinitions(getDefinitionContainers(DriveDefinition.METRIC_MAP["properties"]!!), drive, resource) //properties based on graph data
                    addMetricsBasedOnDefinitions(getDefinitionContainers(DriveDefinition.METRIC_MAP["analyzed_drive_statistics"]!!), driveStatisticsEntry, resource) //properties based on analyzedDriveStatistics data
                    addMetricsBasedOnDefinitions(getDefinitionContainers(DriveDefinition.METRIC_MAP["drives"]!!), driveEntry, resource) //properties based on drives data
                    // The order matters: addIOpsUtilization needs the maximum_iops added by
                    // addMaxIops and any combined_iops already added by the definition steps
                    // above.
                    addMaxIops(resource)
                    addIOpsUtilization(resource)
                    addMaxSpeed(resource, drive)
                    resource.addMetric(DriveDefinition.DEFINITION.toMetric("label", label))

                    // The safe call never skips here, because the list for this key was created at
                    // the top of the loop.
                    output[graphEntry.key]?.add(resource)
                }
            }

            return output
        }

        /**
         * Picks the limit in priority order: first a per-product value stored under "IOPS." plus
         * the trimmed product_id, then a value chosen by spindle speed. For example, a spindle
         * speed of 7200 reads MAX_IOPS_7200, and 0 is treated as a solid-state drive. If neither
         * product_id nor spindle_speed is present, nothing is added.
         */
        @Throws(ExUnoException::class)
        private fun addMaxIops(resource: ExUnoResource) {
            val productIdMetric = resource.getMetric("product_id")
            val spindleSpeedMetric = resource.getMetric("spindle_speed")

            if (productIdMetric == null || spindleSpeedMetric == null) {
                ExUnoLogger.debug("Required metrics were missing for calculation of " +
                        "maximum_iops metric on Drive resource with name <${resource.name}>.")
                return
            }

            var maxIOps: Int? = null
            val iopsKeyForProductId = "IOPS.${productIdMetric.stringValue.trim()}"
            try {
                maxIOps = if (SharedConnectionInfo.has(iopsKeyForProductId)) {
                    "${SharedConnectionInfo.getValue(iopsKeyForProductId)}".toInt()
                } else {
                    null
                }
            } catch (e: NumberFormatException) {
                ExUnoLogger.debug("Encountered an exception when attempting to convert value (${SharedConnectionInfo.getValue(iopsKeyForProductId)}) " +
                        "specified for ConnectionInfo parameter <$iopsKeyForProductId> into an Int. " +
                        "Moving on to calculation based on value of 'spindle_speed'.")
            }
            if (maxIOps == null) {
                val speedAsString = when (spindleSpeedMetric.intValue) {
                    5400 -> SharedConnectionInfo.getValue(MAX_IOPS_5400)
                    7200 -> SharedConnectionInfo.getValue(MAX_IOPS_7200)
                    10000 -> SharedConnectionInfo.getValue(MAX_IOPS_10K)
                    15000 -> SharedConnectionInfo.getValue(MAX_IOPS_15K)
                    0 -> SharedConnectionInfo.getValue(MAX_IOPS_SSD)
                    else -> SharedConnectionInfo.getValue(MAX_IOPS_UNKNOWN)
                }
                // A spindle-speed value that is not an integer leaves maxIOps null, and the metric
                // is then skipped with a debug message.
                maxIOps = try {
                    speedAsString!!.toInt()
                } catch (e: NumberFormatException) {
                    null
                }
            }

            if (maxIOps == null) {
                ExUnoLogger.debug("Unable to calculate maximum_iops for Drive resource with name <${resource.name}> by " +
                        "product_id or spindle_speed.")
            } else {
                resource.addMetric(DriveDefinition.DEFINITION.toMetric("maximum_iops", maxIOps))
            }
        }

        /**
         * Computes utilization as a fraction, not a percentage: combined 150 over maximum 200
         * gives 0.75. Nothing is added when either metric is missing or when the maximum is zero.
         */
        @Throws(ExUnoException::class)
        private fun addIOpsUtilization(resource: ExUnoResource) {
            val combinedIOpsMetric = resource.getMetric("combined_iops")
            val maximumIOpsMetric = resource.getMetric("maximum_iops")

            if (combinedIOpsMetric == null || maximumIOpsMetric == null) {
                ExUnoLogger.debug("Required metrics were missing for calculation of " +
                        "iops_utilization metric on Drive resource with name <${resource.name}>.")
                return
            }

            val combinedIOps = combinedIOpsMetric.floatValue
            val maximumIOps = maximumIOpsMetric.floatValue
            if (maximumIOps == 0F) {
                ExUnoLogger.debug("maximum_iops has a value of 0. Avoiding calculation of iops_utilization metric " +
                        "on Drive resource with name <${resource.name}>.")
                return
            }

            resource.addMetric(DriveDefinition.DEFINITION.toMetric("iops_utilization", combinedIOps/maximumIOps))
        }

        /**
         * Compares values ignoring case and returns the first match; when nothing matches, it
         * returns a new empty JsonObject rather than null, so callers can pass the result straight
         * to the metric helpers.
         */
        private fun lookForMatch(jsonArray: JsonArray, key: String, matchOn: String): JsonObject {
            for (jsonObjectAsAny in jsonArray) {
                val jsonObject = jsonObjectAsAny as JsonObject
                val value = parseJSON(jsonObject, key)
                if (value.equals(matchOn, true)) {
                    return jsonObject
                }
            }

            return JsonObject()
        }

        /**
         * Reads maxSpeed from the graph drive object, not from the drives entry; a blank value, or
         * one that getIOInterfaceSpeedFromString cannot convert, adds no metric.
         */
        @Throws(ExUnoException::class)
        private fun addMaxSpeed(resource: ExUnoResource, jsonObject: JsonObject) {
            val maxSpeed = parseJSON(jsonObject, "maxSpeed").takeIf { it.isNotBlank() } ?: return

            val maxSpeedAsInt = getIOInterfaceSpeedFromString(maxSpeed) ?: return

            resource.addMetric(DriveDefinition.DEFINITION.toMetric("maximum_speed", maxSpeedAsInt))
        }
    }
}
