/*
 * Turns the per-array JSON graphs in a ResultSet into one resource per controller, grouped by
 * array id. For each graph it first indexes the component bundle's cache backup devices, host
 * boards and cache memory DIMMs, plus the graph's drive channels, by the controller each one
 * refers to. It then walks the controller array once. Each controller needs a key value, a slot
 * and a serial number, which together form its label. It then gets metrics from the definition
 * groups, interface counts, and four optimal percentages looked up through its controllerRef.
 */
package com.garterel.netapp.eseries.collection

import com.garterel.exuno.common.DefinitionNotFoundException
import com.garterel.exuno.common.ExUnoException
import com.garterel.exuno.common.InvalidValueException
import com.garterel.exuno.logging.ExUnoLogger
import com.garterel.exuno.result.ExUnoResource
import com.google.gson.JsonObject
import com.garterel.netapp.eseries.definitions.ControllerDefinition
import com.garterel.netapp.eseries.util.ContainerHelper
import com.garterel.netapp.eseries.util.JSONParser
import com.garterel.netapp.eseries.util.MetricHelper

import java.util.ArrayList
import java.util.LinkedHashMap

class ControllerCollection
{
    companion object
    {
        /**
         * Returns discovered resources for each array in the input [resultSet].
         */
        @Throws(ExUnoException::class)
        fun getResources(resultSet: ResultSet): Map<String, List<ExUnoResource>>
        {
            val discoveryResults = LinkedHashMap<String, MutableList<ExUnoResource>>()
            // Only the first container under the keys entry of the metric map is used as the
            // resource key, and the !! throws if that entry is absent.
            val key = ContainerHelper.getDefinitionContainers(ControllerDefinition.METRIC_MAP["keys"]!!)[0]

            for ((arrayId, graph) in resultSet.graph)
            {
                // Every array id gets a list before the controller check, so arrays with no
                // controller array still appear in the result with an empty list; the
                // LinkedHashMap keeps the graph's iteration order.
                discoveryResults[arrayId] = ArrayList()

                if(!graph.has("controller")){ continue }

                val componentBundle = JSONParser.safelyGetJSONObject(graph, "componentBundle")
                // Each of these maps is later read with a controller's controllerRef, so the
                // second argument names the field in each element that points back to its
                // controller: parentController here, degradingController for drive channels, and a
                // nested path for DIMMs.
                val cacheBackupDevices = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(componentBundle, "cacheBackupDevice"), "parentController")
                val hostBoards = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(componentBundle, "hostBoard"), "parentController")
                val driveChannels = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(graph, "sa|driveChannels"), "degradingController")
                val cacheMemoryDimms = JSONParser.getMapOfValueToObjects(JSONParser.safelyGetJSONArray(componentBundle, "cacheMemoryDimm"), "physicalLocation|locationParent|controllerRef")

                val arrayIdMetric = ControllerDefinition.DEFINITION.toMetric("array_id",arrayId)
                for (controllerJSON in graph.getAsJsonArray("controller"))
                {
                    val controller = controllerJSON as JsonObject
                    val resourceKeyValue = JSONParser.parseJSON(controller, key.jsonPath)
                    if(resourceKeyValue.isBlank())
                    {
                        ExUnoLogger.debug("Not creating Controller resource because key field ${key.name} is missing from JSON: $controller")
                        continue
                    }

                    val slotNumber = JSONParser.parseJSON(controller, ControllerDefinition.SLOT.jsonPath)
                    val serialNumber = JSONParser.parseJSON(controller, ControllerDefinition.SERIAL_NUMBER.jsonPath)
                    // This check uses isEmpty rather than the isBlank used for the key, so a
                    // whitespace-only slot still passes; with slot 1 and serial ABC123, the label
                    // in the next step is Slot 1 - ABC123.
                    if(slotNumber.isEmpty() || serialNumber.isEmpty())
                    {
                        ExUnoLogger.debug("Not creating Controller resource because fields required to create label, '${ControllerDefinition.SLOT.jsonPath}' and '${ControllerDefinition.SERIAL_NUMBER.jsonPath}' were missing from JSON: $controller")
                        continue
                    }

                    val label = "Slot $slotNumber - $serialNumber"
                    val resource = ControllerDefinition.DEFINITION.toResource(label, ContainerHelper.buildMetricDefinition(key, true).toMetric(resourceKeyValue), arrayIdMetric)

                    val controllerRef = JSONParser.parseJSONObject(controller, "controllerRef")

                    MetricHelper.addMetricsBasedOnDefinitions(ContainerHelper.getDefinitionContainers(ControllerDefinition.METRIC_MAP["controllers_in_graph"]!!), controller, resource)
                    // For a controller with no cache backup devices, this lookup returns null.
                    MetricHelper.addMetricsBasedOnDefinitionsWithList(ContainerHelper.getDefinitionContainers(ControllerDefinition.METRIC_MAP["cache_backup_device"]!!), cacheBackupDevices[controllerRef], resource)

                    // If the field is missing from the controller, no metric is added, while an
                    // empty array adds a count of 0.
                    addCount(controller, "driveInterfaces", "drive_interface_count", resource)
                    addCount(controller, "netInterfaces", "network_interface_count", resource)
                    addCount(controller, "hostInterfaces", "host_interface_count", resource)

                    val optimalCacheBackupPercentageMetric = ControllerDefinition.DEFINITION.getMetricDefinition("optimal_cache_backup_percentage")
                    // Each percentage reads a different status field per component type:
                    // backupDeviceStatus here, status for host boards and DIMMs, and state for
                    // drive channels.
                    MetricHelper.addOptimalPercentage(optimalCacheBackupPercentageMetric, "backupDeviceStatus", controllerRef, cacheBackupDevices, resource)

                    val optimalHostBoardPercentageMetric = ControllerDefinition.DEFINITION.getMetricDefinition("optimal_host_board_percentage")
                    MetricHelper.addOptimalPercentage(optimalHostBoardPercentageMetric, "status", controllerRef, hostBoards, resource)

                    val optimalDriveChannelPercentageMetric = ControllerDefinition.DEFINITION.getMetricDefinition("optimal_drive_channel_percentage")
                    MetricHelper.addOptimalPercentage(optimalDriveChannelPercentageMetric, "state", controllerRef, driveChannels, resource)

                    val optimalCacheMemoryPercentageMetric = ControllerDefinition.DEFINITION.getMetricDefinition("optimal_cache_memory_percentage")
                    MetricHelper.addOptimalPercentage(optimalCacheMemoryPercentageMetric, "status", controllerRef, cacheMemoryDimms, resource)

                    resource.addMetric(ControllerDefinition.DEFINITION.toMetric("label", label))

                    // The safe call always finds a list here, because one was stored for arrayId
                    // at the start of the loop.
                    discoveryResults[arrayId]?.add(resource)
                }
            }
            return discoveryResults
        }


        /**
         * Adds a metric with the size of the array under [key] in the input [controller] to the input [resource].
         */
        @Throws(DefinitionNotFoundException::class, InvalidValueException::class)
        private fun addCount(controller: JsonObject, key: String, metricKey: String, resource: ExUnoResource)
        {
            if(!controller.has(key))
            {
                return
            }

            val array = JSONParser.safelyGetJSONArray(controller, key)
            resource.addMetric(ControllerDefinition.DEFINITION.getMetricDefinition(metricKey).toMetric(array.size()))
        }
    }
}
